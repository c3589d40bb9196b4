/*
 * Spawns one motionless, unrotated Effect that grows from zero and registers in the shared effect
 * pool.
 */
package jp.brilavia.android.densya_kara_go;

public class ExpansionEffect {
	public void Create(Vector2 Pos,Vector2 Size,Color color,int nAge,int nResId,float fScaleSpeed)
	{
		Vector2 Move = new Vector2(0,0);
		// 生成時にエフェクト一覧へ自動登録される
		new Effect(Pos,Size,nAge,color,nResId,0,Move,false,true,fScaleSpeed);
	}

}
