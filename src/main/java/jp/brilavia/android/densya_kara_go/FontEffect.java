/*
 * Draws a textured Square as an effect with an optional lifetime, per-frame movement, Z spin,
 * extra scale and random color cycling. An age of -1, set by every constructor, leaves the effect
 * static until SetAge is called. After that, update counts frames, applies m_vMove and m_fRotMove
 * each frame, and calls Release once the count passes the age. Without an age, AddPos applies a
 * pending move once and clears it. draw rebuilds the modelview matrix from position, scale and the
 * two rotations.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class FontEffect extends EffectObject
{
	private Square	m_pSquare;

	private Vector2		m_vMove;
	private Vector2		m_vSizeRatio;
	private float			m_fRotZ;
	private float			m_fRotY;
	private float		m_fRotMove;
	/**
	 * Frame limit; negative disables movement, spin and release in update.
	 */
	private int				m_nAge;
	/**
	 * Frames counted by update since aging began.
	 */
	private int				m_nLife;
	private boolean			m_bColorChangeFlag;
	
	public FontEffect(Vector2 pos, Vector2 size,Color vcolor,int nResID,Vector2 Partition,Vector2 vVisible,boolean bColorChangeFlag)
	{
		m_nLife = 0;
		m_nAge = -1;
		m_fRotY=m_fRotZ=0.0f;
		
		m_fRotMove = 0.0f;
		m_vPos = new Vector2(pos.x, pos.y);
		m_vSize = new Vector2(size.x, size.y);
		m_vMove = new Vector2(0.0f,0.0f);
		
		m_pSquare = new Square(vcolor, nResID,Partition,vVisible);
		m_vSizeRatio = new Vector2(0.0f,0.0f);
		m_bColorChangeFlag = bColorChangeFlag;
	}
	
	public FontEffect(Color vcolor,int nResID,Vector2 pos, Vector2 size)
	{
		m_vSize = new Vector2(size.x,size.y);
		m_vPos = new Vector2(pos.x, pos.y);
		m_vMove = new Vector2(0.0f,0.0f);
		m_nLife = 0;
		m_nAge = -1;
		m_fRotY=m_fRotZ=0.0f;
		m_fRotMove = 0.0f;
		m_pSquare = new Square(vcolor,nResID);
	
		m_vSizeRatio = new Vector2(0.0f,0.0f);
		// A negative red component requests random color cycling
		if(vcolor.r<0.0f)
		{
			m_bColorChangeFlag = true;
		}
		else
		{
			m_bColorChangeFlag = false;
		}
	}
	
	public FontEffect(Color vcolor,int nResID,boolean bWorkFlag, Vector2 pos, Vector2 size)
	{
		m_vPos = new Vector2(pos.x, pos.y);
		m_vSize = new Vector2(size.x, size.y);
		m_vMove = new Vector2(0.0f,0.0f);
		m_nLife = 0;
		m_nAge = -1;
		m_fRotY=m_fRotZ=0.0f;
		m_fRotMove = 0.0f;
		m_pSquare = new Square(vcolor,nResID);
		
		m_vSizeRatio = new Vector2(0.0f,0.0f);
		if(vcolor.r<0.0f)
		{
			m_bColorChangeFlag = true;
		}
		else
		{
			m_bColorChangeFlag = false;
		}	
	}
	
	public void SetAge(int nAge)
	{
		m_nAge = nAge;
	}
	/**
	 * Stores the caller's vector itself, so a later AddPos zeroes that same object.
	 */
	public void SetMove(Vector2 move)
	{
		m_vMove = move;
	}
	@Override
	public Vector2 GetPos()
	{
		return m_vPos; 
	}
	public void AddPos()
	{
		m_vPos.x += m_vMove.x;
		m_vPos.y += m_vMove.y;
		m_vMove.x = 0;
		m_vMove.y = 0;
	}
	public void SetRotMove(float move)
	{
		m_fRotMove = move;
	}
	/**
	 * Replaces the extra scale rather than adding to it. draw uses size times (1 + fScale), so 0.5
	 * draws at 1.5 times m_vSize and 0 at the base size.
	 */
	public void AddScale(float fScale)
	{
		m_vSizeRatio.x = fScale;
		m_vSizeRatio.y = fScale;
	}
	public void SetColorChangeFlag(boolean flag)
	{
		m_bColorChangeFlag = flag;
	}
	
	@Override
	public void SetColor(float r,float g,float b,float a)
	{
		Color color = new Color(r, g, b, a);
		if (m_pSquare != null) 
		{
			m_pSquare.SetColor(color);
		}
	}
	
	@Override
	public void update()
	{
		// A new random color is chosen every frame while cycling is on.
		if (m_bColorChangeFlag == true) 
		{
			SetColor((float) Math.random(),
					(float) Math.random(),
					(float) Math.random(),
					1.0f);
		}
		
		if(m_nAge>=0)
		{
			m_nLife++;
			m_vPos.x += m_vMove.x;
			m_vPos.y += m_vMove.y;
			m_fRotZ += m_fRotMove;
			
			// Release happens on the frame after the count passes the age, so an age of 30
			// releases on the 31st update.
			if(m_nLife >m_nAge)
			{
				Release();
			}
		}
	
	}
	@Override
	public void draw(GL10 gl)
	{
		// Starts from identity so earlier objects' transforms don't accumulate. Because each call
		// multiplies onto the matrix, vertices are rotated about Z, then Y, then scaled, then
		// translated.
		gl.glLoadIdentity();
		if(m_vPos !=null)
		{
			gl.glTranslatef(m_vPos.x, m_vPos.y ,0.0f);
		}
		if(m_vSize != null && m_vSizeRatio !=null)
		{
			gl.glScalef(m_vSize.x + m_vSize.x * m_vSizeRatio.x,m_vSize.y + m_vSize.y * m_vSizeRatio.y,1.0f);
		}
		
		gl.glRotatef(m_fRotY,0.0f, 1.0f, 0.0f);
		gl.glRotatef(m_fRotZ,0.0f, 0.0f, 1.0f);
		if (m_pSquare != null && m_bVisible== true)
		{
			m_pSquare.draw(gl);
		}
		// Resets to standard alpha blending after the square draws, whatever mode was set before.
		gl.glBlendFunc (GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public void SetTexId(int nTexId)
	{
		if (m_pSquare != null) 
		{
			m_pSquare.setTexture(nTexId);
		}
	}
	public void setRotY(float y) {
		this.m_fRotY=y;
		
	}
}
