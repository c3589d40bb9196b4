/*
 * Drives the game's screen flow from static fields: one current State screen, a STATUS phase for
 * texture load, data load and run, an optional start-up CountDown and a String array of values
 * that is written to a temp file on each change. setState builds the screen for a STATE_ value and
 * records both ids. initializeTexture moves the phase to STATUS_DATA_INITIALIZE, and
 * initializeData moves it to STATUS_RUN if the screen's data init succeeds, or back to texture
 * loading if it fails. update, draw and the input methods forward to the current screen, gated by
 * the fade and the door mode.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

// ゲーム管理クラス
public final class Manager
{
	// 状態
	public static enum STATUS
	{
		/**
		 * Ids 0 to 6 name screens and 7 to 10 name load phases; these ids are what setState writes
		 * into the data array.
		 */
		DEFAULT( -1 ),
		
		STATE_TITLE( 0 ),
		STATE_TUTORIAL( 1 ),
		STATE_MENU( 2 ),
		STATE_GAME( 3 ),
		STATE_CLEAR( 4 ),
		STATE_OVER( 5 ),
		STATE_RESULT( 6 ),
		
		STATUS_TEXTURE_INITIALIZE( 7 ),
		STATUS_DATA_INITIALIZE( 8 ),
		STATUS_RUN( 9 ),
		STATUS_END( 10 ),
		
		;
		
		private STATUS( int id )
		{
			this.id = id;
		}
		
		public final int getId()
		{
			return id;
		}
		
		private int id;
	}
	
	// ゲーム状態
	private static State state = null;
	/**
	 * status is the load or run phase, while m_sNowState is the screen last passed to setState,
	 * read by draw and touch.
	 */
	private static STATUS status;
	private static STATUS m_sNowState;
	
	// カウントダウン
	private static CountDown m_pCountDown = null;
	
	// 要素データ
	private static final int DATA_TUTORIAL_FLAG = 0;
	/**
	 * Slot indexes into data; DATA_MAX is the array length, so a new slot needs an index below it
	 * and DATA_MAX raised to match.
	 */
	private static final int DATA_STATE = 1;
	private static final int DATA_STATUS = 2;
	private static final int DATA_REMAIN_TIME = 3;
	private static final int DATA_SCORE = 4;
	private static final int DATA_TOGATHER_LEAVERS = 5;
	private static final int DATA_PHASE = 6;
	private static final int DATA_MAX = 7;
	/**
	 * Stays null until the first initializeData, and the setters below index it without a check,
	 * so they need that call first.
	 */
	private static String[] data = null;
	
	// テクスチャ初期化
	public static void initializeTexture( GL10 gl )
	{
		// The countdown exists only after setState(STATE_GAME), so only the game screen loads the
		// digit texture and sizes the countdown, converting 200 by 200 pixels to the square ratio
		// first.
		if( m_pCountDown != null )
		{
			Texture.AddLoadTexture( R.drawable.number2 );
			Texture.load( gl );		
			
			// カウントダウン初期化
			Vector2 vPos = new Vector2( 200.0f, 200.0f );
			vPos = Object.GetPixcelSquareRatio( vPos );
			m_pCountDown.initializeTexture( -0.5f, 0.0f, vPos.x, vPos.y );
		}
		
		// ゲーム初期化
		state.initializeTexture( gl );
		
		// 状態をデータ初期化にする
		status = STATUS.STATUS_DATA_INITIALIZE;
	}
	
	// データ初期化
	public static void initializeData()
	{
		// A false result from the screen sends the phase back to texture loading for another pass.
		status = ( state.initializeData() )? STATUS.STATUS_RUN : STATUS.STATUS_TEXTURE_INITIALIZE;
		Fade.openDoor();
		// On the first call the defaults (remain time -1, score 0, leavers 0) are set before the
		// save file is loaded into the array; later calls reload the temp file, which setState and
		// the setters keep current.
		if( data == null )
		{
			data = new String[DATA_MAX];
			data[DATA_REMAIN_TIME] = String.valueOf( -1 );
			data[DATA_SCORE] = String.valueOf( 0 );
			data[DATA_TOGATHER_LEAVERS] = String.valueOf( 0 );
			IOFile.load( data, IOFile.FILE.SAVE, 0, DATA_MAX );
		}
		else { IOFile.load( data, IOFile.FILE.TEMP, 0, DATA_MAX ); }
		// A fresh save may lack the flag, so it defaults to false, which makes setState show the
		// tutorial once.
		if( data[DATA_TUTORIAL_FLAG] == null ) { data[DATA_TUTORIAL_FLAG] = String.valueOf( false ); }
		MainActivity.m_bReloadFlag = false;
	}
	
	// 更新処理
	public static void update()
	{
		// The screen is frozen while a fade runs; the countdown ticks regardless, and Fade.update
		// runs only once the countdown is gone, so the fade waits for it.
		if( !Fade.checkFade() )
		{
			if( state != null ) { state.update(); }
		}
		if( m_pCountDown != null )
		{
			m_pCountDown.update();
			// Dropping the reference ends the countdown; update and draw both test for null.
			if( m_pCountDown.CheckVelueMinus() ) { m_pCountDown = null; }
		}
		else { Fade.update(); }
	}
	
	// 描画処理
	public static void draw( GL10 gl )
	{
		// On the clear and over screens the fade is drawn beneath the screen; elsewhere it is
		// drawn on top, with the countdown above both.
		if( m_sNowState == STATUS.STATE_CLEAR || m_sNowState == STATUS.STATE_OVER )
		{
			Fade.draw( gl );
			if( state != null ) { state.draw( gl ); }
		}
		else
		{
			if( state != null ) { state.draw( gl ); }
			Fade.draw( gl );
			if( m_pCountDown != null ) { m_pCountDown.draw( gl ); }
		}
	}
	
	// タッチ時の処理
	public static void touch( float x, float y, int act )
	{
		// On the game screen touches pass only while the door is in LIMIT_OPEN; other screens get
		// every touch with no null check, so a screen must be set first.
		if( m_sNowState == STATUS.STATE_GAME )
		{
			if( OpenAndShutDoor.GetMode() == OpenAndShutDoor.STATUS.LIMIT_OPEN )
			{
				if( state != null ) { state.touch( x, y, act ); }
			}
		}
		else { state.touch( x, y, act ); }
	}
	
	// ダブルタップ時の処理
	public static final boolean onDoubleTap( float x, float y, int act )
	{
		// Double taps, like flings below, reach the screen only with the door in LIMIT_OPEN;
		// otherwise false reports them as unhandled.
		return( ( OpenAndShutDoor.GetMode() == OpenAndShutDoor.STATUS.LIMIT_OPEN && state != null )? state.doubleTap( x, y, act ) : false );
	}
	
	// フリック時の処理
	public static final boolean fling( float velX, float velY )
	{
		return( ( OpenAndShutDoor.GetMode() == OpenAndShutDoor.STATUS.LIMIT_OPEN && state != null )? state.fling( velX, velY ) : false );
	}
	
	// ゲーム状態の設定
	public static void setState( STATUS state, STATUS status )
	{
		// status is set even when state is null, which changes only the phase and leaves the
		// current screen in place.
		Manager.status = status;
		if( data != null )
		{
			if( state != null ) { data[DATA_STATE] = String.valueOf( state.getId() ); }
			data[DATA_STATUS] = String.valueOf( Manager.status.getId() );
		}
		if( state != null )
		{
			switch( state )
			{
				case STATE_TITLE:
					Manager.state = new Title();
				break;
				
				case STATE_TUTORIAL:
					// The first time through, the flag is set and the tutorial is shown; once the
					// flag is true the case falls through into STATE_MENU, so later requests open
					// the menu.
					if( !Boolean.valueOf( data[DATA_TUTORIAL_FLAG] ) )
					{
						data[DATA_TUTORIAL_FLAG] = String.valueOf( true );
						Manager.state = new Tutorial();
						break;
					}
				case STATE_MENU:
					Manager.state = new SelectMenu();
				break;
				
				case STATE_GAME:
					// A fresh countdown is made here, which initializeTexture then sizes and
					// update runs down.
					m_pCountDown = new CountDown();
					Manager.state = new Game();
				break;
				
				case STATE_CLEAR:
					// The clear screen gets score, remain time and leavers parsed from data, so
					// those slots must hold integer strings.
					Manager.state = new GameClear( Integer.parseInt( data[DATA_SCORE] ), Integer.parseInt( data[DATA_REMAIN_TIME] ), Integer.parseInt( data[DATA_TOGATHER_LEAVERS] ) );
				break;
				
				case STATE_OVER:
					Manager.state = new GameOver();
				break;
			}
			// A value with no case, such as STATE_RESULT, keeps the old screen but is still
			// recorded as current.
			m_sNowState = state;
			if( data != null )
			{
				// Only the tutorial flag is written to the save file, so score, time and phase
				// persist in the temp file alone.
				String[] Save = { data[DATA_TUTORIAL_FLAG] };
				IOFile.save( data, IOFile.FILE.TEMP, false );
				IOFile.save( Save, IOFile.FILE.SAVE, false );
			}
		}
	}
	
	// ステータス設定
	public static final void SetStatus( STATUS Status ) { status = Status; }
	
	// ステータス取得
	public static final STATUS getStatus() { return( status ); }
	
	// ステート取得
	public static final STATUS getState() { return( m_sNowState ); }
	
	// 残り時間の設定
	public static void SetTherestTime( int nTime )
	{
		// Each setter writes the whole array to the temp file straight away, which is what
		// initializeData reloads on later passes.
		data[DATA_REMAIN_TIME] = String.valueOf( nTime );
		IOFile.save( data, IOFile.FILE.TEMP, false );
	}
	
	// 残り時間の取得
	public static int GetTherestTime() { return( ( data[DATA_REMAIN_TIME] != null )? Integer.parseInt( data[DATA_REMAIN_TIME] ) : -1 ); }
	
	// スコアの設定
	public static void SetScore( int n )
	{
		data[DATA_SCORE] = String.valueOf( n );
		IOFile.save( data, IOFile.FILE.TEMP, false );
	}
	
	// スコアの取得
	public static int getScore() { return( ( data[DATA_SCORE] != null )? Integer.parseInt( data[DATA_SCORE] ) : 0 ); }
	
	// 一時的な一度に連れて行くことの出来る許容範囲の設定
	public static void SetGetOffMaxTime( int nTime )
	{
		data[DATA_TOGATHER_LEAVERS] = String.valueOf( nTime );
		IOFile.save( data, IOFile.FILE.TEMP, false );
	}
	
	// 一時的な一度に連れて行くことの出来る許容範囲の取得
	public static int GetGetOffMaxTime() { return( ( data[DATA_TOGATHER_LEAVERS] != null )? Integer.parseInt( data[DATA_TOGATHER_LEAVERS] ) : 0 ); }
	
	// チュートリアルを確認したかのflagを設定
	public static void setTutorialFlag( boolean flag )
	{
		data[DATA_TUTORIAL_FLAG] = String.valueOf( flag );
		IOFile.save( data, IOFile.FILE.TEMP, false );
	}
	
	// フェーズ数の設定
	public static void setPhase( int phase )
	{
		data[DATA_PHASE] = String.valueOf( phase );
		IOFile.save( data, IOFile.FILE.TEMP, false );
	}
	
	// フェーズ数の取得
	public static final int getPhase() { return( ( data[DATA_PHASE] != null )? Integer.parseInt( data[DATA_PHASE] ) : 0 ); }
}
