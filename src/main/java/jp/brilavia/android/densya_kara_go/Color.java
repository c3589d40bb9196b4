/*
 * Holds one colour as four public float fields, red, green, blue and opacity, which the
 * constructor sets together and callers then read or change directly.
 */
package jp.brilavia.android.densya_kara_go;

/*==========================================================================

     [Color.java]
     色クラス（赤・緑・青・不透明度、各0.0～1.0）

=========================================================================*/

public class Color {

	public float r;
	public float g;
	public float b;
	public float a;

	/**
	 * The values are stored exactly as passed, with no clamping to the 0.0 to 1.0 range.
	 */
	public Color(float valueR, float valueG, float valueB, float valueA)
	{
		r = valueR;
		g = valueG;
		b = valueB;
		a = valueA;
	}
}
