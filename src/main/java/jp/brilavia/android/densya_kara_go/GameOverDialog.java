/*
 * Builds a background square and two buttons stacked inside it, all sized from the background's
 * position and size, and hit-tests touches against the buttons. Retry fills the upper half and
 * exit the lower half. Each button is 90 percent of the background width and 50 percent of its
 * height, so together they span its full height. On press, the touched button's first texture
 * coordinate moves to 0.5; on release, it moves back to 0.0, and both handlers report which button
 * was hit.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class GameOverDialog {
	
	/**
	 * These are fractions of the background size, not absolute sizes; with GameOver's 1.3 by 1.0
	 * background, each button is 1.17 by 0.5.
	 */
	public static final float RECTANGLE_HEIGHT=0.5f;
	public static final float RECTANGLE_WIDTH=0.90f;
	public static final float SPACE=0.06f;
	public static final float WIDTH_SPACE=0.05f;
	
	private Square m_pReTryButton;
	private Square m_pExitButton;
	private Square m_pDialogBackGround;
	
	//ボタンの管理
	
	public GameOverDialog(Vector2 BackGroundpos,Vector2 BackGroundsize,Color color)
	{
		Vector2 Createsize,Createpos;
		
		Createsize=new Vector2(BackGroundsize.x,BackGroundsize.y);
		Createpos= new Vector2(BackGroundpos.x,BackGroundpos.y);
		// The background passes 1.0 as its first texture value, while the buttons pass 0.5,
		// matching the two halves the touch handlers switch between.
		m_pDialogBackGround=CreateButton(Createpos,Createsize,R.drawable.dialogbackground,1.0f,1.0f);
		if(m_pDialogBackGround != null){
			m_pDialogBackGround.setScale(Createsize.x, Createsize.y);
		}
		
		Createsize=new Vector2(BackGroundsize.x*RECTANGLE_WIDTH,BackGroundsize.y*RECTANGLE_HEIGHT);
		// The upper button is centred half its height above the background centre: with centre y
		// -0.1 and height 0.5, that is 0.15, so its lower edge lies on -0.1.
		Createpos= new Vector2(BackGroundpos.x,BackGroundpos.y+Createsize.y/2);
		m_pReTryButton=CreateButton(Createpos,Createsize,R.drawable.dialogretry,0.5f,1.0f);
		if(m_pReTryButton != null){
			m_pReTryButton.setScale(Createsize.x,Createsize.y);
		}
		 
		Createsize=new Vector2(BackGroundsize.x*RECTANGLE_WIDTH,BackGroundsize.y*RECTANGLE_HEIGHT);
		// In the same example the lower button is centred at -0.1 - 0.25 = -0.35 and shares the
		// edge at -0.1 with the upper one.
		Createpos= new Vector2(BackGroundpos.x,BackGroundpos.y-Createsize.y/2);
		m_pExitButton=CreateButton(Createpos,Createsize,R.drawable.dialogexit,0.5f,1.0f);
		if(m_pExitButton != null){
			m_pExitButton.setScale(Createsize.x, Createsize.y);
		}
		
	}

	public void Update()
	{
		
	}
	
	public void Draw( GL10 gl)
	{
		if (m_pDialogBackGround != null){
			m_pDialogBackGround.draw(gl);
		}
		if (m_pReTryButton != null){
			m_pReTryButton.draw(gl);
		}
		if (m_pExitButton != null){
			m_pExitButton.draw(gl);
		}
	}
 
//ボタンの生成
	
	public Square CreateButton( Vector2 pos,	Vector2 size, int nResId,float u,float v)
	{

		 Square button = new Square(Texture.GetBindTexture(nResId), 
				 pos.x,
				 pos.y,
				 size.x, 
				 size.y, 
				u,
				v);
		 return button;
	}
	
//ボタンを暗くする
	
	public RETURN_ID OnButtonBlackOut(float x ,float y )
	{
		
		// Retry is tested before exit, so a point that hits both reports retry. The background is
		// never tested, so a touch on its margin returns NONE.
		Vector2 TouchPos = new Vector2(x, y);
		
		if(m_pReTryButton!=null)
		{
			Vector2 pos = new Vector2();
			pos=m_pReTryButton.getPos();
			Vector2 size = new Vector2(); 
			size=m_pReTryButton.getSize();
			// The test uses the square's current position and size from getPos and getSize.
			if(Object.HitTouchObject(TouchPos,pos,size))
			
			{
				m_pReTryButton.setTexcoord(0.5f, 0.0f,0.5f,1.0f);
				return RETURN_ID.RETRY;
			}
		}
		if(m_pExitButton!=null)
		{
			Vector2 pos = new Vector2();
			pos=m_pExitButton.getPos();
			Vector2 size = new Vector2(); 
			size=m_pExitButton.getSize();
			if(Object.HitTouchObject(TouchPos,pos,size))
			{
				m_pExitButton.setTexcoord(0.5f, 0.0f,0.5f,1.0f);
				return RETURN_ID.EXIT;
			}
		}
		return RETURN_ID.NONE;
	}
	
	
	/**
	 * Mirrors OnButtonBlackOut with the same order, setting the first texture coordinate back to
	 * 0.0 on the button hit.
	 */
	public RETURN_ID OnButtonTurn(float x ,float y)
	{
		Vector2 TouchPos = new Vector2(x, y);
		
		if(m_pReTryButton!=null)
		{
			Vector2 pos = new Vector2();
			pos=m_pReTryButton.getPos();
			Vector2 size = new Vector2(); 
			size=m_pReTryButton.getSize();
			if(Object.HitTouchObject(TouchPos,pos,size))
			{
				m_pReTryButton.setTexcoord(0.0f, 0.0f,0.5f,1.0f);
				return RETURN_ID.RETRY;
			}	
		}
	
		if(m_pExitButton!=null)
		{
			Vector2 pos = new Vector2();
			pos=m_pExitButton.getPos();
			Vector2 size = new Vector2(); 
			size=m_pExitButton.getSize();
			if(Object.HitTouchObject(TouchPos,pos,size))
			{
				m_pExitButton.setTexcoord(0.0f, 0.0f,0.5f,1.0f);
				return RETURN_ID.EXIT;
			}
		}
		return RETURN_ID.NONE;
	}

  enum RETURN_ID
  {
	  NEXT,
	  RETRY,
	  TWITTER,
	  EXIT,
	  NONE
  }
}
