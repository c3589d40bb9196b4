/*
 * Scatters nCreateNum points on a unit-radius arc around DefaultPos, within about one radian
 * either side of +y, clustered toward the middle.
 */
package jp.brilavia.android.densya_kara_go;

public class Particle
{
    public static Vector2[] Create( Vector2 DefaultPos, int nCreateNum )
    {
        // A count of zero gives an empty array, and a negative count throws
        // NegativeArraySizeException.
        Vector2[] Pos = new Vector2[nCreateNum];

        for ( int i=0; i<nCreateNum; i++ )
        {
            Pos[i] = new Vector2();

            // The sum of two uniform offsets lies in (-1, 1) and peaks at 0. Sine for x and cosine
            // for y measure this angle from the +y axis.
            float rad1 = (float)Math.random() - 0.5f;
            float rad2 = (float)Math.random() - 0.5f;
            Pos[i].x = DefaultPos.x + (float)Math.sin ( rad1+rad2 );
            Pos[i].y = DefaultPos.y + (float)Math.cos ( rad1+rad2 );
        }

        return Pos;
    }

}
