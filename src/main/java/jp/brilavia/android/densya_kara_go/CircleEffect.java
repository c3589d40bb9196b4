/*
 * Spawns a ring of Effects in opposing pairs around a centre, each placed on the radius and moving
 * outward along it at a speed scaled from fPosMove.
 */
package jp.brilavia.android.densya_kara_go;

public class CircleEffect {
	
	
	public void Create(int nCreateNum, Vector2 pos, Vector2 size, 
					   float rot, float r, int nResID, int nAge, Color color, float fPosMove)
	{

		float fRad;
		float sinrad;
		float cosrad;
		
		Vector2 R;
		Vector2 CreatePos;
		
		Vector2 Move;
		
		// The two members of a pair are half a turn apart, so n steps of PI/n fill the whole
		// circle: n=4 gives 8 effects, 45 degrees apart.
		fRad = (float)Math.PI / (float)nCreateNum;		
		
		R = Object.GetPixcelCircleRatio(r);
		
		Vector2 ReSize = new Vector2();
		ReSize = Object.GetPixcelSquareRatio(size);
		
		Vector2 fMove = Object.GetPixcelCircleRatio(fPosMove);
		
		for(int i = 0; i < nCreateNum; i++)
		{
			// Sine feeds x and cosine feeds y, so i=0 sits on the +y side of the centre.
			sinrad = (float)java.lang.Math.sin( i * fRad );
			cosrad = (float)java.lang.Math.cos( i * fRad );							
			
			CreatePos = new Vector2(pos.x + R.x * sinrad, pos.y + R.y * cosrad);
				
			Vector2 Partition = new Vector2(1.0f ,1.0f);
			
			Move = new Vector2( fMove.x * sinrad, fMove.y * cosrad );
			
			new Effect(
					CreatePos, ReSize, nAge, color, nResID, rot, 
					Partition, Move,true,false,0.0f);
		
			
			// Negating both the offset and the move puts the partner directly opposite, heading
			// the other way.
			CreatePos = new Vector2(pos.x + -R.x * sinrad, pos.y + -R.y * cosrad);
			
			Move = new Vector2( -fMove.x * sinrad, -fMove.y * cosrad );
			
			new Effect(
					CreatePos, ReSize, nAge, color, nResID, rot, 
					Partition, Move,true,false,0.0f);
		}	
	}
}
