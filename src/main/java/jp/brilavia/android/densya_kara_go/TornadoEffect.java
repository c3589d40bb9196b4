/*
 * Spreads nCreateNum RotEffects evenly around one origin, passing every other argument through
 * unchanged.
 */
package jp.brilavia.android.densya_kara_go;

public class TornadoEffect 
{
	/**
	 * 原点の周囲に等間隔の角度でRotEffectを生成する
	 */
	public void Create( final int nCreateNum,						//生成数
										final Vector2 pos,					//原点
										final Vector2 size,					//サイズ
										final int nAge,						//寿命
										final Color vcolor,					//色
										final int nResID,
										
										final float fRotMove, 
										final Vector2 vPosLengthspeed,
										final float fPosLengthrot,
										
										final boolean ScaleFlag, 
										final boolean ExpantionFlag,
										final float fScaleSpeed,
										
										final float fAttenuation
										)
	{
		float fStartRot = 0.0f;
			// The angle step is 2π/n, so with 4 effects the start angles are 0, π/2, π and 3π/2;
			// with 0 the loop does not run, and no reference to any RotEffect is kept.
			float frot = 2 * (float)Math.PI / nCreateNum;
		for ( int i = 0; i < nCreateNum; i++ )
		{
			
			
			
			fStartRot = frot * i;
			new RotEffect( fStartRot, pos,size, nAge, vcolor, nResID, fRotMove,
										vPosLengthspeed, fPosLengthrot,ScaleFlag,
										ExpantionFlag, fScaleSpeed, fAttenuation );
		}
	}
}
