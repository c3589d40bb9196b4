/*
 * Spawns two overlapping cyclone Effects at one position: the requested one, and a white copy 1.3
 * times larger at 0.7 alpha. The object itself keeps no state.
 */
package jp.brilavia.android.densya_kara_go;

public class CycloneEffect {

	public CycloneEffect(Vector2 pos, Vector2 size, int nAge, Color vcolor){
	
		Vector2 Partition = new Vector2(15.0f,1.0f);
		Vector2 PosMove = new Vector2(0.0f, 0.0f);
		
		new Effect(pos, size, nAge, vcolor,
				R.drawable.cyclone, 0.0f, Partition, PosMove, false, false, 0.0f, false);
		
		
		Color color = new Color(1.0f, 1.0f, 1.0f, 0.7f);
		
		// A size of (0.2, 0.2) gives (0.26, 0.26) for the outer layer.
		Vector2 ScaleSize = new Vector2(size.x * 1.3f, size.y * 1.3f);
		
		new Effect(pos, ScaleSize, nAge, color,
				R.drawable.cyclone, 0.0f, Partition, PosMove, false, false, 0.0f, false);
		
	}
}
