/*
 * Base for effects, backed by a static array of 1500 slots that every constructor registers into.
 * A slot counts as free when empty or when its occupant was hidden by Release, so released objects
 * are overwritten rather than deleted. UpdateAll and DrawAll walk the array each frame and call
 * the overridden update and draw only on visible occupants; DeleteAll empties every slot.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class EffectObject {
	protected Vector2	m_vPos;				// 位置
	protected Vector2	m_vSize;			// サイズ
	protected Vector2	m_vBeginTex;		// テクスチャー左上座標
	protected Vector2	m_vEndTex;			// テクスチャー右下座標
	protected Color		m_vColor;			// 色
	private   int		m_nID;				// エフェクトの固有ID
	protected int		m_nPriority;		// 優先度
	protected boolean	m_bVisible;			// 可視状態
	
	static final public int EFFECT_NUM = 1500;
	static private EffectObject[] m_pEffectObject = new EffectObject[EFFECT_NUM];
	// 現在の生成数
	static private int m_nNumEffect = 0;
	
	public EffectObject()
	{
		// 空きスロット(未生成または非表示)に自分を登録する
		for ( int nCnt = 0 ; nCnt < EFFECT_NUM ; nCnt++ )
		{
			// The first empty or hidden slot is taken; if all 1500 are visible the object
			// registers nowhere, keeps null position and size, and is never updated or drawn by
			// UpdateAll or DrawAll.
			if( (m_pEffectObject[nCnt] == null) 		|| 
				((m_pEffectObject[nCnt] != null) && 
				  (m_pEffectObject[nCnt].m_bVisible != true)) )
			{
				m_vPos = new Vector2();
				m_vSize = new Vector2();
				m_pEffectObject[nCnt] = new EffectObject(1);
				m_pEffectObject[nCnt] = this;
				// Marking the object visible at once keeps a later constructor from picking the
				// same slot.
				m_pEffectObject[nCnt].m_bVisible = true;
				// 自分のID格納
				m_nID = nCnt;
				// 現在の生成数を加算
				m_nNumEffect++;
				break;
			}
		}
	}
	public EffectObject(int nDummy)
	{
	}
	
	// 作成数を取得
	static public int GetCreateNum()
	{
		return m_nNumEffect;
	}
	// エフェクトオブジェクトの解放
	public void Release()
	{
		// 可視状態をoffにするだけ
		m_bVisible = false;
		// 現在の生成数を減算
		m_nNumEffect--;
	}
	// 大きさを設定
	public void SetSize(float x,float y)
	{
		m_vSize.x = x;
		m_vSize.y = y;
	}
	// 大きさを取得
	public Vector2 GetSize()
	{
		return m_vSize;
	}

	// 表示位置を設定
	public void SetPos(float x,float y)
	{
		m_vPos.x = x;
		m_vPos.y = y;
	}
	// 表示位置を取得
	public Vector2 GetPos()
	{
		return m_vPos;
	}
	
	// 色を設定
	public void SetColor(float r,float g,float b,float a)
	{
		m_vColor.r = r;
		m_vColor.g = g;
		m_vColor.b = b;
		m_vColor.a = a;
	}
	static EffectObject GetObjectPointer()
	{
		// Slot 0 may hold null or a hidden effect, since no check is made here.
		return m_pEffectObject[0];
	}
	// 更新
	public void update()
	{
	}
	// 描画
	public void draw(GL10 gl)
	{
	}
	
	// すべての更新
	static void UpdateAll()
	{
		// 配列が存在する場合
		if( m_pEffectObject != null )
		{
			// 全てのエフェクトをUpdate
			for ( int i = 0 ; i < EFFECT_NUM ; i++ )
			{
				// エフェクトが生成済みの場合
				if( (m_pEffectObject[i] != null) && (m_pEffectObject[i].m_bVisible == true) ) {
					// 状態更新
					m_pEffectObject[i].update();
				}
			}
		}
	}
	// すべての描画
	static void DrawAll(GL10 gl)
	{
		// 配列が存在する場合
		if( m_pEffectObject != null )
		{
			// 全てのエフェクトを描画
			for ( int i = 0 ; i < EFFECT_NUM ; i++ )
			{
				// エフェクトが生成済みの場合
				if( (m_pEffectObject[i] != null) && (m_pEffectObject[i].m_bVisible == true) ) {
					// 描画
					m_pEffectObject[i].draw(gl);
				}
			}
		}
	}	
	static void DeleteAll()
	{
		for ( int i = 0 ; i < EFFECT_NUM ; i++ )
		{
			if( m_pEffectObject[i] != null )
			{
				m_pEffectObject[i] = null;
			}
		}
	}
}
