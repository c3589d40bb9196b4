/*
 * Moves an invisible point along a Hermite curve and leaves a short-lived shadow Effect at each
 * visible position; draw() is empty, so the trail is all that is seen. The particle releases
 * itself when the curve reports its end.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class ChargeParticle extends EffectObject{
	
	public ChargeParticle(int nControlNum,Vector2 pCtlPnt1[], Vector2[] pCtlVec, int nAge, Color Color1, Vector2 Size){
		m_cHermite			= new HermiteCurve(nControlNum,pCtlPnt1,pCtlVec,nAge);
		m_vSize				= new Vector2(Size.x,Size.y);
		m_vSize				= Object.GetPixcelSquareRatio(Size);
		
		m_vColor = new Color(Color1.r, Color1.g, Color1.b, Color1.a);
	}
	
	
	
	private HermiteCurve	m_cHermite;
	private Vector2			m_vSize;
	private Color			m_vColor;
			
	

	public void update(){
		
		if(m_cHermite != null ){
			
			// Release() runs on the update where the curve finishes, so that last step spawns no
			// trail sprite.
			if( m_cHermite.Update() ){
				Release(); 
			}
			else{
				
				Vector2 pos = new Vector2();
				
				pos = m_cHermite.GetPosition();
				
				Vector2 Move = new Vector2(0.0f, 0.0f);
				
				// only spawn the trail while on screen
				if(pos.x - m_vSize.x <= 1.0f && pos.x + m_vSize.x >= -1.0f &&
						pos.y - m_vSize.y <= 1.0f && pos.y + m_vSize.y >= -1.0f)
				{
					// Each trail sprite has zero movement, so it stays where it was spawned for
					// its 10-frame life while the particle moves on.
					new Effect(pos, m_vSize, 10, m_vColor, R.drawable.shadow02, 0.0f, Move, true, false, 0.0f);
				}
			}
		}
	}
	
	public void draw(GL10 gl) {
		
		
		
	}
}
