/*
 * The phone stand-in (not the game's code). Under Robolectric it plays the device's part for the game:
 * the GL thread (onSurfaceCreated, onSurfaceChanged, then onDrawFrame about 60 times a second, with a
 * GL10 stand-in that only hands out texture names), the touch panel (MotionEvents to the GL view), the
 * media decoder's info for the music, the external storage, and the user's hands: commands on standard
 * input, one a line, with one screen line printed after each (see README.md).
 */
package jp.brilavia.android.densya_kara_go;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class Phone
{
	public static final int WIDTH = 720;
	public static final int HEIGHT = 1280;
	private static final int FRAME_MS = 16;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final GLSurfaceView view;
	private final GLRenderer renderer;
	private final GL10 gl;
	private volatile boolean surface;
	private Thread glThread;
	private int textureNames;
	/** Every music track started so far, by raw resource name; printed from {@link #printed} on. */
	public final List<String> music = new ArrayList<String>();
	private int printed;
	ShadowActivity.IntentForResult chooser;
	private AlertDialog shownDialog;
	private static boolean started;

	/** Starts MainActivity on a phone whose external storage is the given folder; once a process, as on the device. */
	public static Phone start(File storage)
	{
		if (started) throw new IllegalStateException("the game already ran in this process: one phone a test class");
		started = true;
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		return new Phone();
	}

	private Phone()
	{
		// The device's decoder: it knows every raw clip and reports each one the game opens.
		final Map<DataSource, String> clips = new HashMap<DataSource, String>();
		for (Field f : R.raw.class.getFields())
		{
			clips.put(DataSource.toDataSource("android.resource://" + R.class.getPackage().getName() + "/" + get(null, f)), f.getName());
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String name = clips.get(source);
			if (name == null) return null;
			synchronized (music) { music.add(name); }
			return new ShadowMediaPlayer.MediaInfo(3600000, 0);
		});
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glGenTextures"))
			{
				int[] names = (int[]) args[1];
				for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = ++textureNames;
			}
			Class<?> type = method.getReturnType();
			return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
		});
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (GLSurfaceView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		renderer = (GLRenderer) shadowOf(view).getOnTouchListener();
		newSurface();
	}

	// The GL thread //

	private void newSurface()
	{
		surface = true;
		glThread = new Thread(() -> {
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
			while (surface)
			{
				renderer.onDrawFrame(gl);
				sleep(FRAME_MS);
			}
		}, "GLThread");
		glThread.start();
	}

	private void loseSurface()
	{
		surface = false;
		try { glThread.join(); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	// Time passing //

	/** Lets the given milliseconds of frames pass, the main looper's clock along with them. */
	public void pass(long ms)
	{
		for (long t = 0; t < ms; t += 10)
		{
			sleep(10);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}

	/** Lets frames pass until the condition holds; fails after the given seconds. */
	public void waitFor(String what, double seconds, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "\n" + screen());
			pass(20);
		}
	}

	/** Waits until the given screen runs and its doors have done moving. */
	public void waitFor(Class<? extends State> screen)
	{
		waitFor(screen.getSimpleName(), 30, () -> screen.isInstance(state()) && Manager.getStatus() == Manager.STATUS.STATUS_RUN
				&& !Fade.checkFade());
	}

	// The touch panel //

	private void touch(int action, float x, float y, long down)
	{
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void press(float x, float y)
	{
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		pass(50);
		touch(MotionEvent.ACTION_UP, x, y, down);
	}

	public void tap(float x, float y)
	{
		press(x, y);
		pass(350);
		afterInput();
	}

	public void doubleTap(float x, float y)
	{
		press(x, y);
		pass(80);
		press(x, y);
		pass(350);
		afterInput();
	}

	/** Moves the finger from the first point to the second in steps of the given milliseconds. */
	private void slide(float x1, float y1, float x2, float y2, int steps, long stepMs)
	{
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		pass(stepMs);
		for (int i = 1; i <= steps; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, down);
			pass(stepMs);
		}
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		pass(350);
		afterInput();
	}

	public void drag(float x1, float y1, float x2, float y2) { slide(x1, y1, x2, y2, 20, 30); }

	public void fling(float x1, float y1, float x2, float y2) { slide(x1, y1, x2, y2, 4, 10); }

	/** The pixel centre of train cell 0-47 (6 across, 8 down). */
	public static float[] cell(int n)
	{
		Vector2 pos = new Vector2();
		MeshField.getGridPos(pos, n);
		return new float[] { (pos.x + 1) / 2 * WIDTH, (1 - pos.y) / 2 * HEIGHT };
	}

	// Keys, dialogs and the options menu //

	/** Presses back: the game opens its dialog on the key going down, and the release goes to that dialog. */
	public void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(100);
	}

	public void answer(boolean yes)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) return;
		dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		pass(100);
	}

	public void menu(int item)
	{
		shadowOf(activity).clickMenuItem(item);
		pass(100);
	}

	// Leaving and coming back //

	/** Home: the user leaves, the activity pauses and stops, the GL surface goes. */
	public void home()
	{
		controller.userLeaving();
		leave();
	}

	private void leave()
	{
		controller.pause();
		loseSurface();
		controller.stop();
		pass(100);
	}

	/** Back to the game: restart, start, the pending chooser's result, resume, a new GL surface. */
	public void comeBack()
	{
		controller.restart();
		if (chooser != null)
		{
			shadowOf(activity).callOnActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
			chooser = null;
		}
		controller.resume();
		newSurface();
		pass(100);
	}

	/** A chooser the game started covers it, as on the device: the game pauses and stops under it. */
	private void afterInput()
	{
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		if (started == null) return;
		chooser = started;
		Intent inner = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("activity: " + started.intent.getAction() + " of " + inner.getAction() + " data=" + inner.getData()
				+ " text=" + inner.getStringExtra(Intent.EXTRA_TEXT));
		leave();
	}

	// What the screen shows //

	/** The game's current state object. */
	public static State state()
	{
		return (State) get(Manager.class, "state");
	}

	/** The state, status, door, score and time, then what the state shows in words. */
	public String screen()
	{
		State state = state();
		StringBuilder s = new StringBuilder();
		s.append("state=").append(Manager.getState()).append(" status=").append(Manager.getStatus())
				.append(" door=").append(OpenAndShutDoor.GetMode());
		java.lang.Object score = meter(state, "score", "m_pScore"), time = meter(state, "time", "m_pTime");
		boolean data = get(Manager.class, "data") != null;
		s.append(" score=").append(score != null ? score : data ? Manager.getScore() : 0);
		s.append(" time=").append(time != null ? time : data ? Manager.GetTherestTime() : -1);
		if (state instanceof Tutorial)
		{
			int[] text = (int[]) get(state, "imgString");
			s.append("\nstep=").append(get(state, "cntString")).append(' ')
					.append(activity.getString(text[0])).append(" / ").append(activity.getString(text[1]));
		}
		else if (state instanceof SelectMenu)
		{
			int[] text = (int[]) get(state, "imgString");
			boolean[] open = (boolean[]) get(SelectMenu.class, "allowSelectLine");
			s.append("\nmenu=").append(get(state, "m_status"));
			if (text != null) s.append(' ').append(activity.getString(text[0])).append(" / ").append(activity.getString(text[1]));
			if (open != null) s.append(" yamanote=").append(open[1] ? "open" : "locked").append(" chuo=").append(open[2] ? "open" : "locked");
			java.lang.Object[] stations = (java.lang.Object[]) get(state, "station");
			Square[] list = get(state, "m_status") == SelectMenu.STATUS.SELECT_STATION ? (Square[]) stations : (Square[]) get(state, "line");
			if (list != null) s.append(String.format(" top=%.2f", list[0].getPos().y));
			int line = (Integer) get(state, "m_selectLine");
			if (stations != null && line > 0 && (Integer) get(state, "m_animFlag") > 1)
			{
				s.append("\nstations:");
				for (int i = 0; i < stations.length; i++)
				{
					int clear = Stage.getClear(line - 1, i);
					s.append(' ').append(i).append('=').append(clear < 0 ? "locked" : clear + "*");
				}
			}
		}
		else if (state instanceof Game)
		{
			s.append("\nline=").append(Stage.getLineId()).append(" station=").append(Stage.getStationId())
					.append(" left=").append(PersonManager.CheckGetOffPersonNum());
		}
		else if (state instanceof GameClear)
		{
			s.append("\nflow=").append(get(state, "m_sFlow")).append(" group=").append(meter(state, "m_pGetOffPerson"))
					.append(" stars=").append(get(state, "m_nStarNum"))
					.append(" dialog=").append(get(state, "m_bDialogFlag"));
		}
		if (state instanceof Tutorial || state instanceof Game) s.append('\n').append(grid());
		return s.toString();
	}

	private static java.lang.Object meter(State state, String... names)
	{
		for (String name : names)
		{
			java.lang.Object meter = get(state, name);
			if (meter instanceof Meter) return ((Meter) meter).GetValue();
		}
		return null;
	}

	/** The 6x8 train, a row a line: '.' empty, else the type digit, then G, *, y or r. */
	public String grid()
	{
		Map<Integer, Integer> types = new HashMap<Integer, Integer>();
		int[] sheets = { R.drawable.sarari, R.drawable.newol, R.drawable.dk, R.drawable.jk, R.drawable.ojiityanset,
				R.drawable.elder, R.drawable.boy, R.drawable.girl, R.drawable.japaneseotaku, R.drawable.yopparai };
		for (int t = 0; t < sheets.length; t++) types.putIfAbsent(Texture.GetBindTexture(sheets[t]), t);
		StringBuilder s = new StringBuilder();
		for (int n = 0; n < PersonManager.PERSON_NUM; n++)
		{
			Person p = PersonManager.GetPersonPointer(n);
			String c = ".";
			if (p != null && p.GetVisible())
			{
				int type = Manager.getState() == Manager.STATUS.STATE_GAME ? PersonManager.gerPersonType(n) : types.getOrDefault((Integer) get(p, "texId"), 0);
				c = type + (p.getStatus() == Person.STATUS.GETOFF ? "G" : "") + (p.GetGoalFlag() ? "*" : "")
						+ (p.getStatus() == Person.STATUS.DANGER ? "y" : p.getStatus() == Person.STATUS.ANGRY ? "r" : "");
			}
			s.append(String.format("%-4s", c));
			if (n % 6 == 5) s.append(n < 47 ? "\n" : "");
		}
		return s.toString();
	}

	/** The screen line, then dialogs newly shown and music newly started. */
	public void print()
	{
		System.out.println(screen());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != shownDialog && dialog.isShowing())
		{
			shownDialog = dialog;
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		synchronized (music)
		{
			for (; printed < music.size(); printed++) System.out.println("music: " + music.get(printed));
		}
	}

	// Reflection into the game's private fields, for the printing and the tests //

	static java.lang.Object get(java.lang.Object owner, String name)
	{
		if (owner == null) return null;
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return get(owner instanceof Class ? null : owner, f);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
		}
		return null;
	}

	private static java.lang.Object get(java.lang.Object owner, Field f)
	{
		try { return f.get(owner); } catch (IllegalAccessException e) { throw new RuntimeException(e); }
	}

	private static void sleep(long ms)
	{
		try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	// The start command //

	public static void main(String[] args)
	{
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs the commands on standard input against the game; storage in target/phone stays run to run. */
	@RunWith(RobolectricTestRunner.class)
	public static final class Play
	{
		@Test
		public void play() throws Exception
		{
			Phone phone = Phone.start(new File("target/phone"));
			phone.print();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			for (String line; (line = in.readLine()) != null;)
			{
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#")) continue;
				if (w[0].equals("quit")) break;
				System.out.println("> " + line.trim());
				float[] p = points(w);
				switch (w[0])
				{
				case "wait": phone.pass((long) (Double.parseDouble(w[1]) * 1000)); break;
				case "tap": phone.tap(p[0], p[1]); break;
				case "doubletap": phone.doubleTap(p[0], p[1]); break;
				case "drag": phone.drag(p[0], p[1], p[2], p[3]); break;
				case "fling": phone.fling(p[0], p[1], p[2], p[3]); break;
				case "back": phone.back(); break;
				case "yes": phone.answer(true); break;
				case "no": phone.answer(false); break;
				case "menu": phone.menu(Integer.parseInt(w[1])); break;
				case "home": phone.home(); break;
				case "return": phone.comeBack(); break;
				default: System.out.println("unknown command: " + w[0]); continue;
				}
				phone.print();
				if (phone.activity.isFinishing())
				{
					// As on the device: the finished activity is destroyed, and its onDestroy ends the process.
					System.out.println("activity finished");
					phone.leave();
					phone.controller.destroy();
				}
			}
		}

		/** The numbers after the command; "cN" stands for the two numbers of train cell N's centre. */
		private static float[] points(String[] w)
		{
			List<Float> p = new ArrayList<Float>();
			for (int i = 1; i < w.length; i++)
			{
				if (w[i].startsWith("c")) { float[] c = cell(Integer.parseInt(w[i].substring(1))); p.add(c[0]); p.add(c[1]); }
				else p.add(Float.parseFloat(w[i]));
			}
			float[] a = new float[p.size()];
			for (int i = 0; i < a.length; i++) a[i] = p.get(i);
			return a;
		}
	}
}
