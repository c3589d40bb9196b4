/*
 * Holds game-wide constants: frame rate, score and time digit counts, number sprite sizes and
 * texture steps, angles, virtual screen size, square size and touch range. The private constructor
 * prevents instances.
 */
package jp.brilavia.android.densya_kara_go;


public final class Const
{
	public static final int FPS = 60;
	public static final int MINIMUM_SLEEP_TIME = 0x10000;
	
	public static final int SCORE_FIGURE = 5;
	public static final int TIME_FIGURE = 3;
	
	public static final float NUMBER_WIDTH = 0.1f;
	public static final float NUMBER_HEIGHT = 0.1f;
	
	public static final float TEXCOORD_V = 1.0f;
	
	/**
	 * One digit glyph spans 0.1 of the texture width, so CountDown selects digit d at u = d*0.1,
	 * with ten digits across the texture.
	 */
	public static final float NUMBER_TEXCOORD_U = 0.1f;
	
	/**
	 * These are pi/2, pi/4 and 3pi/4 in radians.
	 */
	public static final float RADIAN_90 = 1.5707963267f;
	public static final float RADIAN_45 = 0.7853981f;
	public static final float RADIAN_135 = 2.3561943f;
	
	
	public static final float VARTUAL_SCREEN_WIDTH	= 320f;
	public static final float VARTUAL_SCREEN_HEIGHT	= 480f;
	
	public static final float SQUARE_SIZE_X	= 90.0f;
	public static final float SQUARE_SIZE_Y	= 84.0f;
	
	public static final float TOUCH_RANGE	= 0.25f;
	
	private Const(){};
}
