/*
 * Keeps one shared instance that owns the looping background music player and a SoundPool of short
 * effects. init must run first: it stores the Context that music players are created from, builds
 * the pool and loads the effects, and playBGM and playSE depend on that. playBGM stops the current
 * track before creating a new MediaPlayer, and stopBGM remembers the stopped track so restartBGM
 * can bring it back. uninit stops and unloads the effects, stops the music and releases the pool.
 */
package jp.brilavia.android.densya_kara_go;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager
{
	/**
	 * Sizes of the bgm and sound tables; the range checks in playBGM and playSE compare IDs
	 * against these.
	 */
	public static final int BGM_MAX = 5;
	public static final int SE_MAX = 20;
	public static final int MODE_BGM = 1;
	public static final int GAME_BGM = 2;
	public static final int GAMECLEAR_BGM = 3;
	public static final int GAMEOVER_BGM = 4;

	public static final int TITLE_BGM = 0;

	/**
	 * Effect IDs are indexes into the sound array, not SoundPool sample IDs; playSE maps each one
	 * through that array.
	 */
	public static final int BOM = 0;
	public static final int KUSOSE = 1;
	public static final int STAR = 2;
	public static final int PE = 4;
	public static final int CHANGE = 5;
	public static final int GOAL = 6;
	public static final int MENU = 7;
	public static final int NANDEYANEN = 8;
	public static final int COUNTDOWN = 9;
	public static final int START = 10;
	public static final int PRESS_UP = 11;
	public static final int PRESS_DOWN = 12;
	public static final int CLEAR = 13;
	public static final int NANDEYANEN2= 14;

	
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static SoundManager instance = new SoundManager();

	private Context _context;
	private MediaPlayer player;
	private SoundPool soundPool;
	/**
	 * -1 means no music is playing; playBGM skips a request whose ID already equals this.
	 */
	private int playingBGMID;
	/**
	 * The track that stopBGM last stopped, which restartBGM plays again; -1 until the first stop.
	 */
	private int stoppedBGMID = -1;

	private int[] bgm = new int[BGM_MAX];
	private int[] sound = new int[SE_MAX];

	private SoundManager()
	{
	}

	public static SoundManager getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		_context = context;
		// The pool plays at most two effects at once, on the music stream.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC , 0);
		playingBGMID = -1;

		// Music entries are raw resource IDs that MediaPlayer opens on demand, while the effects
		// below are decoded into the pool now and stored as the sample IDs that load returns.
		bgm[TITLE_BGM]	 = R.raw.titlebgm;
		bgm[MODE_BGM]	 = R.raw.modebgm;
		bgm[GAME_BGM]	 = R.raw.gamebgm;
		bgm[GAMEOVER_BGM] = R.raw.gameoverbgm;
		bgm[GAMECLEAR_BGM] = R.raw.scene3;
		
		sound[BOM] = soundPool.load(context, R.raw.bom, 1);
		sound[KUSOSE] = soundPool.load(context, R.raw.kieruoto, 1);
		sound[PE] = soundPool.load(context, R.raw.pe, 1);
		sound[CHANGE] = soundPool.load(context, R.raw.dogo, 1);
		sound[MENU] = soundPool.load(context, R.raw.menu, 1);
		sound[NANDEYANEN] = soundPool.load(context, R.raw.nandeyanen, 1);
		sound[COUNTDOWN] = soundPool.load(context, R.raw.countdown, 1);
		sound[START] = soundPool.load(context, R.raw.start, 1);
		sound[PRESS_UP] = soundPool.load(context, R.raw.motta, 1);
		sound[PRESS_DOWN] = soundPool.load(context, R.raw.oita, 1);
		sound[CLEAR] = soundPool.load(context, R.raw.gameclear, 1);
		sound[NANDEYANEN2] = soundPool.load(context, R.raw.nandeyanen2, 1);

	}

	public void uninit()
	{
		for(int i = 0; i < sound.length; i++)
		{
			soundPool.stop(sound[i]);
			soundPool.unload(sound[i]);
		}
		// Music is stopped before the pool is released, and the pool field is then null, so init
		// must run again before any playSE.
		stopBGM();
		soundPool.release();
		soundPool = null;
	}

	public void stopBGM()
	{
		// The guard keeps a second call from touching a player that has already been released.
		if(playingBGMID != -1)
		{
			player.stop();
			player.release();
			// Remembered so that restartBGM can bring the same track back.
			stoppedBGMID = playingBGMID;
			playingBGMID = -1;
		}
	}

	public void playBGM(int ID)
	{
		// Asking for the track that is already playing leaves it running rather than starting it
		// over.
		if( ID == playingBGMID ) return;

		if(ID >= 0 && ID < BGM_MAX)
		{
			// The old player is stopped and released before a new one is created, so only one
			// track plays at a time.
			stopBGM();
			playingBGMID = ID;
			try
			{
				// Exceptions while creating or starting the player are caught and dropped, so a
				// track that fails to start plays nothing.
				player = MediaPlayer.create(_context, bgm[ID]);
				player.setLooping(true);
				player.start();
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Does nothing before the first playBGM, while player is still null. After stopBGM the player
	 * is released, so the stopped track starts again on a new one; music still playing goes on.
	 */
	public void restartBGM()
	{
		if(player != null && playingBGMID == -1)
		{
			playBGM(stoppedBGMID);
		}
	}

	public void playSE(int ID, int nPriority)
	{
		// Out-of-range IDs are ignored; each effect plays at full volume on both channels, with no
		// loop and at normal rate.
		if(ID >= 0 && ID < SE_MAX)
		{
			soundPool.play(sound[ID], 1, 1, nPriority, 0, 1.0f);
		}
	}
}
