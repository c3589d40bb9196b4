/*
 * Long-lived effect that stays in the pool until released from outside, since nothing here calls
 * Release. In ANIMATION mode it loops a Square's texture frames, going back to the top-left UV
 * after the last one; in SCALING mode it pulses between its initial size and that size plus a
 * maximum, optionally with random colours. update advances the counter for its mode, and draw
 * turns the resulting ratio into a scale.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

// ほぼ静的エフェクト
public class EternityEffect extends EffectObject {

	public static final int RANDOMCOLOR_COUNT = 10;	// ランダムカラーエフェクトのCOUNT
	
	private Square m_pSquare;			// 板ポリ
	
	private int	m_nAge;					// 寿命
	private int	m_nLife = 0;			// 年齢

	/**
	 * Pulse fraction from 0 to 1, recomputed only in SCALING mode, so it stays 0 for animations.
	 */
	private float m_fRatio = 0.0f;
	private int	 m_nScaleFlag = 0;		// スケールを行うフラグ
	private Vector2 m_vMaxScale;
	private int m_nRandomColorCnt;		// ランダムカラーカウント
	private boolean	m_bAddComposition;	// 加算合成フラグ
	private boolean m_bRandomColorFlag;	// ランダムカラー変化フラグ
	
	enum TYPE {
		ANIMATION,	// アニメーション
		NORMAL,		// 通常
		SCALING,	// 拡縮
	}
	private TYPE m_sType;

	// コンストラクタ アニメーションする場合
	public EternityEffect(Vector2 pos,Vector2 size,Color vcolor,int nResID,Vector2 Partition,int nTextureChangeFrame,boolean bAddComposition)
	{
		// パラメータのセット
		m_vPos = new Vector2(pos.x,pos.y);
		m_vSize = new Vector2(size.x,size.y);
		m_vMaxScale = new Vector2(0, 0);
		
		m_pSquare = new Square(vcolor, nResID, Partition, nTextureChangeFrame);

		// アニメーションエフェクトを作る
		m_nAge = nTextureChangeFrame;
		m_sType = TYPE.ANIMATION;
		
		// 加算合成初期化
		m_bAddComposition = bAddComposition;
	}
	
	// 拡大・縮小する場合(頂点カラー指定)
	public EternityEffect( Vector2 pos, Vector2 initsizepixel,int nResID,Color vcolor, Vector2 maxsizepixel, int nScaleChangeFrame, boolean bAddComposition, boolean bRandomColor)
	{
		m_nRandomColorCnt = 0;
		
		// パラメータのセット
		m_vPos = new Vector2(pos.x,pos.y);
		
		m_vSize = Object.GetPixcelSquareRatio(initsizepixel);
		
		m_pSquare = new Square(vcolor , nResID);

		// 拡縮エフェクトを作る
		m_nAge = nScaleChangeFrame;
		m_sType = TYPE.SCALING;
		m_vMaxScale = Object.GetPixcelSquareRatio(maxsizepixel);
		
		m_bAddComposition = bAddComposition;
		
		m_bRandomColorFlag = bRandomColor;
	}
	public void update()
	{
		if ( m_sType != null ) {
			switch( m_sType ) {
			// アニメーション
			case ANIMATION: {
				// 寿命を上げる
				m_nLife++;
	
				// 寿命が年齢を上回る場合
				if ( m_nLife > m_nAge ) {
					// Each texture frame is held for nTextureChangeFrame+1 updates before AddUv
					// advances it.
					m_nLife = 0;
					// 一定年齢に達したらテクスチャーをスクロールさせる 
					if ( m_pSquare != null )
					{
						if ( true == m_pSquare.AddUv() )
						{
							// 左上UV
							Vector2 init = new Vector2(0,0);
							// ここに戻ってきたら初期位置のUVに戻す
							m_pSquare.InitUv(init);
						}
					}
				}
			}
			break;
			
			// 拡縮
			case SCALING: {
				// The ratio is taken before the counter moves, so with m_nAge 3 it runs 0, 1/3,
				// 2/3, 1, 2/3, 1/3, 0 over successive updates.
				m_fRatio = (float)m_nLife / (float)m_nAge;
				if ( m_nScaleFlag == 0 ) {
					// 寿命を上げる
					m_nLife++;
				}
				else {
					// 寿命を下げる
					m_nLife--;
				}
				
				// Direction flips when the counter reaches a multiple of m_nAge, that is at m_nAge
				// going up and at 0 going down.
				if ( (m_nLife % m_nAge) == 0 || m_nLife < 0 ) {
					m_nScaleFlag ^= 1;
				}

				m_nRandomColorCnt++;
				// The counter runs 1 to 11 before resetting, so a new random colour is applied on
				// every 11th update.
				if ( m_nRandomColorCnt > RANDOMCOLOR_COUNT ) {
					m_nRandomColorCnt = 0;
					
					if ( m_bRandomColorFlag == true ) {
						// ランダム でカラー変化させる
						Color color = new Color( (float)Math.random(),(float)Math.random(),(float)Math.random(),1.0f );
						// 板ポリの色を変更
						if ( m_pSquare != null ) {
							m_pSquare.SetColor(color);
						}
					}
				}
			}
			break;
			}
		}
	}
	
	// 描画
	public void draw(GL10 gl)
	{
		gl.glLoadIdentity();

		// Without additive blending the blend function is left as earlier draws set it.
		if ( m_bAddComposition ) 
		{
			// ブレンド設定
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}
		
		if ( m_vPos != null ) {
			// 表示位置調整
			gl.glTranslatef(	m_vPos.x,
								m_vPos.y, 
								0 );
		}

		// Animation effects have a zero m_vMaxScale, so they are drawn at their given size.
		if ( (m_vSize != null) && (m_vMaxScale != null) ) {
			// The maximum is added to the initial size, so a full pulse reaches the initial size
			// plus the maximum, both as converted by GetPixcelSquareRatio.
			gl.glScalef(m_vSize.x + (m_vMaxScale.x * m_fRatio), m_vSize.y + (m_vMaxScale.y * m_fRatio), 1.0f);
		}

		if ( m_pSquare != null ) {
			m_pSquare.draw(gl);
		}

		if ( m_bAddComposition )
		{
			// ブレンド設定
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}	
	}

}
