/*
 * Shows the clear logo as an EternityEffect and, on a fixed cycle, bursts random star circles at
 * random positions through the shared effect manager.
 */
package jp.brilavia.android.densya_kara_go;


public class ClearLogo extends EffectObject
{
	public static final int EFFECT_CREATE_FRAME = 30;
	
	private int m_nLife	= 0;
	private int m_nAge	= EFFECT_CREATE_FRAME;
	private EternityEffect m_pClearLogo;
	
	public ClearLogo()
	{
		Vector2 pos			= new Vector2( 0.0f,  0.0f );
		Vector2 initsize	= new Vector2( 200.0f, 100.0f );
		Vector2 maxsize		= new Vector2( 400.0f, 200.0f );
		
		Color vcolor = new Color ( 1.0f, 1.0f, 1.0f, 1.0f );
		
		m_pClearLogo = new EternityEffect(
							pos, initsize, R.drawable.clearlogo,
							vcolor, maxsize, 120, false, true );
	}
	
	public void update()
	{
		float	x = (float)Math.random()*2.0f - 1.0f;
		float	y = (float)Math.random()*2.0f - 1.0f;
		Vector2 pos = new Vector2( x, y );


		m_nLife++;
		// The counter counts from 1 to 31 before it exceeds 30, so a burst fires every 31 updates
		// with between 5 and 14 stars.
		if ( m_nLife > m_nAge )
		{
			m_nLife	= 0;
			
			int		nCreateNum	= (int)(Math.random()*10) + 5;
			MainActivity.m_pEffectManager.CreateRandomCircleEffect( 
					nCreateNum, pos, R.drawable.star2 );
		}	
	}
}
