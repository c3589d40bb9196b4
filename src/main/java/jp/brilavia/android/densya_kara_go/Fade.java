/*
 * Static door-shaped screen transition that must be set up by initialize with a GL context, then
 * driven by update and draw each frame. CloseDoorAfterAction records a target state and starts
 * closing; when OpenAndShutDoor reports WAIT, update applies that state once through
 * Manager.setState and ends the close fade. openDoor starts the opening only if the preceding
 * CloseDoorAfterAction passed true, and the open fade ends at LIMIT_OPEN. updateDoorFade and
 * CloseDoor2 form a second, polling path over separate flags.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public final class Fade {
	// ドアフェードのクラス
	private static OpenAndShutDoor door;		// ドアフェード用
	
	private static boolean doorCloseFadeFlag;	// ドアを閉じるフラグ
	private static boolean doorOpenFadeFlag;	// ドアを開くフラグ
	private static boolean doorFadeInitFlag;	// ドアを閉じ始める
	private static boolean doorFadeFlag;		// ドアの閉じている状態
	
	private static boolean nowCloseDoorFadeFlag;	// フェードを閉じる状態本体
	private static boolean nowOpenDoorFadeFlag;		// フェードを開く状態本体
	
	private static boolean closeDoorFadeInitFlag;
	private static boolean openDoorFadeInitFlag;
	
	private static boolean fadeNextStateFlag;
	
	private static Manager.STATUS newState;
	private static Manager.STATUS newStatus;
	private static boolean	doorOpenInitAfterFlag;

	public static void initialize(GL10 gl)
	{
		// フラグ初期化
		doorCloseFadeFlag = false;
		doorOpenFadeFlag = false;
		doorFadeInitFlag = false;
		doorFadeFlag = false;
		nowCloseDoorFadeFlag = false;
		nowOpenDoorFadeFlag = false;
		
		closeDoorFadeInitFlag = false;
		openDoorFadeInitFlag = false;
		
		fadeNextStateFlag = false;
		doorOpenInitAfterFlag = false;
		
		newState = Manager.STATUS.STATE_TITLE;
		
		Texture.AddLoadTexture( R.drawable.door, false );
		// The door texture is registered and loaded before the door object is built.
		Texture.SingleLoad(gl, R.drawable.door);
		door = new OpenAndShutDoor(60);
	}
	
	public static void update()
	{
		// ドア
		if (door != null) {
			door.update();
		}
		
		// 扉を閉めるフェード
		if ( nowCloseDoorFadeFlag )
		{
			if ( closeDoorFadeInitFlag )
			{
				if (door != null) {
					door.SetMode(OpenAndShutDoor.STATUS.CLOSE);
				}
				closeDoorFadeInitFlag = false;
			}

			if(	door != null) {
				// Door progress is read through the static OpenAndShutDoor.GetMode, not through
				// the door instance.
				if ( OpenAndShutDoor.GetMode() == OpenAndShutDoor.STATUS.WAIT )
				{
					if ( fadeNextStateFlag )
					{
						// Runs once per close fade because the flag is cleared here.
						Manager.setState( newState, newStatus );
						fadeNextStateFlag = false;
					}
					nowCloseDoorFadeFlag = false;
				}
			}
		}

		// 扉を開けるフェード
		if ( nowOpenDoorFadeFlag )
		{
			if ( openDoorFadeInitFlag )
			{
				if (door != null) {
					door.SetMode(OpenAndShutDoor.STATUS.OPEN);
				}
				openDoorFadeInitFlag = false;
			}
	
			// ドア開け終わり
			if ( door != null) {
				if ( OpenAndShutDoor.GetMode() == OpenAndShutDoor.STATUS.LIMIT_OPEN )
				{
					nowOpenDoorFadeFlag = false;
				}
			}
		}
	}
	
	public static void updateDoorFade() {
		if (door != null) {
			// ドア閉めるフェード
			if ( doorFadeInitFlag )
			{
				door.SetMode(OpenAndShutDoor.STATUS.CLOSE);
				doorFadeInitFlag = false;
			}
			
			// ドア閉め終わり
			if ( OpenAndShutDoor.GetMode() == OpenAndShutDoor.STATUS.WAIT )
			{
				// 状態遷移
				Manager.setState(newState,newStatus);

				// ドアを閉めるフェード終了
				doorCloseFadeFlag = false;

				// The state change above runs on each call made while the door reports WAIT; when
				// SettingOpenDoor asked for an open, the door starts opening once the close has
				// finished.
				if ( doorOpenFadeFlag )
				{
					// ドアを開けるフェードの場合
					// ドアを開け始める
					door.SetMode(OpenAndShutDoor.STATUS.OPEN);
					// ドアを開けるフラグ終了
					doorOpenFadeFlag = false;
				}
			}
			
			// ドア開け終わり
			if ( OpenAndShutDoor.GetMode() == OpenAndShutDoor.STATUS.LIMIT_OPEN )
			{
				doorFadeFlag = false;
			}
		} else {
			// 状態遷移
			Manager.setState(newState,newStatus);
			
			// Without a door the state change is applied at once and every door-fade request is
			// cleared.
			doorOpenFadeFlag = false;
			doorCloseFadeFlag = false;
			doorFadeInitFlag = false;
		}
	}
	
	public static void draw(GL10 gl)
	{
		// クラス使う前提で
		if( door != null ) {
			door.draw(gl);
		}
	}
	
	public static void openDoor()
	{
		// ドアを開けるフェードの場合
		if ( doorOpenInitAfterFlag )
		{
			openDoorFadeInitFlag = true;
			// An open fade never changes state, so any pending change is dropped.
			fadeNextStateFlag = false;
			nowOpenDoorFadeFlag = true;
			doorOpenInitAfterFlag = false;
		}
	}
	
	// ドア閉じるフェード
	public static boolean CloseDoor2()
	{
		// Becomes true on the call where the door reports WAIT, so the caller can poll this once
		// per frame.
		boolean bContinue = false;
		
		// ドア閉めるフェード
		if( door != null ) {
			if( doorFadeInitFlag )
			{
				door.SetMode(OpenAndShutDoor.STATUS.CLOSE);
				doorFadeInitFlag = false;
				doorFadeFlag = true;
			}
			
			if( OpenAndShutDoor.GetMode() == OpenAndShutDoor.STATUS.WAIT )
			{
				doorCloseFadeFlag = false;
				bContinue = true;
			}
		}
		
		return bContinue;
	}
	
	public static void CloseDoorAfterAction( Manager.STATUS state, Manager.STATUS status,boolean bDoorFade )
	{
		// 扉を閉めるフェード終了後の状態設定
		newStatus = status;
		newState = state;

		fadeNextStateFlag = true;
		closeDoorFadeInitFlag = true;
		nowCloseDoorFadeFlag = true;
		// Remembers whether openDoor may follow this close; openDoor does nothing otherwise.
		doorOpenInitAfterFlag = bDoorFade;
	}
	
	// フェード中かチェック
	public static boolean checkFade()
	{
		if ( nowOpenDoorFadeFlag || nowCloseDoorFadeFlag )
		{
			// True while either the close fade or the open fade is still running.
			return true;
		}
		
		return false;
	}
	
	public static void SettingCloseDoor()
	{
		doorCloseFadeFlag = true;
		doorFadeFlag = false;
	}
	
	public static void SettingOpenDoor()
	{
		doorOpenFadeFlag = true;
		doorFadeFlag = false;
	}

	public static void CloseDoor()
	{
		closeDoorFadeInitFlag = true;
		// Closes the door with no pending state change and leaves the openDoor permission as it
		// was.
		fadeNextStateFlag = false;
		nowCloseDoorFadeFlag = true;
	}
}
