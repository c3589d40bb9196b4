/*
 * Counts down the remaining time, shown as a row of digit squares cut from one number texture.
 * update is called each frame. While in the game state and not stopped, it lowers value by one
 * every six frames and reports it to Manager. Once value drops below 1 it switches the train to
 * STOP_GETOFF, then points each digit square at its cell in the texture.
 */
package jp.brilavia.android.densya_kara_go;

public class Time extends Meter {

	public Time(int number) 
	{
		super(number, Const.NUMBER_TEXCOORD_U, Const.TEXCOORD_V);
		figure			= new Square[Const.TIME_FIGURE];
		m_bStopFlag		= false;
	}


	@Override
	public void initializeTexture(float x, float y, float width, float height) 
	{
		// 3桁分の数字を設定
		for(int i = 0; i < Const.TIME_FIGURE; ++i)
		{
			// Every digit but index 2 sits at x + i*width; index 2 is pushed one width further
			// right, leaving a gap. With x 0 and width 0.1 the digits start at 0, 0.1 and 0.3.
			if ( i != 2 )
			{
				figure[i] = new Square(Texture.GetBindTexture(R.drawable.number), 
				i * width + x ,y , width, height,Const.NUMBER_TEXCOORD_U,Const.TEXCOORD_V);
				if (figure[i] != null)
				{
					figure[i].SetColor( new Color( 1.0f, 0.98f, 0.0f, 1.0f ) );
				}
			}
			else
			{
				figure[i] = new Square(Texture.GetBindTexture(R.drawable.number), 
				x + width + i * width, y , width, height,Const.NUMBER_TEXCOORD_U,Const.TEXCOORD_V);
				if (figure[i] != null)
				{
					figure[i].SetColor( new Color( 1.0f, 0.98f, 0.0f, 1.0f ) );
				}
			}

		}		
		// ゲーム画面の時は即時更新
		if(Manager.getState() == Manager.STATUS.STATE_GAME)
		{
			// Shows the current value at once instead of waiting for the next frame.
			this.update();
		}	
	}


	@Override
	public void initializeData() 
	{
		Game.setStatus(Game.TRAIN_STATUS.RUN);
		m_nFrameCnt = 0;
	}

	@Override
	public void update()
	{
		// ゲーム画面の時だけ時間を進める
		if (Manager.getState() == Manager.STATUS.STATE_GAME)
		{
			if( !m_bStopFlag )
			{
				m_nFrameCnt++;
				if ( m_nFrameCnt >= 6 ) //カウントが6になったら
				{
					m_nFrameCnt = 0;
					value--;//6フレームごとに1減らす

					Manager.SetTherestTime( value );
				}
			}

			// Checked on every game frame, also while stopped, so a value below 1 ends the run
			// even when the timer is paused.
			if(value < 1)
			{
				value = -1;//時間切れで逃げられる！
				Game.setStatus( Game.TRAIN_STATUS.STOP_GETOFF );
			} 
		}

		// 各桁の数字
		int[] work = new int [Const.TIME_FIGURE];

		// 3桁の確認
		int digitNum = 1;
		for(int i = 0; i < 2; ++i)
		{
			digitNum *= 10;
		}
		// Hundreds and ones are taken here, and the loop below fills the tens. For 347 this gives
		// 3, 4, 7. The digits are right only for 0..999; the -1 of a time out shows as 000.
		work[0] = value / digitNum;
		work[2] = Math.max( value, 0 ) % 10;

		// 2桁の確認
		digitNum = 10;
		for ( int i = 1; i > 0; i-- )
		{
			work[i] = value % (digitNum * 10) / digitNum;
			digitNum *= 10;
		}
		
		if(figure != null)
		{
			for(int i = 0; i < Const.TIME_FIGURE; ++i)
			{
				if(figure[i] != null)
				{
					// The u offset digit × NUMBER_TEXCOORD_U picks the digit's cell, so digit 7
					// selects the eighth cell of the strip.
					figure[i].setTexcoord(work[i] * Const.NUMBER_TEXCOORD_U, 0.0f, Const.NUMBER_TEXCOORD_U, Const.TEXCOORD_V);
				}
			}
		}
	}

	/**
	 * 乗車中以外は時間をとめる
	 */
	public void TimeStop()
	{
		m_bStopFlag = true;//	停止フラグ
	}

	/**
	 * 乗車時に時間をすすめる
	 */
	public void TimeStart()
	{
		m_bStopFlag = false;//	停止フラグを解除
	}

	//--------------------------
	//	変数
	//-------------------------

	/**	一気に時間を進めることのないようにするためにインターバルを積む	*/
	private int m_nFrameCnt;

	/**	停止フラグ	*/
	private boolean m_bStopFlag;
}
