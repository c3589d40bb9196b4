/*
 * Runs one stage of a passenger game on a 6 by 8 grid of cells. It loads textures, fills the cells
 * with passenger types by the stage's percentages, marks some passengers to get off, then updates,
 * draws and handles touches each frame. initializeTexture must run before initializeData, because
 * it fills gameData, binds the image ids and builds score, time and the remaining-count display.
 * The static score and status let other classes add points or switch the phase. Once no marked
 * passengers are left and the player taps the clear logo, the phase turns to STOP_GETOFF, which
 * saves score and time to Manager and fades to the clear state or the over state.
 */
package jp.brilavia.android.densya_kara_go;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import android.view.MotionEvent;

public final class Game implements State {
	/**
	 * Set only on a touch release once the clear logo exists and more than GAME_END_FRAME frames
	 * have passed. It is never set back to false here, and only a new Game starts it false.
	 */
	private boolean m_bClearStateFlag;
	/**
	 * Counts frames only while no get-off passengers remain, and is reset to 0 when the clear tap
	 * is handled.
	 */
	private int m_nFrameCnt;
	/**
	 * Size of gameData, with one slot for each STAGE_* index from 0 to 5.
	 */
	private static final int MAX_STAGE_DATA = 6;
	
	/**
	 * Bound from the same line resource that is queued as texture 26, so it is the station strip
	 * for the chosen line.
	 */
	private int imgStation;
	private int imgTrain;
	private int imgInfo;
	private int imgSake;
	private int imgDK;
	private int imgJK;
	private int imgJijii;
	private int imgBabaa;
	private int imgBoy;
	private int imgGirl;
	private int imgRiman;
	private int imgOl;
	private int imgOtaku;
	
	/**
	 * bg holds the train, the departure board and the station strip, in that draw order.
	 */
	public static final int MAX_BG = 3;
	/**
	 * 6 columns times 8 rows gives 48 cells, and every per-cell array in initializeData has this
	 * length.
	 */
	public static final int POLYGON_NUM_X = 6;
	public static final int POLYGON_NUM_Y = 8;
	public static final int PERSON_NUM = 60;
	public static final int CHANGE_FRAME = 60;
	
	public static int img;
	public static final float REMAIN_PERSON_POS_X = -0.65f;
	public static final float REMAIN_PERSON_POS_Y = 0.7f;
	public static final float REMAIN_PERSON_SIZE_X = 0.25f;
	public static final float REMAIN_PERSON_SIZE_Y = 0.2f;
	
	/**
	 * Number of frames to wait after the last get-off passenger before the clear logo and touch
	 * prompt appear.
	 */
	public static final int GAME_END_FRAME = 180;
	
	//各ステージのデータ
	public static final int STAGE_MAX_PASSENGERS = 0;
	/**
	 * Indexes into gameData, which Stage.selectLine fills.
	 */
	public static final int STAGE_GETOFF_PASSENGERS = 1;
	public static final int STAGE_TIME = 2;
	public static final int STAGE_GOLD_RANK = 3;
	public static final int STAGE_SILVER_RANK = 4;
	public static final int STAGE_TOTAL_STATION = 5;

	public Game(){
		// status is static, so each new Game puts a shared phase back to RUN.
		status = TRAIN_STATUS.RUN;
		//3Dラインの設定
		new MeshField(new Vector2(0.17916667f, -0.1f), POLYGON_NUM_X, POLYGON_NUM_Y);
		//人間用管理者の初期化
		new PersonManager();
		m_bClearStateFlag = false;
	}
	
	enum TRAIN_STATUS{
		RUN,			//乗客がいる場合は走行中
		STOP_GETOFF,	//電車停止中
	}
	
	private int passengers;
	/**
	 * Static so that addScore and addAfterScore can reach it. addScore does not check for null, so
	 * it needs initializeTexture to have run first.
	 */
	private static Score score;//スコア
	/**
	 * Static and public through setStatus, so code outside this class can move the running game
	 * into STOP_GETOFF.
	 */
	private static TRAIN_STATUS status;
	private Time time;//時間
	private Score m_pRemainPerson;//残り降車用乗客数表示
	/**
	 * Stays null until initializeTexture runs, and initializeData returns false while it is null.
	 */
	private int [] gameData;//各ステージデータの入れ物
	private Square[] bg;
	private ClearLogo m_pClearLogo;//クリアロゴ
	private EternityEffect m_pTouchLogo;//タッチのおねがい
	
	/* 
	 * ゲーム関連のテクスチャのロード
	 */
	@Override
	public void initializeTexture(GL10 gl) {
		//textureディレクトリから読み込み
		Texture.AddLoadTexture(R.drawable.train);			//0 電車オブジェクトテクスチャ
		Texture.AddLoadTexture(R.drawable.info2);			//1 発車案内テクスチャ
		Texture.AddLoadTexture(R.drawable.shadow02);		//2 よびだし中テクスチャ
		Texture.AddLoadTexture(R.drawable.number);			//3 フォント
		Texture.AddLoadTexture(R.drawable.angelring);		//4 リングテクスチャ
		Texture.AddLoadTexture(R.drawable.clearlogo);		//5 クリアロゴテクスチャ
		Texture.AddLoadTexture(R.drawable.star2);			//6 パーティクルテクスチャ
		Texture.AddLoadTexture(R.drawable.touchme);			//7 touchn me!ﾃｸｽﾁｬ
		Texture.AddLoadTexture(R.drawable.dk);				//8 DKテクスチャ
		Texture.AddLoadTexture(R.drawable.yopparai);		//9 beerテクスチャ
		Texture.AddLoadTexture(R.drawable.newol);			//10OLテクスチャ
		Texture.AddLoadTexture(R.drawable.train);			//11ﾜﾝﾁｬﾝ軽電車
		Texture.AddLoadTexture(R.drawable.info2);			//12発車案内
		Texture.AddLoadTexture(R.drawable.ojiityanset);		//13叫び
		Texture.AddLoadTexture(R.drawable.elder);			//14ババア
		Texture.AddLoadTexture(R.drawable.boy);				//15少年
		Texture.AddLoadTexture(R.drawable.girl);			//16少女
		Texture.AddLoadTexture(R.drawable.sarari);			//17リーマン
		Texture.AddLoadTexture(R.drawable.newol);			//18OLさん
		Texture.AddLoadTexture(R.drawable.japaneseotaku);	//19オタク
		Texture.AddLoadTexture(R.drawable.lightning);		//20雷				
		Texture.AddLoadTexture(R.drawable.smoke);			//21煙				
		Texture.AddLoadTexture(R.drawable.magicsquare);		//22魔法陣
		Texture.AddLoadTexture(R.drawable.cyclone);			//23竜巻
		Texture.AddLoadTexture(R.drawable.hearteffect);		//24ハートエフェクト
		Texture.AddLoadTexture(R.drawable.heartbase);		//25ハートゲージ
		Texture.AddLoadTexture(Stage.LINE.searchResId(Stage.getLineId(), Stage.RES_ID_GAME));	//26
		
		// テクスチャの読み込み
		Texture.load(gl);
		
		imgStation = Texture.GetBindTexture( Stage.LINE.searchResId(Stage.getLineId(), Stage.RES_ID_GAME) );
		
		//人間初期化
		PersonManager.initialize( gl );
		/*****************
		 *各ステージデータの読み込み
		 ****************/
		gameData = new int[MAX_STAGE_DATA];
		// Must run before Time and Score are built at 137 and 138, which read STAGE_TIME and
		// STAGE_GETOFF_PASSENGERS from the filled array.
		Stage.selectLine(gameData);
		
		// imgJK and imgOl both bind newol, so types 3 and 1 are drawn with the same texture.
		imgJK = Texture.GetBindTexture( R.drawable.newol);
		imgDK = Texture.GetBindTexture( R.drawable.dk);
		imgSake = Texture.GetBindTexture( R.drawable.yopparai );
		imgTrain = Texture.GetBindTexture( R.drawable.train );
		imgInfo = Texture.GetBindTexture( R.drawable.info2 );
		imgJijii = Texture.GetBindTexture( R.drawable.ojiityanset);
		imgBabaa = Texture.GetBindTexture(R.drawable.elder);
		imgBoy = Texture.GetBindTexture(R.drawable.boy);
		imgGirl = Texture.GetBindTexture(R.drawable.girl);
		imgRiman = Texture.GetBindTexture(R.drawable.sarari);
		imgOl = Texture.GetBindTexture(R.drawable.newol);
		imgOtaku = Texture.GetBindTexture(R.drawable.japaneseotaku);

		//スコア、時間、残り降車乗客の生成
		score = new Score( 0 , Const.SCORE_FIGURE );
		time = new Time( gameData[STAGE_TIME] );
		// A two-digit counter that starts at the stage's get-off target and is overwritten each
		// frame with the live count.
		m_pRemainPerson = new Score( gameData[STAGE_GETOFF_PASSENGERS] , 2);
		
		/* 座標設定 */
		//スコア
		score.initializeTexture( 0.3f , 0.69f , 0.1f , 0.1f );
		//時間
		time.initializeTexture( 0.25f , 0.87f , 0.1f , 0.1f );
		//残り降車乗客
		m_pRemainPerson.initializeTexture( REMAIN_PERSON_POS_X , REMAIN_PERSON_POS_Y , REMAIN_PERSON_SIZE_X , REMAIN_PERSON_SIZE_Y);
	}

	@Override
	public boolean initializeData() {
		boolean bSuccess = true;	//初期化成功失敗判定用

		SoundManager sm = SoundManager.getInstance();
		sm.playBGM(SoundManager.GAME_BGM);
		
		//データ用変数
		int i=0;			//インデックス用
		int nRimanRate = 0;	//リーマンの比率
		int nOlRate = 0;	//OLの比率
		int nDkRate = 0;	//Dkの比率
		int nJKRate = 0;	//JKの比率
		int nJijiiRate = 0;	//ジジイの比率
		int nBabaaRate = 0;	//ババアの比率
		int naBoyRate = 0;	//男子の比率
		int naGirlRate = 0;	//女子の比率
		int nOtakuRate = 0;	//Otukuの比率
		int nYopparaiRate = 0;//酔っ払いの比率
		
		//背景生成
		bg = new Square[MAX_BG];
		//電車
		bg[0] = new Square( imgTrain ,  0.0f ,   0.072f, 2.0f, 2.0f, 1.0f/1 , 1.0f/1);
		//発車案内
		bg[1] = new Square( imgInfo ,  0.0f ,   0.8f, 2.0f, 0.4f, 1.0f/1 , 1.0f/1);

		// Without stage data nothing below runs, and the method returns false.
		if(gameData != null){
			Random random = new Random();
			//途中停車駅描画(画面(-0.45f, 0.9f)辺り上の方の画像)
			bg[2] = new Square( imgStation ,  -0.45f ,   0.9f, 1.2f, 0.2f, 1.0f/1 , ( 1.0f/gameData[STAGE_TOTAL_STATION]));

			/*******************************************************
			 * 「データ読み込み」「比率加算」「配列初期化」「シャッフル」
			 * 「比率設定(まだ設定されてないのなら)」「誰かを乗客として設定」
			 * 
			 *******************************************************/
			//最大乗車人数
			int nMaxperson = gameData[STAGE_MAX_PASSENGERS];
			//各人間の乗車率取得
			int[] aRate = Stage.getRate();
			//人数表示に使用する変数群
			int[] array = new int[POLYGON_NUM_X * POLYGON_NUM_Y];//各人間のタイプを設定する変数
			// Starts as the identity 0..47. Once shuffled, visiblearray[i] is the random cell that
			// receives type array[i].
			int[] visiblearray = new int[POLYGON_NUM_X * POLYGON_NUM_Y];
			//乗客配列を埋める
			for(i=0 ; i<(POLYGON_NUM_X * POLYGON_NUM_Y) ; i++){ visiblearray[i] = i;}
			int nArrayCount = 0;
			//データ取得(ロードではないのなら)
			if(!MainActivity.m_bReloadFlag){
				//リーマンの比率設定
				nRimanRate = ((aRate[0]*nMaxperson)/100);
				//OLの比率
				nOlRate = ((aRate[1]*nMaxperson)/100);
				//Dkの比率
				nDkRate = ((aRate[2]*nMaxperson)/100);
				//JKの比率
				nJKRate = ((aRate[3]*nMaxperson)/100);
				//ジジイの比率
				nJijiiRate = ((aRate[4]*nMaxperson)/100);
				//ババアの比率
				nBabaaRate = ((aRate[5]*nMaxperson)/100);
				//男子の比率
				naBoyRate = ((aRate[6]*nMaxperson)/100);
				//女子の比率
				naGirlRate = ((aRate[7]*nMaxperson)/100);
				//Otukuの比率
				nOtakuRate = ((aRate[8]*nMaxperson)/100);
				//酔っ払いの比率
				nYopparaiRate = ((aRate[9]*nMaxperson)/100);
				
				//各タイプをセット
				for(i=0 ; i<gameData[STAGE_MAX_PASSENGERS] ; i++){
					if(nRimanRate > 0){
						nRimanRate--;
						array[nArrayCount] = 0;
						nArrayCount++;
					}else if(nOlRate > 0){
						nOlRate--;
						array[nArrayCount] = 1;
						nArrayCount++;
					}else if(nDkRate > 0){
						nDkRate--;
						array[nArrayCount] = 2;
						nArrayCount++;
					}else if(nJKRate > 0){
						nJKRate--;
						array[nArrayCount] = 3;
						nArrayCount++;
					}else if(nJijiiRate > 0){
						nJijiiRate--;
						array[nArrayCount] = 4;
						nArrayCount++;
					}else if(nBabaaRate > 0){
						nBabaaRate--;
						array[nArrayCount] = 5;
						nArrayCount++;
					}else if(naBoyRate > 0){
						naBoyRate--;
						array[nArrayCount] = 6;
						nArrayCount++;
					}else if(naGirlRate > 0){
						naGirlRate--;
						array[nArrayCount] = 7;
						nArrayCount++;
					}else if(nOtakuRate > 0){
						nOtakuRate--;
						array[nArrayCount] = 8;
						nArrayCount++;
					}else if(nYopparaiRate > 0){
						nYopparaiRate--;
						array[nArrayCount] = 9;
						nArrayCount++;
					}else{
						array[nArrayCount] = 10;
						nArrayCount++;
					}
				}
				
				//残りは10(空き)で埋める
				for(i=gameData[STAGE_MAX_PASSENGERS] ; i<(POLYGON_NUM_X * POLYGON_NUM_Y) ; i++){
					array[nArrayCount] = 10;
					nArrayCount++;
				}
				
				//シャッフルさせる
				ShuffleArray(array);
				ShuffleArray(visiblearray);

				// Codes 0 to 9 create a person with the matching texture and record the type. Code
				// 10 records the type only, so that cell holds no person.
				for(i=0 ; i<(POLYGON_NUM_X * POLYGON_NUM_Y) ; i++){
					switch(array[i]){
						case 0:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgRiman , false);
							PersonManager.serPersonType(visiblearray[i] , 0);
							break;
						case 1:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgOl , false);
							PersonManager.serPersonType(visiblearray[i] , 1);
							break;
						case 2:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgDK , false);
							PersonManager.serPersonType(visiblearray[i] , 2);
							break;
						case 3:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgJK ,false);
							PersonManager.serPersonType(visiblearray[i] , 3);
							break;
						case 4:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgJijii , false);
							PersonManager.serPersonType(visiblearray[i] , 4);
							break;
						case 5:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgBabaa , false);
							PersonManager.serPersonType(visiblearray[i] , 5);
							break;
						case 6:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgBoy , false);
							PersonManager.serPersonType(visiblearray[i] , 6);
							break;
						case 7:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgGirl , false);
							PersonManager.serPersonType(visiblearray[i] , 7);
							break;
						case 8:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgOtaku , false);
							PersonManager.serPersonType(visiblearray[i] , 8);
							break;
						case 9:
							PersonManager.create(visiblearray[i] , (visiblearray[i]) , imgSake , false);
							PersonManager.serPersonType(visiblearray[i] , 9);
							break;
						case 10:
							PersonManager.serPersonType(visiblearray[i] , 10);
							break;
						default:
							break;
					}
				}
			}
			//ファイル読み込み時(リロード時)
			else{
				// Saved codes are indexed by cell directly, with no shuffle, and codes outside 0
				// to 9 leave the cell empty.
				array = PersonManager.LoadGameFile();
				for(i=0 ; i<(POLYGON_NUM_X * POLYGON_NUM_Y) ; i++){
					switch(array[i]){
						case 0:
							PersonManager.create(i , imgRiman);
							break;
						case 1:
							PersonManager.create(i , imgOl);
							break;
						case 2:
							PersonManager.create(i , imgDK);
							break;
						case 3:
							PersonManager.create(i , imgJK);
							break;
						case 4:
							PersonManager.create(i , imgJijii);
							break;
						case 5:
							PersonManager.create(i , imgBabaa);
							break;
						case 6:
							PersonManager.create(i , imgBoy);
							break;
						case 7:
							PersonManager.create(i , imgGirl);
							break;
						case 8:
							PersonManager.create(i , imgOtaku);
							break;
						case 9:
							PersonManager.create(i , imgSake);
							break;
						default:
							break;
					}
				}
			}
		
			/* 目標降車人数分の人間をランダムに降車対象にする */
			if( !MainActivity.m_bReloadFlag ){
				// A new stage starts clean, even after one left by the options menu.
				Manager.SetScore(0);
				Manager.SetTherestTime(-1);
				Manager.SetGetOffMaxTime(0);
				i=0;
				// i counts only newly marked persons, because empty cells and already marked
				// persons retry. The loop ends only if the grid holds at least
				// STAGE_GETOFF_PASSENGERS persons.
				while(i < gameData[STAGE_GETOFF_PASSENGERS]){
					//適当な人間に対して降車フラグを立てる
					Person p = PersonManager.getPersonList(random.nextInt(MeshField.getNumGrid()));
					if(p == null){ continue; }//その場所がnullは飛ばし
					//降車対象の人数を設定(既に降車対象なら飛ばし)
					if (p.getStatus() != Person.STATUS.GETOFF) {
						p.setStatus(Person.STATUS.GETOFF);
						i++;
					}
				}	
			}
			//オブジェクトが作られているか
			if(score != null){
				// Reads the score kept in Manager: 0 for a new stage, the saved score on a return.
				i = Manager.getScore();//現在のスコアを取得(最低でも0)
				//選択された電車に対応したスコアデータ
				score.initializeData();
				score.setColor(0.0f, 1.0f, 0.0f, 1.0f);//緑
				score.SetValue( i );//加算変数にセット
				score.update();
	
				if( time  != null){
					int nRestTime = Manager.GetTherestTime();//現在測っている時間を取得
					// -1 means a fresh stage, so the timer starts from its initial data. Any other
					// value resumes the time saved in STOP_GETOFF.
					if(nRestTime == -1){
						time.initializeData();//初期データから開始
					}else{
						time.SetValue(nRestTime);//現在測っている時間をセット
					}
					
					time.setColor(1.0f,0.98f,0.0f,1.0f);//黄色
					
					if(m_pRemainPerson != null){
						m_pRemainPerson.initializeData();
						m_pRemainPerson.setColor(1.0f,1.0f,1.0f,1.0f);//白
						m_pRemainPerson.update();
						// Shifts the strip by one band per station. With 5 stations and station id
						// 2, the offset is 0.2*2=0.4.
						bg[2].addTexcoord(0.0f, (1.0f/gameData[STAGE_TOTAL_STATION]) * Stage.getStationId());
						bSuccess = true;
					}else{
						bSuccess = false;
					}
				}else{
					bSuccess = false;
				}
			}else{
				bSuccess = false;
			}
		}
		else{
			bSuccess = false;
		}

		// False when gameData, score, time or m_pRemainPerson is null, and true otherwise.
		return bSuccess;
	}

	/*************************************************************************************
	* ゲーム用更新
	*************************************************************************************/
	@Override
	public void update() {
		/* サウンド関連 */
		SoundManager sm = SoundManager.getInstance();
		/* 統合更新 */
		Object.UpdateAll();
		/*エフェクト更新*/
		EffectObject.UpdateAll();
		int w;
		// RUN plays the stage. STOP_GETOFF runs every frame until the fade changes state.
		switch(status){
			//Touchで選択中
			case RUN:
				/* 乗車人数更新 */
				PersonManager.update();
				//降車人数チェック
				passengers = PersonManager.CheckGetOffPersonNum();
				/* 時間更新 */
				if( time != null ){ time.update(); }
				/* スコア更新 */
				      	if( score != null ){ score.update(); }
				// This branch repeats every frame while the count is zero, so score.add() and
				// TimeStop() run on each of those frames, not just once.
				if(passengers < 1){
					//スコアを1上げる
					if( score != null ){ score.add(); }
					if(time != null){ time.TimeStop();  }
					m_nFrameCnt++;
					//一定フレーム経過後にクリアロゴとタッチボタンを出す
					if(m_nFrameCnt > GAME_END_FRAME){
						//クリアロゴの作成
						if(m_pClearLogo == null){
							m_pClearLogo = new ClearLogo();
						}
						//タッチエフェクトの作成
						if(m_pTouchLogo == null){
							Vector2 Pos =  new Vector2(0.0f,-0.5f);
							Vector2 initsize =  new Vector2(300.0f,200.0f);
							Vector2 maxsize =  new Vector2(100.0f,50.0f);
							Color vcolor = new Color(1.0f,1.0f,1.0f,1.0f);
							m_pTouchLogo = new EternityEffect(Pos,initsize,R.drawable.touchme,vcolor,maxsize,120,false,false);
							sm.playSE(SoundManager.CLEAR,1);
						}
					}
					//クリアボタンが押されたら
					if(m_bClearStateFlag){
						m_nFrameCnt=0;
						m_pClearLogo.Release();
						m_pClearLogo = null;
						setStatus(TRAIN_STATUS.STOP_GETOFF);
					}
				}
				//残り降車人数表示
				if(m_pRemainPerson != null){
					// Shows the live count each frame, replacing the initial target.
					m_pRemainPerson.SetValue(passengers);
					m_pRemainPerson.update();
				}
				break;
			//降車処理
			case STOP_GETOFF:
				/* 現スコアを Manager に記録しておく */
				if( score != null ){
					// w is reused for score and time. Both are written to Manager every frame of
					// this phase, so the last values before the fade are the ones kept.
					w = score.GetValue();//今現在のスコア
					Manager.SetScore( w );//スコアを保存
				}
				/* 現時間を Manager に記録しておく */
				if( time != null ){
					w = time.GetValue();//今現在の時間
					Manager.SetTherestTime( w );//時間を保存
				}
				
				//残り人数が0より多い場合はゲームオーバーに遷移
				if( passengers > 0 ){
					Fade.CloseDoorAfterAction( Manager.STATUS.STATE_OVER, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, false);
				}
				//クリアに遷移
				else{
					Fade.CloseDoorAfterAction(Manager.STATUS.STATE_CLEAR, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, false);
				}
				score.update();
				break;
		}
	}

	/** 
	 * 2Dの描画
	 */
	@Override
	public void draw(GL10 gl) {
		/* 統合描画 */
		Object.DrawAll( gl );
		// Resets the matrix after Object.DrawAll, so the backgrounds and displays below draw with
		// identity coordinates.
		gl.glLoadIdentity();
		/* 背景 */
		if ( bg != null ) {
			for(int i = 0; i < bg.length; i++) {
				if ( bg[i] != null ) {
					bg[i].draw( gl );
				}
			}
		}
		/* 残り時間 */
		if( time != null ){
			time.draw(gl);
		}
		/* スコア */
		if( score != null ){
			score.draw(gl);
		}
		/* 残り降車乗客数 */
		if( m_pRemainPerson != null ){
			m_pRemainPerson.draw(gl);
		}
		/* マネージャ描画 */
		PersonManager.draw(gl);
		/** エフェクト描画 **/
		EffectObject.DrawAll(gl);
	}

	/** 
	 * タッチ 
	 */
	@Override
	public void touch(float x, float y, int act) {
		// A touch outside the mesh field drops any held person in every phase. Touches inside act
		// only during RUN.
		if (!MeshField.checkLimitMeshField(new Vector2(x, y))) {
			PersonManager.release();
		} else {
			if(status == TRAIN_STATUS.RUN ){
				switch(act) {
					/* タッチ開始時 */
					case MotionEvent.ACTION_DOWN:
						{
							// Picks the person under the touch, if there is one, for the MOVE and
							// UP events that follow.
							PersonManager.touch(x, y);//開始時にTouchした場所の人間を取得(null込み)
						}
						break;
					/* タッチ終了時 */
					case MotionEvent.ACTION_UP:
						{
							PersonManager.release();
							//エフェクトを表示
							Vector2 size = new Vector2(200.0f,200.0f);
							Color color = new Color((float)Math.random(),(float)Math.random(),(float)Math.random(),1.0f);
							Vector2 pos = new Vector2(x,y);
							// Each release spawns a ring effect in a random colour at the touch
							// point.
							MainActivity.m_pEffectManager.CreateExpansionEffect(pos,size,color,10,R.drawable.angelring,5.0f);
							//TouchUpによりクリアボタンを押した判定にする
							if(m_pClearLogo != null && m_nFrameCnt > GAME_END_FRAME){
								m_bClearStateFlag = true;
							}
							break;
						}
					case MotionEvent.ACTION_MOVE :
						// Passes the drag position on to the person picked on ACTION_DOWN.
						PersonManager.change(x, y);
						break;
						
					case MotionEvent.ACTION_CANCEL:
						break;
					case MotionEvent.ACTION_OUTSIDE:
						break;
				}
			}
		}
	}

	public static void addScore(int number){
		// No null check, unlike addAfterScore.
		score.add(number);
	}
	
	public static void addAfterScore(int number){
		if(score != null){
			score.afterAdd(number);
		}
	}

	public static void setStatus(TRAIN_STATUS sts){
		status = sts;
	}
	
	@Override
	public final boolean fling(float x, float y) {
		// Flings are not handled and are always reported as unused.
		return false;
	}

	@Override
	public boolean doubleTap(float x, float y, int act) {
		// Passes every double tap to PersonManager and always reports it as handled.
		PersonManager.DoubleTouch(x , y , act);
		return true;
	}

    //配列をシャッフルする
    public static void ShuffleArray(int [] arr){
        // A Fisher–Yates shuffle from the last slot down. With 48 slots, slot 47 swaps with any of
        // 0..47, then slot 46 with any of 0..46, and so on down to slot 1. Arrays of length 0 or 1
        // are left unchanged.
        int i, t, tmp;
                for(i = arr.length-1; i > 0; i--){
             // t ranges from 0 to i, so slot i may also keep its own value.
             t = (int)(Math.random() * (i + 1));
             tmp = arr[i];
             arr[i] = arr[t];
             arr[t] = tmp;
        }
    }
}
