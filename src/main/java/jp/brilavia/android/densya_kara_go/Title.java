/*
 * Shows the title screen, with five layered images, a train sliding across and a blinking caption,
 * until a touch starts the move to the tutorial. The texture ids read in initializeData stay -1
 * unless initializeTexture has loaded them first.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

/**
 * タイトル画面を状態を表す
 * TouchEventを受け取ったら状態を変更する
 */
public final class Title implements State{

	/**	カウンター	*/
	private float cntAlpha,cntMove;
	/**	タイトル画面に必要な画像を保持する	*/
	private Square[] bg;
	private static final int BG_NUM = 5;
	// タイトルの移動量
	private static final float MOVE = 0.05f;
	// タイトル画面に必要な画像のid
	private int imgBackground,imgPersonLogo,imgString,imghome,imgDensya;
	

	@Override
	public void initializeTexture(final GL10 gl)
	{
		Texture.AddLoadTexture( R.drawable.titlebackground );
		Texture.AddLoadTexture( R.drawable.personandtitle );
		Texture.AddLoadTexture( R.drawable.densya );
		Texture.AddLoadTexture( R.drawable.titlestring );
		Texture.AddLoadTexture( R.drawable.homu );
		Texture.load(gl);
	}

	@Override
	public boolean initializeData() 
	{
		SoundManager sm = SoundManager.getInstance();
		
		// タイトルのBGMを再生
		sm.playBGM(SoundManager.TITLE_BGM);
		// タイトル画像準備
		bg = new Square[BG_NUM];
		cntMove=0.0f;
		// タイトルに必要な画像のIDを取得する
		imgBackground = Texture.GetBindTexture(R.drawable.titlebackground);

		imgPersonLogo = Texture.GetBindTexture(R.drawable.personandtitle);
		
		imgDensya = Texture.GetBindTexture(R.drawable.densya);
		
		imgString = Texture.GetBindTexture(R.drawable.titlestring);
		
		imghome = Texture.GetBindTexture(R.drawable.homu);
		
		//	OpenGLと画像を関連付ける
		bg[0] = new Square(imgBackground, 0, 0, 2, 2, 1, 1);
		bg[1] = new Square(imgDensya, 0.0f, -0.2f, 2, 0.5f, 1, 1);//密着タイトルに重なるのタイトルを重ねるときはずらそうね

		bg[2] = new Square(imghome, 0, 0, 2, 2, 1, 1);//密着タイトルに重なるのタイトルを重ねるときはずらそうね
		bg[3] = new Square(imgPersonLogo, 0, 0, 2, 2, 1, 1);//密着タイトルに重なるのタイトルを重ねるときはずらそうね
		bg[4] = new Square(imgString, 0.0f, -0.7f, 2, 0.25f, 1, 1);

		return true;
	}

	@Override
	public void update() 
	{
		float a = 0.0f;
		float x = 0.0f;
		// a値がどれだけ透明かを表す数値
		a = (float)(1+Math.cos(cntAlpha)) / 2.0f;
		// 電車の移動量を制御
		x = (float)(Math.sin(cntMove)) * 4.0f;//電車移動後タイトルの速度に影響

		Vector2 temp = new Vector2();		
		
		if(bg != null)
		{
			if( bg[1] != null )
			{
				// Only x is replaced; the train keeps the y it was built with.
				temp = bg[1].getPos();
				temp.x = x;
				bg[1].setPos( temp );
			}
			if( bg[4] != null )
			{
				bg[4].setColor( 1.0f, 1.0f, 1.0f, a );
			}	
		}
		cntAlpha += 0.075f;
		cntMove += MOVE;
		// cntMove runs from -π/2 to π/2, so x sweeps from -4 to 4 in about π/0.05 ≈ 63 frames, and
		// then the train jumps back to the left.
		if(cntMove > Math.PI / 2)
		{
			cntMove = (float)(-Math.PI / 2);
		}
	}

	@Override
	public void draw(final GL10 gl) 
	{
		if(bg != null)
		{
			for(int i = 0; i < bg.length; ++i)
			{
				if(bg[i] != null)
				{
					bg[i].draw(gl);
				}
			}
		}
	}

	@Override
	public final boolean fling(float iFlingX, float iFlingY) 
	{		
		return false;

	}

	@Override
	public void touch(float iTouchX, float iTouchY, int iFingerOn) 
	{
		// 指が触れたら次の画面へ
		if (iFingerOn == 0) 
		{
			// Only calls with iFingerOn equal to 0 get here; the tutorial state and the
			// texture-initialize status are handed to Fade.
			Fade.CloseDoorAfterAction( Manager.STATUS.STATE_TUTORIAL, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true );

		}
	}
	@Override
	public boolean doubleTap(float iTouchX, float iTouchY, int iFingerOn) {
		return false;
	}
}
