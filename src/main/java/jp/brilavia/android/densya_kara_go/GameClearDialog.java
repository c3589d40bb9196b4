/*
 * Builds four touchable squares laid out two by two around a centre point: next station and retry
 * on the upper row, Twitter and exit on the lower row. Both touch handlers hit-test the buttons in
 * a fixed order and return which one was hit. On press, OnButtonBlackOut moves the hit button's
 * first texture coordinate from 0.0 to 0.5. On release, OnButtonTurn moves it back to 0.0. The
 * caller is expected to call them in that order.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class GameClearDialog {
	
	/**
	 * Button size in the dialog's coordinates. Each row is centred half a height above or below
	 * the given y, so the two rows meet at that y.
	 */
	public static final float RECTANGLE_HEIGHT=0.23f;
	public static final float RECTANGLE_WIDTH=1.00f;
	/**
	 * Horizontal gap added on each side of the centre line, so the two columns are 2 * SPACE =
	 * 0.06 apart.
	 */
	public static final float SPACE=0.03f;
	
	private Square m_pNextStationButton;
	private Square m_pReTryButton;
	private Square m_pTwitterButton;
	private Square m_pExitButton;
	
	private boolean m_bFlag;
	
	//ボタンの管理
	
	public GameClearDialog(Vector2 BackGroundpos,Color color)
	{
		Vector2 Createsize,Createpos;
		
		Createsize=new Vector2(RECTANGLE_WIDTH,RECTANGLE_HEIGHT);
		// Left column and top row: x = centre - 0.5 - 0.03 = centre - 0.53, and y = centre +
		// 0.115.
		Createpos= new Vector2(BackGroundpos.x-Createsize.x/2-SPACE,BackGroundpos.y+Createsize.y/2);
		// The trailing 0.5 and 1.0 match the last two values the touch handlers pass to
		// setTexcoord.
		m_pNextStationButton=CreateButton(Createpos,Createsize,R.drawable.dialognext,0.5f,1.0f);
		Createsize=new Vector2(RECTANGLE_WIDTH,RECTANGLE_HEIGHT);
		Createpos= new Vector2(BackGroundpos.x+Createsize.x/2+SPACE,BackGroundpos.y+Createsize.y/2);
		m_pReTryButton=CreateButton(Createpos,Createsize,R.drawable.dialogretry,0.5f,1.0f);
		
		Createsize=new Vector2(RECTANGLE_WIDTH,RECTANGLE_HEIGHT);
		// Bottom row: y = centre - 0.115, so each lower button shares an edge with the upper
		// button above it.
		Createpos= new Vector2(BackGroundpos.x-Createsize.x/2-SPACE,BackGroundpos.y-Createsize.y/2);
		m_pTwitterButton=CreateButton(Createpos,Createsize,R.drawable.dialogtwitter,0.5f,1.0f);
		
		Createsize=new Vector2(RECTANGLE_WIDTH,RECTANGLE_HEIGHT);
		Createpos= new Vector2(BackGroundpos.x+Createsize.x/2+SPACE,BackGroundpos.y-Createsize.y/2);
		m_pExitButton=CreateButton(Createpos,Createsize,R.drawable.dialogexit,0.5f,1.0f);
		
	}

	public void Update()
	{
		
	}
	public void Draw( GL10 gl)
	{
		if (m_pNextStationButton != null){
			m_pNextStationButton.draw(gl);
		}
		if (m_pReTryButton != null){
			m_pReTryButton.draw(gl);
		}
		if (m_pTwitterButton != null){
			m_pTwitterButton.draw(gl);
		}
		if (m_pExitButton != null){
			m_pExitButton.draw(gl);
		}
	}
 
//ボタンの生成
	
	public Square CreateButton( Vector2 pos,	Vector2 size, int nResId,float u,float v)
	{

		 // The texture is fetched by resource id through Texture.GetBindTexture. All four ids used
		 // here are among those GameOver's initializeTexture registers before calling
		 // Texture.load.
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
		// Buttons are tested in the order next, retry, Twitter, exit, and the first hit returns at
		// once, so at most one button changes per touch. NONE means no button was under the point
		// and nothing changed.
		Vector2 TouchPos = new Vector2(x, y);
		
		if(m_pNextStationButton!=null)
		{
			if(m_pNextStationButton.collision(TouchPos.x,TouchPos.y))
			{
				// A first texture coordinate of 0.5 gives the pressed look; OnButtonTurn sets it
				// back to 0.0.
				m_pNextStationButton.setTexcoord(0.5f, 0.0f,0.5f,1.0f);
				return RETURN_ID.NEXT;
			}
		}
		if(m_pReTryButton!=null)
		{
			if(m_pReTryButton.collision(TouchPos.x,TouchPos.y))
			{
				m_pReTryButton.setTexcoord(0.5f, 0.0f,0.5f,1.0f);
				return RETURN_ID.RETRY;
			}
		}
		if(m_pTwitterButton!=null)
		{
			if(m_pTwitterButton.collision(TouchPos.x,TouchPos.y))
			{
				m_pTwitterButton.setTexcoord(0.5f, 0.0f,0.5f,1.0f);
				return RETURN_ID.TWITTER;
			}
		}
		if(m_pExitButton!=null)
		{
			if(m_pExitButton.collision(TouchPos.x,TouchPos.y))
			{
				m_pExitButton.setTexcoord(0.5f, 0.0f,0.5f,1.0f);
				return RETURN_ID.EXIT;
			}
		}
		
		return RETURN_ID.NONE;
	}
	
	
	public RETURN_ID OnButtonTurn(float x ,float y)
	{
		// Uses the same order and first-hit rule as OnButtonBlackOut. Only the button under the
		// release point is restored, so a press on one button followed by a release on another
		// leaves the first one pressed.
		Vector2 TouchPos = new Vector2(x, y);
				
		if(m_pNextStationButton!=null)
		{
			if(m_pNextStationButton.collision(TouchPos.x,TouchPos.y))
			{
				m_pNextStationButton.setTexcoord(0.0f, 0.0f,0.5f,1.0f);
				return RETURN_ID.NEXT;
			}
	
		}
		
		if(m_pReTryButton!=null)
		{
			if(m_pReTryButton.collision(TouchPos.x,TouchPos.y))
			{
				m_pReTryButton.setTexcoord(0.0f, 0.0f,0.5f,1.0f);
				return RETURN_ID.RETRY;
			}	
		}
	
		if(m_pTwitterButton!=null)
		{
			if(m_pTwitterButton.collision(TouchPos.x,TouchPos.y))
			{
				m_pTwitterButton.setTexcoord(0.0f, 0.0f,0.5f,1.0f);
				return RETURN_ID.TWITTER;
			}	
		}
	
		if(m_pExitButton!=null)
		{
		
			if(m_pExitButton.collision(TouchPos.x,TouchPos.y))
			{
				m_pExitButton.setTexcoord(0.0f, 0.0f,0.5f,1.0f);
				return RETURN_ID.EXIT;
			}	
		}
					
			return RETURN_ID.NONE;
	}

  /**
   * Result of a hit test, with NONE when the point is on no button.
   */
  enum RETURN_ID
  {
	  NEXT,
	  RETRY,
	  TWITTER,
	  EXIT,
	  NONE
  }
}
