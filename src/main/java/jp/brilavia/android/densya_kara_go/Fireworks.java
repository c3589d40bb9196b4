/*
 * Spawns one firework burst as a ring of Effect particles around a point. Every particle in the
 * burst shares one random color, one lifetime, one launch speed, a drag factor of 0.97 and a small
 * downward gravity. Each mirrored pair gets its own random spin and pixel size. The created Effect
 * objects are not kept by this class.
 */
package jp.brilavia.android.densya_kara_go;

import java.util.Random;

public class Fireworks
{
	public void Create(int nCreateNum, Vector2 pos,int nResID)
	{
		Random rnd = new Random();
		
		// Half a turn is split into nCreateNum steps. With nCreateNum = 4 the angles are 0, 45, 90
		// and 135 degrees, and the mirrored twins add 180 to 315, giving eight evenly spaced
		// particles.
		float fRad = 3.1415927f / (float)nCreateNum;
		Vector2 R = Object.GetPixcelCircleRatio(0.1f);
		
		Color color = new Color((float)Math.random(),(float)Math.random(),(float)Math.random(),1.0f);
		// Lifetime from 60 to 119, drawn once per burst.
		int nAge = rnd.nextInt(60) +60; 
		// Launch speed scale from 0.04 to 0.08, shared by all particles so only the direction
		// varies.
		Vector2 fMove = Object.GetPixcelCircleRatio(((float)Math.random() * 0.04f+0.04f)) ;
		float fMoveAttenuation = 0.97f;
		Vector2 vGravity = new Vector2(0,-0.0006f);
		

		// Each step emits two mirrored particles, so a half circle of steps covers the full circle
		for (int i = 0; i < nCreateNum; i++) 
		{
			// Spin value from 2 to 8, shared by both particles of a pair.
			float rot= rnd.nextInt(7) + 2;
			
			// Pixel size from 50 to 149, converted once and used by both twins.
			int nPixelSize = rnd.nextInt(100)+50;
			Vector2 ReSize = Object.GetPixcelSquareRatio(new Vector2(nPixelSize,nPixelSize));
			
			float sinrad = (float)Math.sin(i*fRad);
			float cosrad = (float)Math.cos(i*fRad);
			
			// Sine drives x and cosine drives y, so i = 0 places the first particle straight along
			// +y from pos.
			Vector2 CreatePos = new Vector2(pos.x+R.x*sinrad,pos.y + R.y*cosrad);
			
			Vector2 Move = new Vector2(fMove.x * sinrad,fMove.y * cosrad);
			new Effect(CreatePos, ReSize, nAge, color,nResID,rot,Move,true,false,0.0f,fMoveAttenuation,vGravity);
			
			
			// Negated offset and velocity put the twin at angle i*fRad plus pi.
			CreatePos = new Vector2(pos.x+-R.x*sinrad,pos.y +  -R.y*cosrad);
			Move = new Vector2(-fMove.x * sinrad,-fMove.y * cosrad);
			new Effect(CreatePos, ReSize, nAge, color,nResID,rot,Move,true,false,0.0f,fMoveAttenuation,vGravity);
		}
	}
}
