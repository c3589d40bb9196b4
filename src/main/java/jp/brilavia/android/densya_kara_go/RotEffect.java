/*
 * Additively blended sprite that turns by a fixed amount each frame, may orbit its start point on
 * a widening spiral, may shrink or grow over its lifetime, and drops a shadow effect where it is
 * every frame. update advances size, angle, radius and position, then releases the effect when it
 * leaves the [-1,1] range or its lifetime runs out; draw renders the result. The first constructor
 * sets up the orbit; the second holds the start point and animates its square.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class RotEffect extends EffectObject {
	private int m_nAge;
	private float m_fRotMove;
	private float m_fRotZ;
	private int m_nLife;

	private Square m_pSquare;

	private Vector2 m_vDefaultPos;
	private Vector2 m_vMaxSize;

	private Vector2 m_vMove;
	private Vector2 m_vGravity;

	/**
	 * Orbit angle in radians; x uses its sine and y its cosine, so angle 0 places the effect
	 * straight along y.
	 */
	private float m_fPosLengthRot;
	private float m_fPosLengthRotPlus;

	/**
	 * Orbit radius per axis, grown by m_vLengthPlus each update.
	 */
	private Vector2 m_vLength;
	private Vector2 m_vLengthPlus;

	private boolean m_bReleaseFlag;

	private boolean m_bScaleFlag;
	private boolean m_bExpantionFlag;

	private float m_fScaleSpeed;
	private float m_fMoveAttenuation;

	/**
	 * @param fposlengthrot
	 *            移動速度ラジアン角
	 * @param post
	 *            具体的な位置
	 * @param vsize
	 *            大きさ
	 * @param nage
	 *            生存フレーム
	 * @param vcolor
	 *            色
	 * @param nresid
	 *            リソースID
	 * @param frotmove
	 *            回転差分値
	 * @param vposlengthspeed
	 *            移動速度値
	 * @param fposlengthrotplus
	 *            移動速度の角度変化値
	 * @param bscaleflag
	 *            縮小フラグ
	 * @param bexpantionflag
	 *            膨張フラグ
	 * @param fscalespeed
	 *            縮小、膨張速度値
	 * @param fmoveattenuation
	 *            移動速度の減衰率
	 */
	public RotEffect(float fposlengthrot, Vector2 post, Vector2 vsize,
			int nage, Color vcolor, int nresid, float frotmove,
			Vector2 vposlengthspeed, float fposlengthrotplus,
			boolean bscaleflag, boolean bexpantionflag, float fscalespeed,
			float fmoveattenuation) {
		super();
		SetAge(nage);
		SetRotMove(frotmove);

		m_fPosLengthRot = fposlengthrot;
		m_fPosLengthRotPlus = fposlengthrotplus;

		m_vLength = new Vector2();
		m_vLengthPlus = new Vector2(vposlengthspeed.x, vposlengthspeed.y);

		m_nLife = 0;
		m_pSquare = new Square(vcolor, nresid);

		m_vDefaultPos = new Vector2(post.x, post.y);
		m_vPos = new Vector2();
		m_vSize = new Vector2(vsize.x, vsize.y);

		m_bReleaseFlag = false;

		// Starting the multiplier at the attenuation and multiplying by it every update gives
		// att^(n+1) after n updates; e.g. 0.9 gives 0.81, then 0.729, while 1.0 leaves the spiral
		// undamped.
		m_vMove = new Vector2(fmoveattenuation, fmoveattenuation);
		m_vMaxSize = new Vector2(m_vSize.x, m_vSize.y);
		m_bScaleFlag = bscaleflag;
		m_bExpantionFlag = bexpantionflag;
		m_fScaleSpeed = fscalespeed;
		m_fMoveAttenuation = fmoveattenuation;
	}

	/**
	 * 
	 * @param ppost
	 *            デフォルト位置
	 * @param vsize
	 *            大きさ
	 * @param nage
	 *            生存フレーム
	 * @param vcolor
	 *            色
	 * @param nresid
	 *            リソースID
	 * @param frotmove
	 *            回転量
	 * @param vspeed
	 *            テクスチャの分割数
	 * @param vmove
	 *            移動変化率
	 * @param bscaleflag
	 *            縮小フラグ
	 * @param bexpantionflag
	 *            拡大フラグ
	 * @param fscalespeed
	 *            縮小拡大速度
	 */
	public RotEffect(Vector2 ppost, Vector2 vsize, int nage, Color vcolor,
			int nresid, float frotmove, Vector2 vspeed, Vector2 vmove,
			boolean bscaleflag, boolean bexpantionflag, float fscalespeed) {
		super();
		SetAge(nage);
		SetRotMove(frotmove);

		m_nLife = 0;
		m_pSquare = new Square(vcolor, nresid, vspeed, nage);

		// With no orbit given, the radius stays 0 and the effect keeps to its default position.
		m_vLength = new Vector2();
		m_vLengthPlus = new Vector2();
		m_vDefaultPos = new Vector2(ppost.x, ppost.y);
		m_vPos = new Vector2(ppost.x, ppost.y);
		m_vSize = new Vector2(vsize.x, vsize.y);

		m_bReleaseFlag = false;

		m_vMove = new Vector2(vmove.x, vmove.y);
		m_vMaxSize = new Vector2(m_vSize.x, m_vSize.y);
		m_bScaleFlag = bscaleflag;
		m_bExpantionFlag = bexpantionflag;
		m_fScaleSpeed = fscalespeed;
		m_fMoveAttenuation = 1.0f;
	}

	public void SetAge(int nage) {
		m_nAge = nage;
	}

	public void SetRotMove(float frotmove) {
		m_fRotMove = frotmove;
	}

	@Override
	public void update() {
		if (m_bScaleFlag) {
			// The float cast avoids integer division; size falls linearly to zero at m_nLife ==
			// m_nAge, e.g. age 30 gives half size at frame 15.
			float fAge = (float) m_nLife / m_nAge;
			m_vSize.x = m_vMaxSize.x * (1.0f - fAge);
			m_vSize.y = m_vMaxSize.y * (1.0f - fAge);
		} else if (m_bExpantionFlag) {
			// Grows from zero in proportion to elapsed life times m_fScaleSpeed, then goes through
			// GetPixcelSquareRatio.
			float fAge = (float) m_nLife / m_nAge;
			Vector2 Size = new Vector2();
			Size.x = m_vMaxSize.x * (m_fScaleSpeed * fAge);
			Size.y = m_vMaxSize.y * (m_fScaleSpeed * fAge);
			m_vSize = Object.GetPixcelSquareRatio(Size);
		}

		m_nLife++;

		m_fRotZ += m_fRotMove;

		m_fPosLengthRot += m_fPosLengthRotPlus;
		m_vLength.x += m_vLengthPlus.x;
		m_vLength.y += m_vLengthPlus.y;
		if (m_vPos != null && m_vMove != null) {
			m_vMove.x *= m_fMoveAttenuation;
			m_vMove.y *= m_fMoveAttenuation;
			// Rebuilt from the default position each update rather than accumulated, so the offset
			// is radius times multiplier at the current angle.
			m_vPos.x = m_vDefaultPos.x
					+ (float) Math.sin(m_fPosLengthRot) * m_vLength.x
					* m_vMove.x;
			m_vPos.y = m_vDefaultPos.y
					+ (float) Math.cos(m_fPosLengthRot) * m_vLength.y
					* m_vMove.y;

            Color color = new Color(1.0f, 0.0f, 0.0f, 1.0f);
            Vector2 move = new Vector2();
            
            // A red shadow02 effect with a 60-frame lifetime is dropped at the current position
            // every update.
            new Effect(m_vPos, m_vSize, 60, color, R.drawable.shadow02, 0.0f, move, true, false,1.0f);
            
			// Released once the whole quad lies past any edge of the [-1,1] range; the return
			// skips the lifetime check.
			if (m_vPos.x - m_vSize.x > 1.0f || m_vPos.x + m_vSize.x < -1.0f
					|| m_vPos.y - m_vSize.y > 1.0f
					|| m_vPos.y + m_vSize.y < -1.0f) {
				Release();
			    return;
			}
		}

		// Runs after m_nAge+1 updates; life restarts at 0, so an animated square gets another
		// lifetime per AddUv call until AddUv returns true.
		if (m_nLife > m_nAge) {
			m_nLife = 0;
			if (m_pSquare != null) {
				if (m_pSquare.GetType() == Square.TYPE.ANIMATION) {
					if (m_pSquare.AddUv()) {
						Release();
					}
				} else {
					Release();
				}
			} else {
				Release();
			}
		}

	}

	@Override
	public void draw(GL10 gl) {
		if (m_bReleaseFlag == false) {
			gl.glLoadIdentity();
			gl.glTranslatef(m_vPos.x, m_vPos.y, 0.0f);
			gl.glScalef(m_vSize.x, m_vSize.y, 1.0f);
			// glRotatef takes degrees, so m_fRotMove is degrees per update; in this order the quad
			// is rotated, then scaled, then moved.
			gl.glRotatef(m_fRotZ, 0.0f, 0.0f, 1.0f);

			// 加算合成
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			if (m_pSquare != null && m_bVisible) {
				m_pSquare.draw(gl);
			}
			// 元に戻す
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
}
