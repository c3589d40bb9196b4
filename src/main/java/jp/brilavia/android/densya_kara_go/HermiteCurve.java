/*
 * Moves a point along a chain of cubic Hermite segments, one per pair of consecutive control
 * points with their tangent vectors, advancing one step per Update call. Each segment runs for
 * m_nAge + 1 calls. The curve is evaluated only while t is at most 0.5; after that, the point
 * keeps moving by the last per-call step. Update returns true when the last segment finishes, and
 * GetPosition exposes the moving point.
 */
package jp.brilavia.android.densya_kara_go;

public class HermiteCurve {

	/**
	 * Both arrays need at least nControlNum entries; nControlNum - 1 segments are played.
	 */
	public HermiteCurve(	int 	nControlNum,Vector2[] 			vControlPoints,
							Vector2 vControlVector[],
							int 	nAge){
		m_nAge=nAge;					//フレーム
		m_vPos = new Vector2();			//表示座標
		m_vOldPos = new Vector2();		//以前の表示座標
		m_vMove = new Vector2();		//移動距離
		m_nControlNum = nControlNum;	//制御点の数
		m_nChangeControl = m_nControlNum;			//制御点変更用
		m_vControlPoint = vControlPoints;		//制御点配列
		m_vControlVector = vControlVector;	//制御ベクトル配列
	}

	public boolean Update(){ 
		// t runs from 0 to 1 across a segment. An nAge of 0 gives 0/0 = NaN on every segment's
		// first call, which skips the interpolation branch.
		float t = (float)m_nLife / (float)m_nAge;
		// Segment index, starting at 0 and growing by one each time m_nChangeControl is
		// decremented.
		int n = m_nControlNum-m_nChangeControl;	//変更中の制御点
		if(t <= 0.5f){
			Vector2 pos = new Vector2();;			//表示座標

			//移動距離の記憶
			m_vOldPos.x = m_vPos.x;
			m_vOldPos.y = m_vPos.y;

			//座標補完
			pos.x = HermiteInterpolation(	m_vControlPoint[n].x,
											m_vControlPoint[n+1].x,
											m_vControlVector[n].x,
											m_vControlVector[n+1].x,
											t);
			// In this branch, m_vPos ends up exactly at the interpolated point. At t 0 the result
			// is m_vControlPoint[n], so each segment's first call snaps the point there, including
			// from the initial (0, 0).
			pos.y = HermiteInterpolation(	m_vControlPoint[n].y,
											m_vControlPoint[n+1].y,
											m_vControlVector[n  ].y,
											m_vControlVector[n+1].y,
											t);
			
			//移動距離の算出
			m_vMove.x = pos.x - m_vOldPos.x;
			m_vMove.y = pos.y - m_vOldPos.y;
		}

		//座標更新
		m_vPos.x += m_vMove.x;
		m_vPos.y += m_vMove.y;

		//フレーム更新
		m_nLife++;
		if(m_nLife > m_nAge){
			//制御点の変更処理
			m_nChangeControl--;
			// With 3 control points, segments 0 and 1 run, and the decrement after the second one
			// takes m_nChangeControl to 1 and ends the curve.
			if(m_nChangeControl <= 1){
				return true;	//おしまい
			}
			m_nLife = 0;
		}
		return false;
	}
	
	/**
	 * Returns the same Vector2 that Update changes in place, so a caller holding it sees later
	 * moves.
	 */
	public Vector2 GetPosition(){
		return m_vPos;
	}
	 
 public float HermiteInterpolation(	float startPoint ,float endPoint ,
								float startVector,float endVector ,float t){

	// Standard cubic Hermite basis: (2t³ - 3t² + 1), (3t² - 2t³), (t³ - 2t² + t) and (t³ - t² )
	// weight the two points and two tangents. It gives startPoint at t 0 and endPoint at t 1.
	return (float) ((Math.pow(t-1.0f,2) *(2.0f*t+1.0f)) * startPoint
					+Math.pow(t  ,2) *(-2.0f*t+3.0f) * endPoint
					+Math.pow(1-t,2)*t * startVector
					+Math.pow(t  ,2) * (t-1.0f) * endVector);
}

	private int 		m_nAge;			//フレーム合計
	private int 		m_nLife;		//寿命
	private Vector2 	m_vPos;			//表示座標
	private Vector2 	m_vOldPos;		//前の表示座標
	private Vector2 	m_vMove;			//移動距離
	private int 		m_nControlNum;	//制御点の数
	private int 		m_nChangeControl;		//制御点変更用
	private Vector2		[]m_vControlPoint;	//制御点配列
	private Vector2		[]m_vControlVector;	//制御ベクトル配列
}
