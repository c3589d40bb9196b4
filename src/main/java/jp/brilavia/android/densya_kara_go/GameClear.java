/*
 * Runs the stage-clear screen as a State. initializeTexture loads the textures and totals the
 * final score. initializeData then builds the score, time, passenger-count, CLEAR banner, dialog
 * and star objects, and update steps m_sFlow each frame. On the first initializeData the screen is
 * animated: the banner rises, time, passenger count and score appear one after another, the earned
 * stars fly in along Bezier curves, and the dialog opens. Later initializeData calls jump straight
 * to the final layout, and touch lets a tap skip ahead or routes the dialog buttons to the next
 * stage, a retry, a share chooser or the menu.
 */
package jp.brilavia.android.densya_kara_go;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

//クラス定義(ゲームクリア)
public class GameClear implements State
{
	public static final float	TIMER_HEIGHT = 0.1f;			// タイマーの高さ(縦幅)
	public static final float	TIMER_WIDTH = 0.1f;				// タイマーの幅(横幅)
	public static final float	SCORE_HEIGHT = 0.25f;			// スコアの高さ(縦幅)
	public static final float	SCORE_WIDTH = 0.25f;			// スコアの幅(横幅)
	public static final float	PERSON_HEIGHT = 0.12f;			// 降車者数の高さ(縦幅)
	public static final float	PERSON_WIDTH = 0.12f;			// 降車者数の幅(横幅)
	/**
	 * Sets the wait of the timer, passenger and dialog phases; because the check is count > 120,
	 * each of these phases lasts 121 frames.
	 */
	public static final int	FRAME_COUNT = 120;				// フレームカウンター
	/**
	 * update uses this as the fireworks interval: a burst is spawned once the counter passes 30,
	 * so on every 31st frame.
	 */
	public static final int	DIALOG_FRAME_COUNT = 30;		// フレームカウンター
	/**
	 * The CLEAR banner starts one unit below its rest position at 0 and rises to it in phase ONE.
	 */
	public static final float	BACKGROUND_INITPOS_Y = -1.0f;	// 初期のYの位置
	public static final float	BACKGROUND_FINALPOS_Y= 0.0f;
	private float		m_fMoveY;						// 背景の移動量
	/**
	 * Frame counter of the current timed phase; it is reset to 0 on each phase change so the next
	 * wait starts fresh.
	 */
	private float		m_fCount;						// 各フェーズでカウントを刻む変数
	private int			m_nScore;						// 現在のスコア
	private int			m_nTime;						// 残り時間
	private int			m_nMaxGetOff;					// 降りた人数

	private boolean		m_bPersonVisible;				// 降車人数の表示フラグ
	private boolean		m_bTimerVisible;				// 残り時間の表示フラグ
	private boolean		m_bScoreVisible;				// スコアの表示フラグ
	private boolean		m_bTouchFlag;					// タッチフラグ
	private boolean		setflag;						// セットフラグ
	private boolean		m_bDialogFlag;					// ダイアログの描画フラグ
	private boolean		setflag2;						// セットフラグ
	/**
	 * Number of stars earned, read from Stage.getClear() in initializeData; UpdateStar treats 1, 2
	 * and 3 specially and handles any other value like 1.
	 */
	private int			m_nStarNum;
	private int			m_nTouchCount;
	private boolean		m_bTouchBeginFlag;				// タッチ開始フラグ
	/**
	 * Set by the first initializeData call and never cleared here, so it marks that the screen has
	 * already been set up once.
	 */
	private boolean		m_bActivityCancelFlag;			// アクティビティキャンセルフラグ
	/**
	 * True only after the first initializeData; when true, update plays the staged animation, and
	 * when false, it jumps to the finished layout with the dialog open.
	 */
	private boolean		m_bActivityCancelFlag2;			// アクティビティキャンセルフラグ2
	private boolean		m_bNextStationFlag;				// ステージクリアフラグ
	/**
	 * Per-slot flags, with index 0 left, 1 middle and 2 right: update means the star is still
	 * travelling its curve, and visible means it is drawn.
	 */
	private boolean[]	m_bStarUpdateFlag;
	private boolean[]	m_bStarVisibleFlag;
	private boolean		m_bEndFlag;						// エンドフラグ(星が全部終わったかのフラグ)
	private boolean		m_bFirstInit;					// 一度目初期化フラグ
	private Square		m_pClearCell;					// CLEARの文字
	private GameClearDialog m_pDialog;				// ダイアログ
	private Score 		m_pScore;						// スコアのオブジェクト
	private Time		m_pTime;						// タイムのオブジェクト
	private Score		m_pGetOffPerson;				// 降車したお客の人数のオブジェクト
	private Starchip[]	m_pStarchip;
	private FLOW		m_sFlow;						// フロー状態
	/**
	 * Sub-state of UpdateStar, reusing FLOW values ONE to THREE: choose the stars, move them, then
	 * hand over to dialog phase SIX.
	 */
	private FLOW		m_sStarFlow;					// フロー状態
	/**
	 * Counts frames towards the next fireworks burst; it runs in every phase.
	 */
	private int			m_nFireWorksFrameCount;			// 花火のフレームカウント
	/**
	 * Set once a dialog choice has been made, blocking all further touch handling until
	 * initializeData clears it.
	 */
	private boolean		m_bSelectFlag;					// 選択完了フラグ

	enum FLOW
	{
		ONE,				// クリア動作
		TWO,				// タイマー表示
		THREE,				// 降車人数表示
		FOUR,				// スコア表示
		FIVE,				// 星の処理
		SIX,				// ダイアログの表示
	};

	/**
	 * Points per remaining time unit, added once per unit in initializeTexture.
	 */
	public static final int TIME_SCORE = 68;			// 残り時間のスコア
	/**
	 * Passenger bonus step: the i-th passenger, counting from 0, adds i times this value.
	 */
	public static final int GETOFF_SCORE = 40;			// 降車した人数のスコア
	/**
	 * Frames a star takes along its curve (its step is 1/AGE), and also the wait of 61 frames
	 * before the score appears in phase FOUR.
	 */
	public static final int AGE = 60;					// 星の寿命フレーム数
	public static final float DEFAULTPOS_X = 0.1f;		// 星の初期位置
	/**
	 * Horizontal gap between neighbouring star slots.
	 */
	public static final float STAR_WIDTH_BETWEEN = 0.4f;
	public static final int STAR_NUM = 3;
	//コンストラクタ
	public GameClear(int nScore, int nTime, int nMaxGetOff)
	{
		// Only stores the raw results; the drawable objects are built later by initializeTexture
		// and then initializeData, which must run in that order.
		m_nScore = nScore;
		m_nTime = nTime;
		m_nMaxGetOff = nMaxGetOff;
		m_fMoveY = 0.0f;
		m_fCount = 0.0f;
		m_bTouchFlag = false;
		setflag		 = false;
		m_bDialogFlag = false;
		setflag2		 = false;
		m_nTouchCount = 0;
		m_bTouchBeginFlag = false;
		m_bActivityCancelFlag = false;
		m_bActivityCancelFlag2 = false;
		m_bNextStationFlag = false;
		m_bStarUpdateFlag  = new boolean[STAR_NUM];
		m_bStarVisibleFlag = new boolean[STAR_NUM];
		m_pStarchip = new Starchip[STAR_NUM];
		m_sStarFlow = FLOW.ONE;
		m_nFireWorksFrameCount = 0;
		m_bSelectFlag = false;
	}
	@Override
	public void initializeTexture(GL10 gl)
	{
		// Textures are queued first and uploaded together by Texture.load, so every drawable bound
		// in initializeData must be listed here.
		Texture.AddLoadTexture(R.drawable.number);
		Texture.AddLoadTexture(R.drawable.clear2);
		Texture.AddLoadTexture(R.drawable.dialogbackground);
		Texture.AddLoadTexture(R.drawable.dialogexit);
		Texture.AddLoadTexture(R.drawable.dialognext);
		Texture.AddLoadTexture(R.drawable.dialogtwitter);
		Texture.AddLoadTexture(R.drawable.dialogretry);
		Texture.AddLoadTexture(R.drawable.kirakira);
		Texture.AddLoadTexture(R.drawable.sutatippu);
		Texture.AddLoadTexture(R.drawable.shadow02);
		Texture.AddLoadTexture(R.drawable.star2);
		Texture.load(gl);
		// スコア、のこり時間、降車人数(降車した人数　)を計算

		// 残り時間
		int nScore = m_nTime * TIME_SCORE;

		// 降りた人数
		int nGetOffScore = 0;
		// The passenger bonus grows with each passenger: for 3 passengers it is 0 + 40 + 80 = 120,
		// so with 10 time units left and a base of 500 the total is 500 + 680 + 120 = 1300.
		for(int i = 0; i < m_nMaxGetOff; i++)
		{
			nGetOffScore += i * GETOFF_SCORE;
		}
		nScore += nGetOffScore;

		// 全スコアの足し算
		nScore = m_nScore + nScore;
		m_pScore = new Score(nScore, Const.SCORE_FIGURE);
		m_pScore.initializeTexture(-0.15f, -0.17f, SCORE_WIDTH, SCORE_HEIGHT);
		// The total is passed to Manager here, before the score is ever displayed.
		Manager.SetScore(m_pScore.GetValue());
		m_pTime = new Time(m_nTime);
		m_pTime.initializeTexture (0.26f, 0.28f, TIMER_WIDTH, TIMER_HEIGHT);
		m_pGetOffPerson = new Score(m_nMaxGetOff, 2);
		m_pGetOffPerson.initializeTexture(0.40f, 0.13f, PERSON_WIDTH, PERSON_HEIGHT);

	}

	@Override
	public boolean initializeData()
	{
		SoundManager sm = SoundManager.getInstance();
		sm.playBGM(SoundManager.GAMECLEAR_BGM);
		// スコアの初期化
		if(m_pScore != null)
		{
			m_pScore.initializeData();
			m_pScore.setColor(0.0f, 1.0f, 0.0f, 1.0f);
			m_pTime.initializeData();
			m_pTime.setColor(1.0f, 0.0f, 0.0f ,1.0f);
			m_pGetOffPerson.initializeData();
			m_pGetOffPerson.setColor(1.0f, 0.0f, 0.0f, 1.0f);
			m_bTimerVisible = false;
			m_bPersonVisible = false;
			m_bScoreVisible  = false;
			m_sFlow = FLOW.ONE;
			int ClearCelltexId = Texture.GetBindTexture(R.drawable.clear2);
			m_pClearCell = new Square(ClearCelltexId, 0.0f, BACKGROUND_INITPOS_Y, 2.0f, 2.0f, 1.0f, 1.0f);
			Vector2 pos = new Vector2(0.0f,-0.6f);
			m_pDialog = new GameClearDialog(pos, new Color( 1.0f, 1.0f, 1.0f, 1.0f));
			m_bDialogFlag = false;
			// Touch input is ignored until this point, so taps only arrive once the objects they
			// act on exist.
			m_bTouchBeginFlag = true;;
			m_fCount = 0.0f;
			// The first call enables the staged animation; every later call clears
			// m_bActivityCancelFlag2, so update shows the final layout at once.
			if(!m_bActivityCancelFlag)
			{
				m_bActivityCancelFlag2 = true;
				m_bActivityCancelFlag = true;
			}
			else
			{
				m_bActivityCancelFlag2 = false;
			}

			// スター生成
			Vector2[] p  = new Vector2[4];
			// Only p[0] to p[2] are filled here; p[3] gets the end point below, and p[0] is
			// replaced with the start point just after.
			for(int i = 0; i < 3; i++)
			{
				p[i] = new Vector2();
			}

			// ベクター初期化
			// 初期の位置
			p[0] = new Vector2(0, -2.0f);

			// 幅と高さ指定
			Vector2 size  = new Vector2(150,150);
			size = Object.GetPixcelSquareRatio(size);
			m_nStarNum = Stage.getClear();
			// Centres the stars around 0.1: the slots end at -0.3, 0.1 and 0.5. 1 star shows the
			// middle slot, and 2 stars the outer ones.
			float DefaultPos = DEFAULTPOS_X - STAR_WIDTH_BETWEEN;
			Color color = new Color(1.0f, 1.0f, 1.0f, 1.0f);
			float fAge = 1.0f / AGE;

			// 終点と制御点の指定(ベジェ曲線)
			p[3] = new Vector2(0.0f + DefaultPos, 0.7f);
			// All stars start at (0, -2) below the screen; the left and right stars bend outwards
			// through control points at x = -2 and x = 2, while the middle one rises almost
			// straight.
			p[1] = new Vector2(-2.0f, 0.0f);
			p[2] = new Vector2(-1.0f, 2.0f);
			m_pStarchip[0] = new Starchip(4, fAge, p, R.drawable.sutatippu, color, size);
			m_pStarchip[0].update();

			p[3] = new Vector2(STAR_WIDTH_BETWEEN + DefaultPos, 0.7f);
			p[1] = new Vector2(0.0f, 0.0f);
			p[2] = new Vector2(0.0f, 0.5f);
			m_pStarchip[1] = new Starchip(4, fAge, p, R.drawable.sutatippu, color, size);
			m_pStarchip[1].update();

			p[3] = new Vector2(STAR_WIDTH_BETWEEN * 2 + DefaultPos, 0.7f);
			p[1] = new Vector2(2.0f, 0.0f);
			p[2] = new Vector2(1.0f, 2.0f);
			m_pStarchip[2] = new Starchip(4, fAge, p, R.drawable.sutatippu, color, size);
			m_pStarchip[2].update();
			m_bSelectFlag = false;
			return true;
		}

		return false;
	}

	@Override
	public void update()
	{
		SoundManager sm = SoundManager.getInstance();
		//花火とか
		Object.UpdateAll();
		EffectObject.UpdateAll();
		m_nFireWorksFrameCount++;
		if(m_nFireWorksFrameCount > DIALOG_FRAME_COUNT)
		{
			m_nFireWorksFrameCount = 0;
			// Each burst has 6 to 15 particles at a random point in the -1 to 1 square.
			int nCreateNum = 	(int)(Math.random() * 10) + 6;
			Vector2 Pos = new Vector2((float)Math.random() * 2.0f - 1.0f, (float)Math.random() * 2.0f - 1.0f);
			MainActivity.m_pEffectManager.CreateFireworksEffect(nCreateNum, Pos, R.drawable.shadow02);
		}
		if(m_bActivityCancelFlag2)
		{
			// ステージクリアの処理
			switch(m_sFlow)
			{
				// Clearが降りてくる
				case ONE:
					// A touch down seen in phase ONE skips the rise and snaps the banner into
					// place.
					if(!m_bTouchFlag)
					{
						// The banner rises 1/60 per frame, so from -1 it reaches 0 after about 60
						// frames.
						m_fMoveY = 1.0f / 60.0f;
						Vector2 cellpos = new Vector2();
						if(m_pClearCell != null)
						{
							cellpos = m_pClearCell.getPos();
						}
						// The check comes before the move, so once y reaches 0 it is clamped,
						// m_fMoveY becomes 0, and the following UpdatePos call leaves the banner
						// in place.
						if(cellpos.y >= 0)
						{
							cellpos.y = BACKGROUND_FINALPOS_Y;
							if(m_pClearCell != null)
							{
								m_pClearCell.setPos(cellpos);
							}
							m_sFlow = FLOW.TWO;
							m_fMoveY = BACKGROUND_FINALPOS_Y;
							m_fCount = 0.0f;
						}
						UpdatePos(m_fMoveY);
					}
					else
					{
						// タッチされたらClearが入る。
						if(m_pClearCell != null)
						{
							Vector2 Pos = new Vector2(0.0f, BACKGROUND_FINALPOS_Y);
							m_pClearCell.setPos(Pos);
						}
						m_sFlow = FLOW.TWO;
						m_fMoveY = 0.0f;
						m_bTouchFlag = false;
					}
					break;
				// タイマー表示
				case TWO:
					m_fCount += 1.0f;
					if(m_fCount > FRAME_COUNT)
					{
						m_fCount = 0.0f;
						//フローの切り替え
						m_sFlow = FLOW.THREE;
						m_bTimerVisible = true;
						sm.playSE(SoundManager.BOM, 0);
					}
					break;
				// 降車人数表示
				case THREE:
					m_fCount += 1.0f;
					if(m_fCount > FRAME_COUNT)
					{
						m_fCount = 0.0f;
						//フローの切り替え
						m_sFlow = FLOW.FOUR;
						m_bPersonVisible = true;
						sm.playSE(SoundManager.BOM, 0);
					}
					break;
				// スコア表示
				case FOUR:
					m_fCount += 1.0f;
					if(m_fCount > AGE)
					{
						m_fCount = 0.0f;
						//フローの切り替え
						m_sFlow = FLOW.FIVE;
						m_bScoreVisible = true;
						sm.playSE(SoundManager.BOM, 0);
					}
					break;
				// 星の処理
				case FIVE:
					// UpdateStar moves m_sFlow on to SIX once every earned star has landed.
					UpdateStar();
					break;
				// ダイアログの処理
				case SIX:
					m_fCount += 1.0f;
					// The dialog appears 121 frames after the stars finish; after that the count
					// keeps cycling and only sets the already-true flag again.
					if(m_fCount > FRAME_COUNT)
					{
						m_fCount = 0.0f;
						m_bDialogFlag = true;
					}
					break;
			}
		}
		else
		{
			// Non-animated path: everything is shown at once, the banner is put at rest, and the
			// dialog is enabled on every frame.
			m_fCount = 0.0f;
			if(m_pClearCell != null)
			{
				Vector2 pos = m_pClearCell.getPos();
				pos.y = 0.0f;
				m_pClearCell.setPos(pos);
			}
			m_sFlow = FLOW.FIVE;
			m_fMoveY = 0.0f;
			m_bTouchFlag = false;
			m_bTimerVisible = true;
			m_bPersonVisible = true;
			m_bScoreVisible = true;
			m_bDialogFlag = true;
		}
		// With the animation off, UpdateStar runs here each frame and jumps every earned star to
		// the end of its curve.
		if(!m_bActivityCancelFlag2)
		{
			UpdateStar();
		}
		if(m_pScore != null)
		{
			m_pScore.update();
		}
		if(m_pTime != null )
		{
			m_pTime.update();
		}
		if(m_pGetOffPerson != null)
		{
			m_pGetOffPerson.update();
		}
		if(m_pDialog != null)
		{
			m_pDialog.Update();
		}
	}

	@Override
	public void draw(GL10 gl)
	{
		// Drawing goes back to front: background objects, banner, the three numbers, stars, then
		// the dialog and effects on top; glLoadIdentity resets the current matrix before the
		// banner and again before the dialog.
		Object.DrawAll(gl);
		gl.glLoadIdentity();
		if(m_pClearCell != null)
		{
			m_pClearCell.draw(gl);
		}
		if(m_bScoreVisible && m_pScore != null)
		{
				m_pScore.draw(gl);

		}
		if(m_bTimerVisible  && m_pTime != null)
		{
			m_pTime.draw(gl);

		}
		if(m_bPersonVisible  && m_pGetOffPerson != null)
		{
			m_pGetOffPerson.draw(gl);
		}
		//ゲットした星の表示
		for(int i = 0; i < STAR_NUM; i++)
		{
			if(m_bStarVisibleFlag[i])
			{
				m_pStarchip[i].draw(gl);
			}
		}
		gl.glLoadIdentity();
		if(m_bDialogFlag && m_pDialog != null)
		{
			m_pDialog.Draw(gl);
		}
		// エフェクトの描画
		EffectObject.DrawAll(gl);
	}

	@Override
	public void touch(float x, float y, int act)
	{
		SoundManager sm = SoundManager.getInstance();
		// Touches before initializeData has run, or after a dialog choice, are ignored.
		if(m_bTouchBeginFlag)
		{
			if(!m_bSelectFlag)
			{
				switch (act)
				{
					// タッチしたとき
					case MotionEvent.ACTION_DOWN:
						// Set on any press; only phase ONE reads and clears it.
						m_bTouchFlag = true;
						if(m_bDialogFlag && m_pDialog != null)
						{
							// A press on the dialog only darkens the button under the finger; the
							// choice is taken on release.
							m_pDialog.OnButtonBlackOut(x, y);
						}
						break;
					// タッチを離したとき
					case MotionEvent.ACTION_UP:
						// スキップする処理
						if(m_sFlow == FLOW.TWO || m_sFlow == FLOW.THREE || m_sFlow == FLOW.FOUR)
						{
							// Releasing during phases TWO to FOUR reveals all three numbers and
							// jumps to the star phase.
							m_bTimerVisible = true;
							m_bPersonVisible = true;
							m_bScoreVisible  = true;
							m_sFlow = FLOW.FIVE;
							m_fCount = 0.0f;
							sm.playSE(SoundManager.BOM, 0);
						}
						if(m_bDialogFlag && m_pDialog != null)
						{
							// OnButtonTurn gives the button under the release point; any other
							// result does nothing.
							switch (m_pDialog.OnButtonTurn(x,y))
							{
								case NEXT:
									sm.playSE(SoundManager.MENU, 0);
									// The station is advanced first; if the new id is 0, the door
									// closes back to the menu instead of starting a new game.
									Stage.nextStation();
									if(Stage.getStationId() == 0)
									{
										Fade.CloseDoorAfterAction(Manager.STATUS.STATE_MENU, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
									}
									else
									{
										Fade.CloseDoorAfterAction(Manager.STATUS.STATE_GAME, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
									}
									m_bSelectFlag = true;
									break;
								case RETRY:
									sm.playSE(SoundManager.MENU, 0);
									// Retry reloads the game state without advancing the station.
									Fade.CloseDoorAfterAction(Manager.STATUS.STATE_GAME, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
									m_bSelectFlag = true;
									break;
								case TWITTER:
									sm.playSE(SoundManager.MENU, 0);
									// Builds a plain-text share intent carrying the score and
									// opens the system chooser; m_bSelectFlag is set before the
									// launch, so no further choice is handled meanwhile.
									Intent twi = new Intent(Intent.ACTION_SEND);
									twi.setType("text/plain");
									twi.putExtra(Intent.EXTRA_SUBJECT, "おすすめゲームだよ！");
									try{
										String tweet = "電車からGo!\n"
												      +"ベストスコア："+ m_pScore.GetValue()+"　"
														+"\nこのスコアを君は超えられるか？\n"
														+" http://game.example/" +"#電車"+"#Go"+"#Train"+"#android"+"#アプリ"+" #ゲーム";
										twi.putExtra(Intent.EXTRA_TEXT, tweet);
										m_bSelectFlag = true;
										String title = "Select an action for URL";
									    ((Activity)MainActivity.getContext()).startActivityForResult(Intent.createChooser(twi, title), 0);

									}
									catch(ActivityNotFoundException e)
									{

									}
									break;
								case EXIT:
									sm.playSE(SoundManager.MENU, 0);
									// Exit also advances the station before returning to the menu.
									Stage.nextStation();
									Fade.CloseDoorAfterAction(Manager.STATUS.STATE_MENU, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
									m_bSelectFlag = true;
									break;
								default:
									break;
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Double touches are not handled on this screen.
	 */
	public void DoubleTouch(float x, float y, int act) {}

	//背景の移動
	//スクロールでの移動
	public void UpdatePos(float MoveY)
	{
			//背景移動
			if(m_pClearCell != null)
			{
				// Adds MoveY to the banner's current y and writes it back; phase ONE calls this
				// with 1/60 per frame.
				Vector2 pos = new Vector2();
				pos = m_pClearCell.getPos();
				pos.y += MoveY;
				m_pClearCell.setPos(pos);
			}
	}

	//フリックイベント
	@Override
	public boolean fling(float x, float y)
	{
		// Flings are not handled, so false is returned.
		return false;
	}
	//ダブルタップイベント
	@Override
	public boolean doubleTap(float x, float y, int act)
	{
		// Double taps are not handled, so false is returned.
		return false;
	}

	/**
	 * Drives the earned stars and returns false in every path; the call in update ignores the
	 * result.
	 */
	public boolean UpdateStar()
	{

		// Without animation, the stars are chosen and EndBezier is applied to each at once, then
		// m_sFlow moves to SIX; this runs on every frame of that path.
		if(!m_bActivityCancelFlag2)
		{
			switch(m_nStarNum)
			{
			// 1 star lights the middle slot, 2 stars the outer slots, and 3 all slots; any other
			// value falls back to the middle one.
			case 1:
				m_bStarVisibleFlag[1] = true;
				m_bStarUpdateFlag[1] = true;
				break;
			case 2:
				m_bStarVisibleFlag[0] = true;
				m_bStarUpdateFlag[0] = true;
				m_bStarVisibleFlag[2] = true;
				m_bStarUpdateFlag[2] = true;
				break;
			case 3:
				for(int nCnt = 0; nCnt < STAR_NUM; nCnt++)
				{
					m_bStarVisibleFlag[nCnt] = true;
					m_bStarUpdateFlag[nCnt] = true;
				}
				break;
			default:
				m_bStarVisibleFlag[1] = true;
				m_bStarUpdateFlag[1] = true;
				break;
			}

			for(int i = 0; i < STAR_NUM; i++)
			{
				if(m_bStarVisibleFlag[i])
				{
					if(m_bStarUpdateFlag[i])
					{
						m_pStarchip[i].EndBezier();
					}
				}
			}
			m_sFlow = FLOW.SIX;
			return false;
		}

		switch(m_sStarFlow)
		{
			// どの星を出すか
			case ONE:
				// Same slot choice as the non-animated path above.
				switch(m_nStarNum)
				{
				case 1:
					m_bStarVisibleFlag[1] = true;
					m_bStarUpdateFlag[1] = true;
					break;
				case 2:
					m_bStarVisibleFlag[0] = true;
					m_bStarUpdateFlag[0] = true;
					m_bStarVisibleFlag[2] = true;
					m_bStarUpdateFlag[2] = true;
					break;
				case 3:
					for(int nCnt = 0; nCnt < STAR_NUM; nCnt++)
					{
						m_bStarVisibleFlag[nCnt] = true;
						m_bStarUpdateFlag[nCnt] = true;
					}
					break;
				default:
					m_bStarVisibleFlag[1] = true;
					m_bStarUpdateFlag[1] = true;
					break;
				}

				m_sStarFlow = FLOW.TWO;
				break;

			// 星の処理
			case TWO:

				for(int i = 0; i < STAR_NUM; i++)
				{
					if(m_bStarVisibleFlag[i])
					{
						if(m_bStarUpdateFlag[i])
						{
							// Each travelling star advances one step; when it reports its end, 6
							// to 15 particles burst at its position, and it stops updating but
							// stays visible.
							m_pStarchip[i].update();
							if(m_pStarchip[i].GetEndFlag())
							{
								Vector2 pos = m_pStarchip[i].GetPos();
								// 流れ星のとき
								int nCreateNum = 	(int)(Math.random() * 10) + 6;
								MainActivity.m_pEffectManager.CreateRandomCircleEffect(nCreateNum, pos, R.drawable.shadow02);
								m_bStarUpdateFlag[i] = false;
							}
						}
					}
				}

				// 全部終わったかの確認
				boolean bStarUpdating = false;
				// Phase THREE is entered only once no slot is still travelling, so all stars land
				// before the dialog timer starts.
				for(int i = 0; i < STAR_NUM; i++)
				{
					if(m_bStarUpdateFlag[i])
					{
						bStarUpdating = true;
					}
				}

				// 終わっていたら次へ
				if(!bStarUpdating)
				{
					m_sStarFlow = FLOW.THREE;
				}
				break;

			// 評価の表示
			case THREE:
				// Switching to SIX makes update start the dialog countdown.
				m_sFlow = FLOW.SIX;
				break;

			default:
				break;
		}
		return false;
	}
}
