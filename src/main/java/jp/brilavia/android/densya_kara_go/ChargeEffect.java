/*
 * Launches nCreateNum ChargeParticles, each running a two-point Hermite curve from Pos to the
 * origin over 120 frames, with its start velocity taken from positions returned by
 * Particle.Create().
 */
package jp.brilavia.android.densya_kara_go;

public class ChargeEffect {

	
	
	public void Create(int nCreateNum, Vector2 Pos, Color Color, Vector2 Size){
		
		Vector2[] ParticlePos =
			Particle.Create(Pos, nCreateNum);		

		Vector2[] velocity = new Vector2[2];
		Vector2[] PosArray = new Vector2[2];
		velocity[0] = new Vector2();
		velocity[1] = new Vector2();
		
		PosArray[0] = new Vector2();
		PosArray[1] = new Vector2();
		
		for(int i = 0 ; i < nCreateNum ; i++){
			
			// The start velocity points opposite each particle's offset from Pos, scaled by a
			// random factor in (-12, 0] for x and (-10, 0] for y; every curve ends moving at (0,
			// -5).
			velocity[0].x = (ParticlePos[i].x - Pos.x) * -(float)Math.random() * 12.0f;
			velocity[0].y = (ParticlePos[i].y - Pos.y) * -(float)Math.random() * 10.0f;
			velocity[1].x = 0.0f;
			velocity[1].y = -5.0f;
			
			PosArray[0].x = Pos.x;
			PosArray[0].y = Pos.y;
			PosArray[1].x = 0.0f;
			PosArray[1].y = 0.0f;	
			
			new ChargeParticle(2,PosArray,velocity,120,Color,Size);
		
		}
	}
}
