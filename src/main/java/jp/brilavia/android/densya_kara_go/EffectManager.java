/*
 * Facade that owns one instance of each effect generator, all created once in the constructor, and
 * forwards each Create call to the matching generator unchanged. Generators such as
 * ExpansionEffect keep no list of their own: the Effect objects they construct register in
 * EffectObject's shared static pool, which UpdateAll and DrawAll then drive.
 */
package jp.brilavia.android.densya_kara_go;

public class EffectManager {
	private CircleEffect 		m_CircleEffect;
	private ChargeEffect 		m_ChargeEffect;
	private ExpansionEffect 	m_ExpansionEffect;
	private RandomCircleEffect 	m_RandomCircleEffect;
	private Fireworks 			m_FireworksEffect;
	private TornadoEffect 		m_TornadoEffect;
	
	public EffectManager()
	{
		// All generators exist from construction, so any Create method can be called right away.
		m_CircleEffect 				= new CircleEffect();
		m_ChargeEffect 				= new ChargeEffect();
		m_ExpansionEffect 			= new ExpansionEffect();
		m_RandomCircleEffect 	= new RandomCircleEffect();
		m_FireworksEffect 			= new Fireworks();
		m_TornadoEffect			= new TornadoEffect();
	}
	
	// 円形エフェクト生成
	public void CreateCircleEffect(int nCreateNum,Vector2 pos,Vector2 size,float rot,float r,int nResID,int nAge,Color color,float fPosMove)
	{
		m_CircleEffect.Create(nCreateNum,pos,size,rot,r,nResID,nAge,color,fPosMove);
	}
	// チャージエフェクト生成
	public void CreateChargeEffect(int nCreateNum,Vector2 Pos,Color Color,Vector2 Size)
	{
		m_ChargeEffect.Create(nCreateNum,Pos,Color,Size);
	}
	// 拡大エフェクト
	public void CreateExpansionEffect(Vector2 Pos,Vector2 Size,Color color,int nAge,int nResId,float fScaleSpeed)
	{
		// Produces one growing, motionless Effect whose size starts at zero and reaches
		// fScaleSpeed times Size as its frame count nears nAge.
		m_ExpansionEffect.Create(Pos,Size,color,nAge,nResId,fScaleSpeed);
	}
	// ランダム方向にエフェクトを飛ばす
	public void CreateRandomCircleEffect(int nCreateNum,Vector2 pos,int nResId)
	{
		m_RandomCircleEffect.Create(nCreateNum,pos,nResId);
	}
	
	public void CreateFireworksEffect(int nCreateNum,Vector2 pos,int nResId)
	{
		m_FireworksEffect.Create(nCreateNum,pos,nResId);
	}
	
	public void CreateTornadoEffect(int nCreateNum,Vector2 pos,Vector2 size,int nAge,Color vcolor,int nResID,
			float fRotMove,Vector2 vPosLengthspeed,float fPosLengthrot,boolean ScaleFlag,boolean ExpantionFlag,
			float fScaleSpeed,float fAttenuation)
	{
		m_TornadoEffect.Create(nCreateNum,pos,size,nAge,vcolor,nResID,
				fRotMove,vPosLengthspeed,fPosLengthrot,ScaleFlag,ExpantionFlag,
				fScaleSpeed,fAttenuation);
	}
}
