/*
 * Builds one Effect with the magicsquare drawable, a 14-by-1 partition and no movement, keeping no
 * reference to it.
 */
package jp.brilavia.android.densya_kara_go;

public class MagicSquareEffect
{
	public MagicSquareEffect(Vector2 position, Vector2 size, int age, Color color)
	{
		Vector2 Partition = new Vector2(14.0f, 1.0f);
		Vector2 PosMove = new Vector2(0.0f, 0.0f);

		new Effect(position, size, age, color, R.drawable.magicsquare, 0.0f, Partition, PosMove, false, false, 0.0f, false);
	}
}
