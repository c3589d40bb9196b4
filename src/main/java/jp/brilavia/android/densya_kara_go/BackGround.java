/*
 * Draws a textured square whose texture scrolls on each update, with a scroll speed that can be
 * braked to zero. update() shifts the UV and resets it when the square reports a wrap,
 * ReduceSpeed() starts the braking, and draw() positions and scales before drawing.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;


public class BackGround extends Object{

	private int		m_nAge;
	private float	m_fScrollSpeed;
	private int		m_nLife;
	private float	m_fReduceSpeedRatio;
	private boolean	m_bReduceFlag;
	
	private Square	m_pSquare = null;

	
	public BackGround(Vector2 pos,Vector2 size,int	nResId,Color color,int nPriority,int nScrollFrame,Vector2 partition,Vector2 visible)
	{
		m_pSquare = new Square(color,nResId,partition,visible);
		

		super.SetType(Object.TYPE.BACKGROUND);
		
		// pos and size are stored by reference, so later changes by the caller move or resize the
		// background.
		vPos	  = pos;
		vSize	  = size;
		m_nPriority	  = nPriority;
		m_nAge		  = nScrollFrame;
		m_nLife		  = 0;
		m_fScrollSpeed= 0.01f;
	}
	

	
	public void update(){
		// An age of -1 turns off both the texture scroll and the life counter.
		if(m_nAge != -1){
			Vector2 vripple = new Vector2(0.0f,m_fScrollSpeed);
			if(m_pSquare != null &&
				m_pSquare.SubUv(vripple)){
				Vector2 vInit = new Vector2(0.0f,0.5f);
				m_pSquare.InitUv(vInit);
			}
			
			m_nLife++;
			if(m_nLife > m_nAge){
				m_nLife = 0;
			}
		}
		
		if(m_bReduceFlag){
			// Starting from 0.01 and dropping 0.001 per update, the scroll stops after about ten
			// updates and is clamped at zero.
			m_fScrollSpeed -= m_fReduceSpeedRatio;
			if(m_fScrollSpeed <= 0.0f)
				m_fScrollSpeed = 0f;
		}
	}
	
	public void draw(GL10 gl){	
		
		if(vPos !=null && vSize != null){
				gl.glTranslatef(vPos.x,vPos.y,0.0f);
				gl.glScalef(vSize.x,vSize.y,1.0f);
		}
		if(m_pSquare != null)
			m_pSquare.draw(gl);
	}

	public void ReduceSpeed(int nAge)
	{
		m_bReduceFlag			= true;
		m_fReduceSpeedRatio		= 0.001f;
	}
}
