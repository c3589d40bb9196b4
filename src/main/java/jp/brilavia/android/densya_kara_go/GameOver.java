/*
 * Game-over screen state. initializeTexture registers the images and loads them in one batch.
 * initializeData then starts the game-over music and builds the logo effect and a GameOverDialog.
 * Each frame, update and draw run the shared Object and EffectObject lists and then the dialog. On
 * press, the touched dialog button gets its pressed look; on release, it is restored and
 * Fade.CloseDoorAfterAction moves to the game state for retry or to the menu state for exit.
 */
package jp.brilavia.android.densya_kara_go;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class GameOver implements State {

	public static final int	GETOFF_SCORE	 = 40;
	public static final int TIME_SCORE		 = 68;
	public static final int AGE				 = 60;
	public static final float SCORE_WIDTH  =0.25f;
	public static final float SCORE_HEIGHT =0.25f;
	public static final float PERSON_WIDTH =0.22f;
	public static final float PERSON_HEIGHT=0.22f;
	public static final float TIMER_WIDTH  =0.2f;
	public static final float TIMER_HEIGHT =0.2f;
	public static final float TRANS_Y	   =2.0f;
	
	enum FLOW { ONE,TWO,THREE,FOUR,}

	//ステートの初期化
	@Override
	public void initializeTexture(GL10 gl) {
		
		// These calls only register resources; the single Texture.load call afterwards loads them,
		// so a new image must be added before that call. The dialog images are listed because the
		// dialog squares fetch them by resource id when they are built.
		Texture.AddLoadTexture(R.drawable.number);
		Texture.AddLoadTexture(R.drawable.gameover);
		Texture.AddLoadTexture(R.drawable.clear2);
		
		Texture.AddLoadTexture( R.drawable.dialogbackground);
		Texture.AddLoadTexture( R.drawable.dialogexit);
		Texture.AddLoadTexture( R.drawable.dialognext);
		Texture.AddLoadTexture( R.drawable.dialogtwitter);
		Texture.AddLoadTexture( R.drawable.dialogretry);
		
		Texture.load(gl);
	}

	//データの初期化
	@Override
	public boolean initializeData() {

		SoundManager.getInstance().playBGM(SoundManager.GAMEOVER_BGM);
		
		Color	vColor;
		Vector2	vPos;
		Vector2	vSize;
		Vector2 vMaxsize;
		//ゲームオーバーの初期位置及び終着点
		vPos	 = new Vector2(	0.0f		,0.8f			);
		vSize	 = new Vector2(	250.0f	,150.0f		);
		vMaxsize = new Vector2(	250.0f	,150.0f		);
		vColor	 = new Color(	1.0f		,0.0f,
								0.0f		,1.0f		);			
		// Red logo near the top at y 0.8, with size equal to maximum size; 120 and the two false
		// flags are passed straight to EternityEffect.
		m_pOverLogo = new EternityEffect(	vPos	,vSize		,R.drawable.gameover,
												vColor	,vMaxsize	,120		,false,false);
		
		vColor	 = new Color(		1.0f		,1.0f		,
									1.0f		,1.0f);
		vPos	 = new Vector2(	0.0f		,-0.1f	);
		vSize	 = new Vector2(	1.3f		,1.0f		);
		// Dialog centred just below the middle at y -0.1, 1.3 wide and 1.0 tall; GameOverDialog
		// derives both button rectangles from these values.
		m_pDialog = new  GameOverDialog(vPos,vSize,vColor);
		// update and draw skip the dialog while this flag is false, and it stays false until this
		// line.
		m_bDialogFlag=true;
		
		return true;
	}

	//更新等処理
	@Override
	public void update(){
		Object.UpdateAll();
		EffectObject.UpdateAll();
		
		if(m_bDialogFlag == true && m_pDialog != null){
			m_pDialog.Update();
		}
	}

	//描画処理
	@Override
	public void draw(GL10 gl) {
		Object.DrawAll(gl);
		
		// Resets the current matrix after Object.DrawAll, so the dialog and effects are drawn in
		// untransformed coordinates. The effects come last, on top of the dialog.
		gl.glLoadIdentity();
		if(m_bDialogFlag == true && m_pDialog != null){
			m_pDialog.Draw(gl);
		}
		EffectObject.DrawAll(gl);
	}

	//タッチ処理
	@Override
	public void touch(float x,float y,int act) {
        SoundManager sm = SoundManager.getInstance();
        
		switch (act) {
      	case MotionEvent.ACTION_DOWN:
      		m_bTouchFlag = true;
      		//ダイアログを暗くする
      		if(m_pDialog != null){
      			// The returned id is ignored on press; only the texture change matters here.
      			m_pDialog.OnButtonBlackOut(x, y);
      		}
      		break;
      	case MotionEvent.ACTION_UP:
      		m_bTouchFlag = false;
      		
      		//ダイアログから戻す
      		if(m_pDialog != null)
      		{
      			Stage.getClear();
      			// NEXT and RETRY both reopen the game state and EXIT goes to the menu state, each
      			// after playing the menu select sound; NONE does nothing. GameOverDialog itself
      			// only returns RETRY, EXIT or NONE.
      			switch(m_pDialog.OnButtonTurn(x, y))
      			{
      		    case NEXT:
      		    	sm.playSE(SoundManager.MENU,0);// 選択音
      		    	Fade.CloseDoorAfterAction(Manager.STATUS.STATE_GAME, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
      		    	break;
      		    case RETRY:
      		    	sm.playSE(SoundManager.MENU,0);// 選択音
      		    	Fade.CloseDoorAfterAction(Manager.STATUS.STATE_GAME, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
      		    	break;
      		    case EXIT:
      		    	sm.playSE(SoundManager.MENU,0);// 選択音
      		    	Fade.CloseDoorAfterAction(Manager.STATUS.STATE_MENU, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
      		    	break;
      		    default:
      		    }
      		    if(m_pDialog.OnButtonTurn(x, y) == GameOverDialog.RETURN_ID.EXIT){
					Fade.CloseDoorAfterAction(Manager.STATUS.STATE_MENU, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
      		    }
      		}
      		break;
        }
	}
	public void DoubleTouch(float x,float y,int act){
	}

	/**
	 * Double taps and flings are not handled on this screen, and both methods report false.
	 */
	@Override
	public boolean doubleTap(float x, float y, int act) {
		return false;
	}

	@Override
	public boolean fling(float x, float y) {
		return false;
	}

	private EternityEffect    m_pOverLogo;
	private GameOverDialog       m_pDialog;
	private boolean           m_bTouchFlag = false;
	private boolean           m_bEndFlag;
	private boolean           setflag = false;
	private boolean           m_bDialogFlag = false;
}
