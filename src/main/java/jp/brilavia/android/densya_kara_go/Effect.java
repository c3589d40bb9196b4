/*
 * A single sprite effect that takes a slot in the shared EffectObject pool when built, then is
 * advanced by update and drawn by draw each frame. The constructors differ only in whether they
 * set a move attenuation, a gravity vector, an animated Square split into frames, or ordinary
 * instead of additive blending. update scales the size against the frame count, adds gravity and
 * attenuation to the move vector, moves the position, and hides the effect through Release when it
 * leaves the screen or its frame count runs out, which frees its pool slot for reuse.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class Effect extends EffectObject {
	private Square m_pSquare;			// 板ポリ
	private Vector2	 m_vMove;			// 移動ベクトル
	private float	 m_fRotZ;			// 回転量
	private float	 m_fRotMove;		// 回転移動量

	/**
	 * Frame counter: incremented once per update, reset to zero when it passes m_nAge, and the
	 * numerator of the scale ratio.
	 */
	private int		 m_nLife = 0;		// 寿命
	/**
	 * Frame limit: a plain effect is released on its m_nAge+1-th update, while an animated one
	 * advances one texture frame every m_nAge+1 updates.
	 */
	private int		 m_nAge;			// 年齢
	private boolean	 m_bReleaseFlag;	// エフェクト削除フラグ

	/**
	 * Size captured at construction; the shrink and grow formulas in update scale from it, not
	 * from the current size.
	 */
	private Vector2	 m_vMaxSize;		// エフェクトの最大サイズ変更用
	private boolean	 m_bExpantionFlag;	// エフェクト拡大フラグ
	private boolean	 m_bScaleFlag;		// エフェクト縮小フラグ
	private float	 m_fScaleSpeed;		// エフェクト拡大速度
	/**
	 * Per-update multiplier on the move vector, e.g. 0.9 leaves 0.81 of the starting speed after
	 * two updates when there is no gravity; 1.0 keeps the speed constant.
	 */
	private float	 m_fMoveAttenuation;// 移動量減衰
	private boolean	 m_bAddComp;		// 加算合成の有無
	/**
	 * Stays null except in the gravity constructor, and update skips gravity while it is null.
	 */
	private Vector2 m_vGravity;		// エフェクトの重力
	
	// 回転エフェクト
	public Effect(Vector2 pos,Vector2 size,int nAge,Color vcolor,int nResID,float fRotMove,Vector2 vPosMove,
					boolean ScaleFlag,boolean ExpantionFlag,float fScaleSpeed)
	{
		// The base EffectObject constructor has already run here, so the effect already holds a
		// pool slot if one was free.
		SetAge(nAge);
		SetRotMove(fRotMove);
		m_pSquare = new Square(vcolor,nResID);
		// With a null pos, the position keeps the vector the base constructor made when it took a
		// pool slot.
		if ( pos != null ) {
			m_vPos = new Vector2(pos.x,pos.y);
		}
		m_vSize = new Vector2(size.x,size.y);
		m_bReleaseFlag = false;
		// Each vector is copied into a new Vector2, so later changes to the caller's objects do
		// not move the effect.
		m_vMove = new Vector2(vPosMove.x,vPosMove.y);
		
		m_vMaxSize = new Vector2(m_vSize.x,m_vSize.y);
		m_bScaleFlag = ScaleFlag;
		m_bExpantionFlag = ExpantionFlag;
		m_fScaleSpeed = fScaleSpeed;
		m_fMoveAttenuation = 1.0f;
		m_bAddComp = true;
	}
	
	// 動くエフェクト
	public Effect(Vector2 pos,Vector2 size,int nAge,Color vcolor,int nResID,float fRotMove,Vector2 vPosMove,
					boolean ScaleFlag,boolean ExpantionFlag,float fScaleSpeed,float fAttenuation)
	{
		SetAge(nAge);
		SetRotMove(fRotMove);
		m_pSquare = new Square(vcolor,nResID);
		m_vPos = new Vector2(pos.x,pos.y);
		m_vSize = new Vector2(size.x,size.y);
		m_bReleaseFlag = false;
		m_vMove = new Vector2(vPosMove.x,vPosMove.y);
		
		m_vMaxSize = new Vector2(m_vSize.x,m_vSize.y);
		m_bScaleFlag = ScaleFlag;
		m_bExpantionFlag = ExpantionFlag;
		m_fScaleSpeed = fScaleSpeed;
		m_fMoveAttenuation = fAttenuation;
		m_bAddComp = true;
	}
	
	// 重力エフェクト
	public Effect(Vector2 pos,Vector2 size,int nAge,Color vcolor,int nResID,float fRotMove,Vector2 vPosMove,
					boolean ScaleFlag,boolean ExpantionFlag,float fScaleSpeed,float fAttenuation,Vector2 vGravity)
	{
		SetAge(nAge);
		SetRotMove(fRotMove);
		m_pSquare = new Square(vcolor,nResID);
		m_vPos = new Vector2(pos.x,pos.y);
		m_vSize = new Vector2(size.x,size.y);
		m_bReleaseFlag = false;
		m_vMove = new Vector2(vPosMove.x,vPosMove.y);
		
		m_vMaxSize = new Vector2(m_vSize.x,m_vSize.y);
		m_bScaleFlag = ScaleFlag;
		m_bExpantionFlag = ExpantionFlag;
		m_fScaleSpeed = fScaleSpeed;
		m_fMoveAttenuation = fAttenuation;
		m_vGravity = new Vector2(vGravity.x,vGravity.y);
		m_bAddComp = true;
	}

	// アニメーションエフェクト
	public Effect(Vector2 pos,Vector2 size,int nAge,Color vcolor,int nResID,float fRotMove,Vector2 Partition,Vector2 vPosMove,
					boolean ScaleFlag,boolean ExpantionFlag,float fScaleSpeed)
	{
		// パラメータのセット
		SetAge(nAge);
		SetRotMove(fRotMove);
		// The Square gets the partition and nAge so it can step through frames; update calls AddUv
		// on it each time the frame counter runs out.
		m_pSquare = new Square(vcolor,nResID,Partition,nAge);
		m_vPos = new Vector2(pos.x,pos.y);
		m_vSize = new Vector2(size.x,size.y);
		m_bReleaseFlag = false;
		m_vMove = new Vector2(vPosMove.x,vPosMove.y);
		
		m_vMaxSize = new Vector2(m_vSize.x,m_vSize.y);
		m_bScaleFlag = ScaleFlag;
		m_bExpantionFlag = ExpantionFlag;
		m_fScaleSpeed = fScaleSpeed;
		m_fMoveAttenuation = 1.0f;
		m_bAddComp = true;
	}

	// アニメーションエフェクト
	public Effect(Vector2 pos,Vector2 size,int nAge,Color vcolor,int nResID,float fRotMove,Vector2 Partition,Vector2 vPosMove,
			boolean ScaleFlag,boolean ExpantionFlag,float fScaleSpeed,boolean bAddComp)
	{
		// パラメータのセット
		SetAge(nAge);
		SetRotMove(fRotMove);
		m_pSquare = new Square(vcolor,nResID,Partition,nAge);
		m_vPos = new Vector2(pos.x,pos.y);
		m_vSize = new Vector2(size.x,size.y);
		m_bReleaseFlag = false;
		m_vMove = new Vector2(vPosMove.x,vPosMove.y);
		
		m_vMaxSize = new Vector2(m_vSize.x,m_vSize.y);
		m_bScaleFlag = ScaleFlag;
		m_bExpantionFlag = ExpantionFlag;
		m_fScaleSpeed = fScaleSpeed;
		m_fMoveAttenuation = 1.0f;
		m_bAddComp = bAddComp;
	}
	// 年齢セット
	public void SetAge(int nAge)
	{
		m_nAge = nAge;
	}
	// 回転移動量
	public void SetRotMove(float fRotMove)
	{
		m_fRotMove = fRotMove;
	}

	// エフェクト更新
	public void update()
	{
		// 拡大 or 縮小フラグがtrueの場合
		if ( m_bScaleFlag == true ) {
			// エフェクト年齢と寿命の割合to1.0
			float t = (float)m_nLife / (float)m_nAge;
			// 寿命に応じてサイズを縮小
			m_vSize.x = m_vMaxSize.x * ( 1.0f - t );
			// Shrinking is checked first and wins if both flags are set; t is read before m_nLife
			// is incremented, so the first update keeps full size. Example: m_nAge 10 and m_nLife
			// 5 give t 0.5 and half the captured size.
			m_vSize.y = m_vMaxSize.y * ( 1.0f - t );
		}
		else if ( m_bExpantionFlag == true ) {
			// エフェクト年齢と寿命の割合to1.0
			float t = (float)m_nLife / (float)m_nAge;
			// 寿命に応じてサイズを拡大
			Vector2 Size = new Vector2();
			// Growth is m_fScaleSpeed times t of the captured size, so it starts from zero; e.g.
			// speed 2 with t 0.5 gives the full captured size.
			Size.x = m_vMaxSize.x * ( m_fScaleSpeed * t );
			Size.y = m_vMaxSize.y * ( m_fScaleSpeed * t );
			// Unlike the shrink branch, the grown size is passed through
			// Object.GetPixcelSquareRatio before it is stored.
			m_vSize = Object.GetPixcelSquareRatio(Size);
		}
		
		// 寿命を上げる
		m_nLife++;
		
		// 回転させる
		m_fRotZ += m_fRotMove;

		// 重力値が入ってる場合
		if ( m_vGravity != null && m_vMove != null ) {
			// 重力を加える
			m_vMove.x += m_vGravity.x;
			// Gravity is added before attenuation, so it is damped in the same update.
			m_vMove.y += m_vGravity.y;
		}
		
		// 移動値がある場合
		if ( (m_vPos != null) && (m_vMove != null) ) {
			// 移動値を減衰
			m_vMove.x *= m_fMoveAttenuation;
			m_vMove.y *= m_fMoveAttenuation;
			// エフェクト位置更新
			m_vPos.x += m_vMove.x;
			// The check below removes the effect only when it is more than its own size past an
			// edge of the -1 to 1 range, e.g. x 1.3 with size 0.2 is removed, x 1.1 is not.
			m_vPos.y += m_vMove.y;
			
			// 画面外チェック
			if (	(m_vPos.x - m_vSize.x > 1.0f) ||
					(m_vPos.x + m_vSize.x < -1.0f) ||	
					(m_vPos.y - m_vSize.y > 1.0f) ||	
					(m_vPos.y + m_vSize.y < -1.0f) )
			{
				// 画面外にエフェクトが出たら消滅させる
				Release();
				// Returning skips the frame-count check, so Release is not reached a second time
				// in this update.
				return;
			}
		}

		// 寿命が年齢を上回る場合
		if ( m_nLife > m_nAge ) {

			// The counter restarts so an animated effect holds each frame for another m_nAge+1
			// updates.
			m_nLife = 0;
			
			if ( m_pSquare != null )
			{
				// Only an animated Square survives here; a true result from AddUv ends it like any
				// other effect.
				if ( m_pSquare.GetType() == Square.TYPE.ANIMATION )
				{
					// アニメーションの場合
					if ( m_pSquare.AddUv() )
					{
						// 最後までアニメーションしたら消滅
						Release();
					}
				}
				else 
				{
					// それ以外は消滅
					Release();
				}
			}
			else 
			{
				// コンポーネントが無い時は消滅
				Release();
			}
		}
	}
	
	// 描画
	public void draw(GL10 gl)
	{
		// Effects reach here through EffectObject.DrawAll only while visible; m_bVisible is
		// checked again before the Square is drawn.
		if ( true != m_bReleaseFlag )
		{
			// Resets the current matrix so transforms from the previous draw do not accumulate.
			gl.glLoadIdentity();
			
			// 表示位置調整
			gl.glTranslatef(	m_vPos.x,
								m_vPos.y, 
								0 );
			// OpenGL applies these to vertices in reverse order: rotate about Z in degrees, then
			// scale, then translate.
			gl.glScalef(m_vSize.x, m_vSize.y, 1.0f);
			gl.glRotatef(m_fRotZ, 0.0f, 0.0f, 1.0f);

			// Additive blending brightens what lies behind; otherwise ordinary alpha blending is
			// set.
			if ( m_bAddComp )
			{
				// ブレンド設定
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			}
			else 
			{
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}

			if ( (m_pSquare != null) && (m_bVisible == true) ) {
				m_pSquare.draw(gl);
			}
			
			// Restores ordinary alpha blending after an additive draw so that later draws are not
			// added.
			if ( m_bAddComp )
			{
				// ブレンド設定
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
		}	
	}
}
