/*
 * Builds an Effect from the smoke texture, cut into a 10 by 1 grid, that moves 0.004 on y each
 * step.
 */
package jp.brilavia.android.densya_kara_go;

public class SmokeEffect
{
	public SmokeEffect(Vector2 pos, Vector2 size, int nAge, Color vcolor)
	{
		Vector2 Partition = new Vector2(10,1);
		Vector2 PosMove = new Vector2(0.0f,0.004f);
		new Effect(pos, size, nAge, vcolor,R.drawable.smoke,0.0f,Partition,PosMove,false,false,0.0f,false);
	}
}
