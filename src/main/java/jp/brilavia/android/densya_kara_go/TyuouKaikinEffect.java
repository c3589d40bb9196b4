/*
 * Effect that counts frames in update and, once the count exceeds the visible frame count given to
 * the constructor, releases itself and any attached m_pEffect.
 */
package jp.brilavia.android.densya_kara_go;

public class TyuouKaikinEffect extends EffectObject
{
	private Vector2		m_vPos;
	private int			m_nLife;
	private int			m_nAge;
	private EternityEffect	m_pEffect;
		
	public TyuouKaikinEffect(Vector2	pos,
							Vector2	pixelsize,
							Vector2	maxpixelsize,
							int		nVisibleFrame,
							int		nScaleChangeFrame )
	{
		m_nAge = nVisibleFrame;
	}
	
	// 表示フレームを超えたら解放する
	@Override
	public void update()
	{
		m_nLife++;

		if(m_nLife > m_nAge)
		{
			if(m_pEffect != null)
			{
				m_pEffect.Release();
			}
			
			Release();
		}
	}
}
