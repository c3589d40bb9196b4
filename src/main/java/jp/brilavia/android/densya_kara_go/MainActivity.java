/*
 * Hosts the game in a full-screen GLSurfaceView whose GLRenderer both draws and takes touch input,
 * with a banner ad along the bottom. A separate thread runs a fixed-rate loop that calls
 * Manager.initializeData or Manager.update depending on Manager's status. Resuming starts that
 * loop, restarts music, creates the data files and asks for textures again. Pausing ends the loop,
 * and destroying deletes the session files and ends the process. Static fields give other classes
 * the surface's context, the resources and the effect manager.
 */
package jp.brilavia.android.densya_kara_go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public final class MainActivity extends Activity implements Runnable
{

	// 定数 //

	private static final int MENU_TITLE	= 0;
	private static final int MENU_MENU	= 1;
	private static final int MENU_EXIT	= 2;

	// フィールド //

	private GLRenderer glRenderer;
	private static GLSurfaceView glSurfaceView;
	private volatile Thread thread;

	private AdView adView;

	public static Resources resources;

	private static BitmapFactory.Options options;

	public static boolean m_bReloadFlag;

	public static EffectManager m_pEffectManager;


	/** ライフサイクルメソッド */
	public void onCreate(Bundle savedInstanceState)
	{
		Window window = getWindow();
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature has to be called before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// With inScaled false, bitmaps keep their pixel size whatever the screen density.
		// ARGB_8888 keeps 8 bits per channel, alpha included.
		options= new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		glSurfaceView = new GLSurfaceView(this);
		glRenderer = new GLRenderer(this);
		glSurfaceView.setRenderer(glRenderer);
		glSurfaceView.setOnTouchListener(glRenderer);
		glSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.addView(glSurfaceView);

		adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The ad view is added after the GL view, so it draws above it, anchored to the bottom
		// edge.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		adView.setLayoutParams(lp);
		adView.setGravity(Gravity.BOTTOM);
		layout.addView(adView);
		setContentView(layout);
		adView.loadAd(new AdRequest());

		m_pEffectManager = new EffectManager();

		SoundManager sm = SoundManager.getInstance();
		sm.init(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		m_pEffectManager = new EffectManager();

		new Manager();
		// The game starts on the title screen, with textures waiting to be initialized.
		Manager.setState(Manager.STATUS.STATE_TITLE, Manager.STATUS.STATUS_TEXTURE_INITIALIZE);

		m_bReloadFlag = false;
	}


	@Override
	public void onResume()
	{
		resources = this.getResources();
		super.onResume();
		glSurfaceView.onResume();
		// A new game loop thread starts on every resume. A loop runs only while this field holds its
		// own thread, so onPause clearing it, or a new one replacing it, ends the old loop.
		thread = new Thread(this);
		thread.start();

		SoundManager sm = SoundManager.getInstance();
		sm.restartBGM();

		// Safe to repeat on every resume, since initialize keeps files that already exist.
		IOFile.initialize();

		// Textures are requested again on each resume; a GLSurfaceView can discard its GL context
		// while paused.
		Manager.SetStatus(Manager.STATUS.STATUS_TEXTURE_INITIALIZE);
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// Moves Manager to STATUS_END, passing null for the state, before rendering pauses and the
		// loop is told to stop.
		Manager.setState(null, Manager.STATUS.STATUS_END);
		glSurfaceView.onPause();
		thread = null;
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The session files and sound are released first, because System.exit ends the process and
		// nothing after it runs.
		IOFile.uninitialize();

		SoundManager sm = SoundManager.getInstance();
		sm.uninit();

		System.exit(0);
	}


	@Override
	public void onUserLeaveHint()
	{
		super.onUserInteraction();

		// The game is saved only while in the game state, when the user leaves by their own
		// choice, such as pressing Home.
		if (Manager.getState() == Manager.STATUS.STATE_GAME) {
			PersonManager.SaveGameFile();
		}

		SoundManager sm = SoundManager.getInstance();
		sm.stopBGM();

		// The reload flag is set here and in onRestart, and cleared only in onCreate.
		m_bReloadFlag = true;
	}


	@Override
	protected void onRestart()
	{
		super.onRestart();
		m_bReloadFlag = true;
	}



	/** ゲーム本体 */
	public void run()
	{
		// Times are kept in milliseconds shifted left 16 bits, so fractions of a millisecond
		// survive. If Const.FPS were 60, cycle = 65536000 / 60 = 1092266, about 16.67 ms.
		long cycle = 1000L * 65536 / Const.FPS;
		long wait;
		long newTime = System.currentTimeMillis() << 16;
		long tolerance = 0L;

		while (thread == Thread.currentThread())
		{
			long oldTime = newTime;

			Manager.STATUS status = Manager.getStatus();

			// Any other status does no work here; the thread only keeps its timing.
			if(status == Manager.STATUS.STATUS_DATA_INITIALIZE)
			{
				Manager.initializeData();
			}
			else if(status == Manager.STATUS.STATUS_RUN)
			{
				Manager.update();
			}

			try
			{
				newTime = System.currentTimeMillis() << 16;

				// oldTime was taken after the previous sleep, so this subtracts the time spent
				// updating. With a 5 ms update and zero tolerance, wait = 1092266 - 327680 =
				// 764586.
				wait = cycle - (newTime - oldTime) - tolerance;
				if (wait < Const.MINIMUM_SLEEP_TIME) wait = Const.MINIMUM_SLEEP_TIME;

				oldTime = newTime;

				// Shifting back gives whole milliseconds and drops the fraction: 764586 >> 16 =
				// 11.
				Thread.sleep(wait >> 16);

				newTime = System.currentTimeMillis() << 16;

				// tolerance is how far the real sleep overran the planned wait. Sleeping 12 ms
				// gives 786432 - 764586 = 21846, about 0.33 ms, which the next frame's wait
				// subtracts.
				tolerance = newTime - oldTime - wait;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				// 無視する
			}
		}
	}


	/** コンテキストの取得 */
	public static final Context getContext()
	{
		// Valid only after onCreate has set the static surface view.
		return glSurfaceView.getContext();
	}


	/** 戻るボタン */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back opens a confirmation dialog, and "yes" finishes the activity. The key is kept from
			// the default handling, which would finish it whatever the answer.
			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
			dialog.setTitle("電車からGO!");
			dialog.setIcon(R.drawable.ic_dialog_info);
			dialog.setMessage("ゲームを終了しますか？");
			dialog.setPositiveButton("はい",new DialogInterface.OnClickListener() {
				// 「OK」時の処理
				public void onClick(DialogInterface dialog, int whichButton) { MainActivity.this.finish(); }
			});

			dialog.setNegativeButton("いいえ",new DialogInterface.OnClickListener() {
				// 「NO」時の処理
				public void onClick(DialogInterface dialog, int whichButton) {}
			});

			// A cancelable dialog can also be dismissed with Back, which leaves the game running
			// like "いいえ".
			dialog.setCancelable(true);
			dialog.create();
			dialog.show();
			return true;

		default:
			break;
		}
		// Keys other than Back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}


	/** オプションメニュー */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// The item ids come from the constants above that onOptionsItemSelected switches on, and
		// the order values list them title, menu, exit.
		menu.add(0, MENU_TITLE, 0, "タイトル画面");
		menu.add(0, MENU_MENU, 1, "メニュー画面");
		menu.add(0, MENU_EXIT, 2, "終了");

		return true;
	}


	/** メニューの処理 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case MENU_TITLE:
			// The title and menu screens are reached through the Fade door transition, not by
			// setting the state directly.
			Fade.CloseDoorAfterAction(Manager.STATUS.STATE_TITLE,Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
			break;

		case MENU_MENU:
			Fade.CloseDoorAfterAction(Manager.STATUS.STATE_MENU,Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
			break;

		case MENU_EXIT:
			finish();
			break;
		}

		// Returns true for every item, including unknown ids.
		return true;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result for request code 0 triggers texture initialization.
		if(requestCode == 0)
		{
			Manager.SetStatus(Manager.STATUS.STATUS_TEXTURE_INITIALIZE);
		}
	}
}
