/*
 * Moves one sparkle along a Bezier curve and leaves a trail behind it. The constructor builds the
 * curve from the control points and age, and a Square to draw with. update is called once per
 * frame: it steps the curve, copies the curve's point into m_vPos and spawns a kirakira Effect
 * there, until the curve's Update reports the end and m_bEndFlag is set. draw places the Square at
 * m_vPos with the stored size, and EndBezier jumps straight to the end of the curve.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class Starchip 
{
	private BezierCurve		m_pBezierCurve;//ベジエ曲線
	private Square 			m_pSquare;//星を表示するスクエア
	private Vector2			m_vPos;//位置
	private Vector2			m_vSize;//サイズ
	private float			m_fRotZ;//軸を中心とする回転角度
	private boolean			m_bEndFlag;//ベジエ曲線が終わってる時にはこれを使う

	//-------------------------------------------------------------------------
    //! @brief     星くず
    //分散時、集結時に使う星くず
    //-------------------------------------------------------------------------
	public Starchip( int nControlNum, float fAge, Vector2[] pCtlPnt, int nResId, Color color, Vector2 vSize )
	{
		m_pBezierCurve = new BezierCurve( nControlNum, pCtlPnt, fAge );
		m_pSquare = new Square( color, nResId );

		m_vPos = new Vector2();
		// The size is copied by component, so later changes to the caller's vector do not resize
		// the star.
		m_vSize = new Vector2( vSize.x, vSize.y );

		m_bEndFlag = false;
	}


	//-------------------------------------------------------------------------
	//! @brief     情報の更新と星くず発生
	//! @details   自身の状態を更新する.
	//-------------------------------------------------------------------------
	public void update() 
	{
		//エフェクトが存在している状態の時に行う
		if ( m_pBezierCurve != null && !m_bEndFlag)
		{
			// On the frame Update returns true, m_vPos keeps the previous point and no Effect is
			// spawned; later calls do nothing because of the flag.
			if ( m_pBezierCurve.Update() )
			{
				//最後まで行き切った場合
				m_bEndFlag = true;
			}
			else
			{
				//次の点へ移す
				m_vPos = m_pBezierCurve.GetPos();

				Color color = new Color(1.0f, 1.0f, 1.0f, 1.0f);
				Vector2 Partition = new Vector2(4, 1);
				Vector2 Move = new Vector2(0, 0);
				// The Effect is created and its reference is dropped; one is made for each frame
				// the curve is still moving.
				new Effect(m_vPos, m_vSize, 5, color, R.drawable.kirakira, 0.0f, Partition, Move, false, false, 1.0f);
			}
		}
	}
    //-------------------------------------------------------------------------
    //! @brief     ベジエ曲線の終了フラグ取得
    //-------------------------------------------------------------------------
	public boolean GetEndFlag()
	{
		return m_bEndFlag;
	}

    //-------------------------------------------------------------------------
    //! @brief     位置取得
    //-------------------------------------------------------------------------
	public Vector2 GetPos()
	{
		// The internal Vector2 itself is returned, so a caller that changes it moves the star.
		return m_vPos;
	}
    //-------------------------------------------------------------------------
    //! @brief     位置設定
    //-------------------------------------------------------------------------
	public void SetPos( Vector2 pos )
	{
		// The caller's object is kept, not copied.
		m_vPos = pos;
	}
	//-------------------------------------------------------------------------
    //! @brief     描画
    //! @details   自身を描画する.
    //-------------------------------------------------------------------------
	public void draw( final GL10 gl )
	{
		gl.glLoadIdentity();
		// Identity first so the transform is not stacked on earlier ones; with translate, scale,
		// then rotate, the square is rotated and scaled in its own coordinates before being moved
		// to m_vPos.
		gl.glTranslatef( m_vPos.x, m_vPos.y, 0.0f );
		gl.glScalef( m_vSize.x, m_vSize.y, 1.0f );
		gl.glRotatef( m_fRotZ, 0.0f, 0.0f, 1.0f );

		if ( m_pSquare != null )
		{
			m_pSquare.draw( gl );
		}
	}
    //-------------------------------------------------------------------------
    //! @brief     ベジエ曲線のエフェクトを終わらせる
    //-------------------------------------------------------------------------
	public void EndBezier( )
	{
		if ( m_pBezierCurve != null )
		{
			// Steps the curve until Update returns true; if the flag is already set the loop is
			// skipped and only the final position is read.
			while ( m_bEndFlag == false )
			{
				if ( m_pBezierCurve.Update() )
				{
					// 最後まで行き切ったら終了フラグを立てる
					m_bEndFlag = true;
				}
			}
			m_vPos = m_pBezierCurve.GetPos();
		}
	}
}
