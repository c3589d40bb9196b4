/*
 * Shows a lightning animation, and after seven times its age in updates, starts a yellow expansion
 * effect at a stored shock-wave position and releases itself.
 */
package jp.brilavia.android.densya_kara_go;

public class LightningEffect extends EffectObject
{
	private Effect m_pEffect;

	private int			m_nAge;
	private int			m_nLife;
	private Vector2	m_vShockWavePos;

	public LightningEffect(Vector2 pos, Vector2 size, int age, Color color, Vector2 ShockWavePos, boolean addComp)
	{
		Vector2 Partition = new Vector2(8.0f, 1.0f);
		Vector2 PosMove = new Vector2(0.0f, 0.0f);

		m_pEffect = new Effect(pos, size, age, color, R.drawable.lightning, 0.0f, Partition, PosMove, false, false, 0.0f, addComp);
		// The age is scaled by seven: an age of 10 gives 70, so the shock wave starts on the 71st
		// update, since m_nLife starts at 0.
		m_nAge = age * 7;
		// Copies the coordinates so later changes to the caller's vector do not move the shock
		// wave.
		m_vShockWavePos = new Vector2(ShockWavePos.x, ShockWavePos.y);
	}

	@Override
	public void update()
	{
		m_nLife++;
		if (m_nLife > m_nAge) {
			Vector2 size = new Vector2(100.0f, 100.0f);
			Color color = new Color(1.0f, 1.0f, 0.0f, 1.0f);
			MainActivity.m_pEffectManager.CreateExpansionEffect(m_vShockWavePos, size, color, 20, R.drawable.angelring, 15.0f);

			Release();
		}

	}
}
