/*
 * Runs the interactive tutorial as a State. initializeTexture loads and binds every texture,
 * renders the two caption lines and creates the score, time and remaining-person counters.
 * initializeData then lays out the screen squares, seats 36 passengers and marks some of them to
 * get off, so it must run after initializeTexture. Progress is held in phase plus cntString,
 * numbered 0 to 10. touch advances most steps on ACTION_DOWN, update moves step 2 to 3 when a
 * passenger reaches a goal, and doubleTap jumps to step 7. draw re-renders the caption textures
 * whenever cntString has changed, and places the finger or arrow hint for the current step using
 * offset.
 */
package jp.brilavia.android.densya_kara_go;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * チュートリアル状態を管理するクラス
 */
public final class Tutorial implements State {	

	// テクスチャの番号
	private static final int
		BG_GAMEBG			= 0,
		BG_INFO				= 1,
		BG_STATION			= 2,
		BG_ARROW			= 3,
		BG_FINGER			= 4,
		BG_STRINGBG			= 5,
		BG_MASCOT			= 6,
		BG_STRING_TOP		= 7,
		BG_STRING_BOTTOM	= 8,
		BG_BUTTON			= 9,
		BG_MAX				= 10;

	// ボタン画像の切り替えフレーム
	private static final int
		BUTTON_ANIM_FRAME_1	= 25,
		BUTTON_ANIM_FRAME_2	= 50;
	
	// チュートリアルでの説明フェイズ
	private static final int
		PHASE_TOUCH		= 0,
		PHASE_MOVE		= 1,
		PHASE_DOUBLETAP	= 2;
	
	// 背景関係
	private Square[]	bg;
	/**
	 * Texture handles indexed by the BG_* constants; the STRING_TOP and STRING_BOTTOM slots hold
	 * textures rendered from text by setString, and they are replaced on every caption change.
	 */
	private int[]		imgBg;
	/**
	 * String resource ids, not texture handles, for the top and bottom caption lines of the
	 * current step.
	 */
	private int[]		imgString;
	private int[]		imgPassenger;
	/**
	 * Button animation counter; it runs 0 to 50, then resets.
	 */
	private int			cntFrame;
	/**
	 * Tutorial step; touch, update and doubleTap change it, and draw picks the hint from it
	 * together with phase.
	 */
	private int			cntString;
	/**
	 * Step whose caption was last rendered; draw compares it with cntString to decide when to call
	 * setString again.
	 */
	private int			preCntString;
	private int			phase;
	private boolean		buttonVisible;
		
	// 文字のオブジェ
	private static Score					score;			// 得点
	private Time							time;			// 残り時間;
	private Score							m_pRemainPerson;// 降りてない人の数;
 	
	// 正弦波関係
	private float	offset;
	private float	radian;
	
	/**
	 * Remaining seat quota per passenger type, in the same order as imgPassenger.
	 */
	private int[]	passenger;
	
	// 出す人の最大人数
	private static final int MAX_PASSENGER		= 36;
	
	/**
	 * Index 15 is the passenger the first hint points at and the one the first touch must hit; -1
	 * as an ARGB int is 0xFFFFFFFF, opaque white.
	 */
	private static final int
	GET_OFF_PASSENGER	= 15,
	COLOR_WHITE			= -1;
	
	// コンストラクタ
	public Tutorial() {
		// 座標が変化する点持ち用
		new MeshField(new Vector2(0.17916667f,-0.100000f), Game.POLYGON_NUM_X, Game.POLYGON_NUM_Y);
		// 予め使う人達を取得しておく
		new PersonManager();
	}
	
	// テクスチャの初期化
	public void	initializeTexture(GL10 gl)
	{
		// 先にテクスチャを読み込む
		Texture.AddLoadTexture(R.drawable.info2);
		// Each resource is only queued here; the handles read by GetBindTexture below exist only
		// after the single Texture.load call.
		Texture.AddLoadTexture(R.drawable.yamanote_info);
		Texture.AddLoadTexture(R.drawable.tutorialbg);
		Texture.AddLoadTexture(R.drawable.button);
		Texture.AddLoadTexture(R.drawable.mascot);
		Texture.AddLoadTexture(R.drawable.arrow);
		Texture.AddLoadTexture(R.drawable.finger);
		Texture.AddLoadTexture(R.drawable.train);
		// 文字のエフェクト関係
		Texture.AddLoadTexture(R.drawable.number);
		Texture.AddLoadTexture(R.drawable.shadow02);
		Texture.AddLoadTexture(R.drawable.angelring);
		Texture.AddLoadTexture(R.drawable.smoke);
		Texture.AddLoadTexture(R.drawable.magicsquare);
		Texture.AddLoadTexture(R.drawable.cyclone);
		Texture.AddLoadTexture(R.drawable.hearteffect);
		
		// 人達のテクスチャ
		Texture.AddLoadTexture(R.drawable.dk);
		Texture.AddLoadTexture(R.drawable.yopparai);
		Texture.AddLoadTexture(R.drawable.jk);
		Texture.AddLoadTexture(R.drawable.train);
		Texture.AddLoadTexture(R.drawable.info2);
		Texture.AddLoadTexture(R.drawable.ojiityanset);
		Texture.AddLoadTexture(R.drawable.elder);
		Texture.AddLoadTexture(R.drawable.boy);
		Texture.AddLoadTexture(R.drawable.girl);
		Texture.AddLoadTexture(R.drawable.sarari);
		Texture.AddLoadTexture(R.drawable.newol);
		Texture.AddLoadTexture(R.drawable.japaneseotaku);
		//テクスチャを一括でロードする
		Texture.load(gl);
		
		// 背景関係
		imgBg		 	= new int[BG_MAX];
		// Text squares are not bound here; setString fills imgBg[BG_STRING_TOP] and
		// imgBg[BG_STRING_BOTTOM] from these ids.
		imgString	 	= new int[2];
		imgPassenger	= new int[10];
		
		// 背景のテクスチャの番号を登録
	    imgBg[BG_GAMEBG]	= Texture.GetBindTexture(R.drawable.train);
		imgBg[BG_INFO]		= Texture.GetBindTexture(R.drawable.info2);
		imgBg[BG_BUTTON]	= Texture.GetBindTexture(R.drawable.button);
		imgBg[BG_STRINGBG]	= Texture.GetBindTexture(R.drawable.tutorialbg);
		imgBg[BG_MASCOT]	= Texture.GetBindTexture(R.drawable.mascot);
		imgBg[BG_ARROW]		= Texture.GetBindTexture(R.drawable.arrow);
		imgBg[BG_FINGER]	= Texture.GetBindTexture(R.drawable.finger);
		imgBg[BG_STATION]	= Texture.GetBindTexture(R.drawable.yamanote_info);
		// 文字
		imgString[0] = R.string.tutorial_string_11;
		imgString[1] = R.string.tutorial_string_12;
		
		// 人のテクスチャの番号を登録
		imgPassenger[0]	= Texture.GetBindTexture(R.drawable.sarari);
		imgPassenger[1]	= Texture.GetBindTexture(R.drawable.newol);
		imgPassenger[2]	= Texture.GetBindTexture(R.drawable.dk);
		imgPassenger[3]	= Texture.GetBindTexture(R.drawable.jk);
		imgPassenger[4]	= Texture.GetBindTexture(R.drawable.ojiityanset);
		imgPassenger[5]	= Texture.GetBindTexture(R.drawable.elder);
		imgPassenger[6]	= Texture.GetBindTexture(R.drawable.boy);
		imgPassenger[7]	= Texture.GetBindTexture(R.drawable.girl);
		imgPassenger[8]	= Texture.GetBindTexture(R.drawable.japaneseotaku);
		imgPassenger[9]	= Texture.GetBindTexture(R.drawable.yopparai);
		
		// Must follow the imgString setup, because it reads those ids and writes the text texture
		// slots that initializeData needs.
		setString(gl);
		
		// キャラの初期化
		PersonManager.initialize(gl);
		
		// 文字列関係
		score	= new Score(0, Const.SCORE_FIGURE);
		time	= new Time(900);
		m_pRemainPerson = new Score(15, 2);
		
		// 使う数字のテクスチャを設定する
		score.initializeTexture(0.3f,  0.69f,  0.1f, 0.1f);
		time.initializeTexture (0.25f, 0.87f, 0.1f, 0.1f);
		m_pRemainPerson.initializeTexture(Game.REMAIN_PERSON_POS_X, Game.REMAIN_PERSON_POS_Y, Game.REMAIN_PERSON_SIZE_X, Game.REMAIN_PERSON_SIZE_Y);
	}
	
	// データの初期化
	public boolean initializeData()
	{
		// Resets the step, so calling initializeData again restarts the tutorial from step 0.
		phase	  = PHASE_TOUCH;
		cntString = 0;
		buttonVisible = true;

		// 一応bgを分ける
		bg = new Square[BG_MAX];
				
		// 背景関係のデータ初期化
		if(imgBg == null)		return false;
		// 画面全体の背景
		bg[BG_GAMEBG] = new Square (imgBg[BG_GAMEBG],     0f, 0.072f, 2f,2f, 1f,1f);
		// ボタン
		bg[BG_BUTTON] = new Square (imgBg[BG_BUTTON], 0.875f,-0.737f, 0.125f,0.125f, 0.5f,1f);
		// テキスト枠
		bg[BG_STRINGBG] = new Square (imgBg[BG_STRINGBG],     0f, -0.612f, 2f,0.4f, 1f,1f);
		// マスコット
		bg[BG_MASCOT] = new Square (imgBg[BG_MASCOT],   -0.8f, -0.612f, 0.4f,0.4f,    1f,1f);	
		// テキスト
		bg[BG_STRING_TOP] = new Square (imgBg[BG_STRING_TOP], 0.2f, -0.53075f,  2f,1f,    1f,1f);	
		// The text squares use the texture handles that setString produced during
		// initializeTexture.
		bg[BG_STRING_BOTTOM] = new Square (imgBg[BG_STRING_BOTTOM],   0.2f, -0.65575f,  2f,1f,    1f,1f);
		// 矢印
		bg[BG_ARROW] = new Square (imgBg[BG_ARROW], 0f, 0f,
				MeshField.getGridSize().x, MeshField.getGridSize().y, 1f, 1f);
		// 指
		bg[BG_FINGER] = new Square (imgBg[BG_FINGER], 0f, 0f,
				MeshField.getGridSize().x, MeshField.getGridSize().y, 1f, 1f);

		bg[BG_INFO] = new Square (imgBg[BG_INFO],     0f, 0.8f, 2f,0.4f, 1f,1f);
		// The last argument is one twenty-ninth, so only a thin strip of the station texture is
		// shown.
		bg[BG_STATION] = new Square (imgBg[BG_STATION], -0.45f, 0.9f, 1.2f,0.2f, 1f, 0.03448276f);

		// 拡大する
		bg[BG_STRING_TOP].setScale(1.05f, 1.5f);
		bg[BG_STRING_BOTTOM].setScale(1.05f, 1.5f);
		bg[BG_FINGER].setScale(1.5f, 1.5f);

		// 文字を初期化
		if(score == null) return false;
		score.initializeData();
		score.setColor(0f, 1f, 0f, 1f);
		score.SetValue(0);
		
		score.update();	// 単位の変化を画像に反映
		
		if(time == null) return false;
		time.initializeData();
		time.setColor(1f, 0.98f, 0.0f, 1f);
		
		if(m_pRemainPerson == null) return false;
		m_pRemainPerson.initializeData();
		m_pRemainPerson.setColor(1f, 1f, 1f, 1f);
		m_pRemainPerson.update();

		// 駅表示を作り直す
		bg[BG_STATION] = new Square (imgBg[BG_STATION], -0.45f, 0.9f, 1.2f,0.2f, 1f, 0.03448276f);

		// 出す人のパーセンテージを決める
		//Rate(%)	sarari	newol	dk		jk		ojiityanset	elder	boy		girl	japaneseotaku	yopparai
		int[] rate = {30,        20,     10,     20,     3,      3,			3,			3,			3,			3};
		// Integer division gives quotas of 10, 7, 3 and 7 for the first four types and 1 for each
		// of the other six, 33 in all.
		passenger = new int[10];
		// 各タイプの人数の最大値を求める
		for(int i=0;i<passenger.length;i++)			passenger[i] = rate[i]*MAX_PASSENGER/100;
		
		// 座席の数だけ人格を割り振り、人をつけて電車に出現させる
		int consignmentMax		= 0;
		int[] consignment	= new int[MAX_PASSENGER];	// 人格を入れる場所
		int[] visiblearray	= new int[MAX_PASSENGER];	// 出す人を選択する
		
		// 出す人を制限数から選択しておく
		int  tempcount;
		for(tempcount=0;tempcount<MAX_PASSENGER;tempcount++)						visiblearray[tempcount] = tempcount;
		// Each of the 36 passes takes one slot from the first type that still has quota. After 33
		// passes every quota is zero, so the last 3 entries stay 0, the first type.
		for(int all=0;all<MAX_PASSENGER;all++)
			{for(int each=0;each<passenger.length;each++){if(passenger[each] > 0){passenger[each]--; consignment[consignmentMax]=each; consignmentMax++; break;}}}
		
		// 出す人をシャッフルしておく
		Game.ShuffleArray(consignment);
		Game.ShuffleArray(visiblearray);

		// 出現させる
		for(int j=0;j<MAX_PASSENGER;j++)		PersonManager.create(j, j, imgPassenger[consignment[j]], false);

		// 降りる人全員のステータスを途中下車に変更する
		PersonManager.getPersonList(5).setStatus(Person.STATUS.GETOFF);
		PersonManager.getPersonList(6).setStatus(Person.STATUS.GETOFF);
		PersonManager.getPersonList(7).setStatus(Person.STATUS.GETOFF);
		PersonManager.getPersonList(8).setStatus(Person.STATUS.GETOFF);
		PersonManager.getPersonList(9).setStatus(Person.STATUS.GETOFF);
		PersonManager.getPersonList(13).setStatus(Person.STATUS.GETOFF);
		PersonManager.getPersonList(GET_OFF_PASSENGER).setStatus(Person.STATUS.GETOFF);
		PersonManager.getPersonList(20).setStatus(Person.STATUS.GETOFF);
		PersonManager.getPersonList(32).setStatus(Person.STATUS.GETOFF);
		
		return true;
	}
	
	// 毎フレームの更新処理
	public void update()
	{
		// エフェクトの更新
		EffectObject.UpdateAll();
		// アニメパータンの更新
		PersonManager.update();
		// 降りていない人数を数える
		int passengers = PersonManager.CheckGetOffPersonNum();
		
		if(time != null)
		{
			time.update();
		}
		if(score != null)
		{
			score.update();
		}
		if(m_pRemainPerson != null)
		{
			// The counter is refreshed every frame from PersonManager's count of passengers who
			// have not yet got off.
			m_pRemainPerson.SetValue(passengers);
			m_pRemainPerson.update();
		}
		// Step 2 waits until any passenger reports its goal flag, then shows the step 3 text and
		// the button. The check runs only in this step, so later goals change nothing here.
		if(phase == PHASE_MOVE && cntString == 2)
		{
			for(int i=0;i<MAX_PASSENGER;i++)
			{
				if(PersonManager.getPersonList(i).GetGoalFlag())
				{
					imgString[0] = R.string.tutorial_string_31;
					imgString[1] = R.string.tutorial_string_32;
					buttonVisible = true;
					cntString     = 3;
					break;
				}
			}
		}
	
		// ボタン画像のアニメーション
		if(cntFrame < BUTTON_ANIM_FRAME_1)
		{
			// Frames 0 to 24 show the left half of the button texture and frames 25 to 49 the
			// right half. At 50 the counter resets without changing the texcoord, so one cycle
			// lasts 51 updates.
			bg[BG_BUTTON].setTexcoord(0.0f, 0.0f, 0.5f, 1.0f);
			cntFrame++;
		}
		else if(cntFrame < BUTTON_ANIM_FRAME_2)
		{
			bg[BG_BUTTON].setTexcoord(0.5f, 0.0f, 0.5f, 1.0f);
			cntFrame++;
		}
		else	cntFrame = 0;

		// 指と矢印を揺らす
		offset		= (float)Math.cos(radian) * 0.04f;
		radian		+= 0.1f;
	}
	
	public void draw(GL10 gl)
	{	
		// 背景の表示
		if(bg != null)
		{
			// Draws indices 0 to 2, the game background, info bar and station strip, beneath the
			// passengers.
			for(int i=0;i<BG_ARROW;i++)
			{
				if(bg[i] != null)	bg[i].draw(gl);
			}
		}
	
		// 人を表示
		PersonManager.draw(gl);
		// 文字の表示
		if(time != null)
		{
			time.draw(gl);
		}
		if(score != null)
		{
			score.draw(gl);
		}
		if(m_pRemainPerson != null)
		{
			m_pRemainPerson.draw(gl);
		}
		
		// 背景の表示
		if(bg != null)
		{
			// Draws the text frame, mascot and both caption lines, indices 5 to 8, above the
			// passengers and counters.
			for(int i=BG_STRINGBG;i<BG_BUTTON;i++)
			{
				if(bg[i] != null)
				{
					// イメージを書き換える必要があるか
					Square work = bg[i];
					// Because preCntString is updated at once, the re-render runs at most once per
					// draw, on the first square drawn.
					if(preCntString != cntString)
					{
						setString(gl);
						preCntString = cntString;
					}
					
					// Rebinding each frame picks up the new text texture handles after setString
					// has replaced them.
					work.setTexture(imgBg[i]);
					work.draw(gl);
				}
			}
			
			// 背景の表示
			if(buttonVisible)
			{
				if(bg[BG_BUTTON] != null) bg[BG_BUTTON].draw(gl);
			}
		}
		
		// グラフィックの表示位置を調整
		Vector2	size;
		Vector2	bgpos;
		Vector2	pos;
		switch(phase)
		{
			case PHASE_TOUCH:
			{
				// 指の表示
				Person person = PersonManager.getPersonList(GET_OFF_PASSENGER);
				if(person != null)
				{
					if(cntString == 1)
					{
						bgpos = person.getPos();
						pos   = new Vector2();
						pos.x = bgpos.x + 0.15f;
						pos.y = bgpos.y + 0.05f;
						bg[BG_FINGER].setPos(pos);
						// With offset at ±0.04 this gives 72/π, an angle swing of about ±22.9.
						bg[BG_FINGER].setAngle(offset*1800/3.1415927f);
						bg[BG_FINGER].draw(gl);
					}
				}
				break;
			}
			case PHASE_MOVE:
			{
				if(cntString == 2)
				{
					// グリッドのサイズを取得し、表示する
					size  = MeshField.getGridSize();
					bgpos = new Vector2();
					
					MeshField.getGridPos(bgpos, GET_OFF_PASSENGER);
					// The condition reduces to offset*10 > size.y, so offset is capped at a tenth
					// of the grid cell height.
					if (size.y*-0.5f + offset*10.0f > size.y*0.5f)	offset = 1.0f*size.y*0.1f;
					pos = new Vector2();
					// The finger starts at the left edge of passenger 15's grid cell and slides by
					// offset*15, up to ±0.6.
					pos.x = bgpos.x - size.x*0.5f + offset*15f;
					pos.y = bgpos.y + 0.12f;
					
					bg[BG_FINGER].setPos(pos);
					bg[BG_FINGER].setAngle(45);
					bg[BG_FINGER].draw(gl);
					// Resetting after π keeps radian in one half cosine swing, so offset runs from
					// 0.04 down to -0.04 and then jumps back, giving a one-way drag motion.
					if (radian > 3.1415927f)	radian = 0;
				}
				break;
			}
			case PHASE_DOUBLETAP:
			{
				if(cntString == 6)
				{
					// In step 6 the double-tap hint points at passenger 12.
					Person person = PersonManager.getPersonList(12);
					if(person != null)
					{
						bgpos = person.getPos();
						pos   = new Vector2();
						pos.x = bgpos.x + 0.15f;
						pos.y = bgpos.y + 0.05f;
						bg[BG_FINGER].setPos(pos);
						// The divisor is four times larger than in the touch step, giving a
						// quarter of that swing, about ±5.7.
						bg[BG_FINGER].setAngle(offset*1800/(3.1415927f*4));
						bg[BG_FINGER].draw(gl);
					}
				}
				else if(cntString == 7)
				{
					pos   = new Vector2();
					pos.x = -0.5f;
					pos.y = 0.85f+offset;
					
					// The scale and the zero angle persist on the Square, so step 8 reuses them.
					// The angle had been set to -90 at step 1.
					bg[BG_ARROW].setScale(1.2f, 1.2f);
					bg[BG_ARROW].setPos(pos);
					bg[BG_ARROW].setAngle(0f);
					bg[BG_ARROW].draw(gl);
				}
				else if(cntString == 8)
				{	
					pos = new Vector2();
					pos.x = 0.5f;
					pos.y = 0.85f+offset;
					bg[BG_ARROW].setPos(pos);
					bg[BG_ARROW].draw(gl);
				}
				break;
			}
			default:
			{
				break;
			}
		}

		// エフェクトの描画
		EffectObject.DrawAll(gl);
	}
	
	public void touch(float x, float y, int act)
	{
		
		// Only ACTION_DOWN advances steps; ACTION_UP releases and ACTION_MOVE drags through
		// PersonManager in every step.
		switch (act)
		{
			case 	MotionEvent.ACTION_DOWN: 
			{
				
				switch(phase)
				{
					case PHASE_TOUCH:
					{
						switch(cntString)
						{
							// Any tap in step 0 advances to step 1 and hides the button.
							case 0:
							{
								imgString[0] = R.string.tutorial_string_13;
								imgString[1] = R.string.tutorial_string_14;
								buttonVisible = false;
								cntString   = 1;
								break;
							}
							case 1:
							{
								// Step 1 advances only when the tap lands on grid index 15. Other
								// taps are ignored and not forwarded.
								if(MeshField.collision(new Vector2(x, y)) == GET_OFF_PASSENGER)
								{
									bg[BG_ARROW].setAngle(-90f);
									PersonManager.touch(x,y);
									imgString[0] = R.string.tutorial_string_21;
									imgString[1] = R.string.tutorial_string_22;
									phase = PHASE_MOVE;
									cntString  = 2;
								}
								break;
							}
							default:
							{
								PersonManager.touch(x,y);
								break;
							}
						}
						break;
					}
					case PHASE_MOVE:
					{
						// Every tap in this phase is forwarded first. Step 2 has no case here and
						// advances only through update's goal check.
						PersonManager.touch(x,y);
						switch(cntString)
						{
							case 3:
							{
								imgString[0] = R.string.tutorial_string_33;
								imgString[1] = R.string.tutorial_string_34;
								cntString = 4;
								break;
							}
							case 4:
							{
								imgString[0] = R.string.tutorial_string_35;
								imgString[1] = R.string.tutorial_string_36;
								cntString = 5;
								break;
							}
							case 5:
							{
								imgString[0] = R.string.tutorial_string_37;
								imgString[1] = R.string.tutorial_string_38;
								buttonVisible = false;
								phase = PHASE_DOUBLETAP;
								cntString  = 6;
								// Step 6 has no touch case; only a successful doubleTap moves it
								// on.
								break;
							}
						}
						break;
					}
					case PHASE_DOUBLETAP:
					{
						// In steps 7 to 10 each tap advances one caption.
						PersonManager.touch(x,y);
						
						switch(cntString)
						{
							case 7:
							{
								imgString[0] = R.string.tutorial_string_43;
								imgString[1] = R.string.tutorial_string_44;
								cntString = 8;
								break;
							}
							case 8:
							{
								imgString[0] = R.string.tutorial_string_45;
								imgString[1] = R.string.tutorial_string_46;
								cntString = 9;
								break;
							}
							case 9:
							{
								imgString[0] = R.string.tutorial_string_47;
								imgString[1] = R.string.tutorial_string_48;
								cntString = 10;
								break;
							}
							case 10:
							{
								// タッチしたら、チュートリアル終了
								Manager.SetScore(0);
								Manager.SetTherestTime(-1);
								Manager.SetGetOffMaxTime(0);
								Fade.CloseDoorAfterAction(Manager.STATUS.STATE_MENU, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
								break;
							}
							default:
							{
								break;
							}
						}
						break;
					}
					default:
					{
						PersonManager.touch(x,y);
						break;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				PersonManager.release();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				PersonManager.change(x,y);
				break;
			}
		}
	}
	
	public boolean doubleTap(float x, float y, int act) {
		// From step 5 on this returns true whether or not the double touch succeeded, and false
		// before that. A success in step 5 jumps straight to step 7, skipping step 6.
		if(cntString > 4)
		{
			if(PersonManager.DoubleTouch(x, y, act) == true)
			{
				// Each success adds 100 and sets step 7 in the double tap phase, so a success in
				// steps 7-10 also adds score and sets the text back to step 7.
				score.afterAdd(100);
				imgString[0] = R.string.tutorial_string_41;
				imgString[1] = R.string.tutorial_string_42;
				buttonVisible = true;
				phase = PHASE_DOUBLETAP;
				cntString = 7;
			}
			return(true);
		}
		else
		{
			return(false);
		}
	}
	
	/**
	 * Flings are not handled.
	 */
	public boolean fling(float x, float y){
		return false;
	}
	
	/**
	 * Renders each caption line centred on its own 512x512 bitmap and uploads it as a texture. The
	 * draw loop and initializeTexture call this whenever the captions change.
	 */
	private void setString(GL10 gl)
	{
		Paint				paint		 = new Paint();
		// These metrics come from the default paint; they are read again into the same object
		// after the text size is set.
		Paint.FontMetrics	fontMetrics  = paint.getFontMetrics();
		String[]			s			 = new String[2];
		s[0] = MainActivity.getContext().getString(imgString[0]);
		s[1] = MainActivity.getContext().getString(imgString[1]);
		
		// 以前のデータを消す
		Texture.delete(gl, imgBg[BG_STRING_TOP]);
    	Texture.delete(gl, imgBg[BG_STRING_BOTTOM]);
		
		//文字画像の設定 
        paint.setFakeBoldText(true);							//太文字
        paint.setSubpixelText(true);						//サブピクセル描画
        paint.setDither(true);								//ディザリング
        paint.setStyle(Paint.Style.FILL_AND_STROKE);				//フィル設定
        paint.setTextSize(32.0f);							//テキストのサイズ
        paint.setTypeface(Typeface.SANS_SERIF);				//テキストのタイプ
        paint.getFontMetrics(fontMetrics);
        paint.setColor(COLOR_WHITE);
        
        for(int i=0;i<2;i++)
        {
        	// テクスチャのサイズを最大数にする
            Bitmap	bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
			Canvas	canvas		 = new Canvas(bmp);
	        // x = 256 minus half the text width centres each line horizontally. ascent is
	        // negative, so with ascent -30 and descent 8, y = 256 + 11 = 267, which centres the
	        // glyph box on 256. Text wider than 512 is clipped.
	        canvas.drawText(s[i],
        					256.0f - paint.measureText(s[i])/2, 
        					256.0f - (fontMetrics.ascent + fontMetrics.descent)/2,
        					paint);
	        // The resource id is passed along with the bitmap, and the new handle lands in slot 7
	        // for i = 0 or slot 8 for i = 1.
	        imgBg[BG_STRING_TOP+i]	 = Texture.SingleLoad(gl, bmp, imgString[i]);
	        // The bitmap is recycled once its pixels have been uploaded.
	        bmp.recycle();
        }        
	}
	
	// スコアを後から加算する
	public static void addAfterScore(int addScore)
	{
		// score is static, so other classes can add to it; before initializeTexture creates it,
		// the call does nothing.
		if(score != null)	score.afterAdd(addScore);
	}
}
