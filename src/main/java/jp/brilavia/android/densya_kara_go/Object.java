/*
 * Base for drawable items, with a fixed table of 60 slots in which every instance made through the
 * no-argument constructor registers itself. UpdateAll and DrawAll walk the table in slot order,
 * resetting the GL matrix before each draw, and DeleteAll empties it. Static helpers turn pixel
 * sizes into screen ratios, test a point against a centred box and sort slot indexes by priority.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

// 汎用クラス
public class Object
{
	// ゲームに必要なオブジェクトの数
	public static final int OBJECT_NUM = 60;
	
	// オブジェクトのカテゴリー
	enum TYPE
	{
		PERSON,
		BACKGROUND,
		BENNER,
	};
	
	/**
	 * This class never assigns vColor, so SetColor and GetColor need it set by a subclass first.
	 */
	protected Color vColor;
	protected Vector2 vPos;
	protected Vector2 vSize;
	protected Vector2 vBeginTex;
	protected Vector2 vEndTex;
	private TYPE m_sElement;

	protected int m_nPriority;

	private int m_nID;

	/**
	 * Shared by all instances; each registered object keeps its slot index in m_nID.
	 */
	private static Object[] m_pObject = new Object[OBJECT_NUM];
	private static int m_nNumObject;	// オブジェクトの総数
	
	// コンストラクタ
	public Object()
	{
		// そのオブジェクトが空いているかを、オブジェクト数分ループ
		for( int nCnt = 0 ; nCnt < OBJECT_NUM ; ++nCnt )
		{
			// オブジェクトの空いている箇所を見つけたら、そのポインタを制御
			// クラスのオブジェクトのポインタにする
			if (m_pObject[nCnt] == null)
			{
				// オブジェクトを生成
				m_pObject[nCnt] = new Object(1);
				
				// オブジェクトの毎フレーム使う情報を取得
				vPos  = new Vector2();
				vSize = new Vector2();
				
				// The slot ends up holding this instance; when all 60 are taken none is claimed
				// and vPos and vSize stay null, so the setters here cannot be used on it.
				m_pObject[nCnt] = this;
				m_nID = nCnt;
				++m_nNumObject;
				break;
			}
		}
	}
	
	// コンストラクタ
	public Object( int nTmp )
	{
		
	}
	
	/**
	 * Returns slot 0 only, which may be null.
	 */
	static Object GetObjectPointer()
	{
		return m_pObject[0];
	}
	
	public void SetType( TYPE element ) 
	{
		m_sElement = element;
	}

	public TYPE GetType( ) 
	{
		return m_sElement;
	}

	// サイズを設定する
	public void SetSize( float fWidth, float fHeight ) 
	{
		vSize.x = fWidth;
		vSize.y = fHeight;
	}

	// サイズを取得する
	public Vector2 GetSize() 
	{
		return vSize;
	}

	// 座標を設定する
	public void SetPos( float fPosX, float fPosY) 
	{
		vPos.x = fPosX;
		vPos.y = fPosY;
	}

	public Vector2 GetPos( ) 
	{
		return vPos;
	}

	// 色を設定する
	public void SetColor( float fRed, float fGreen, float fBlue, float fAlpha) 
	{
		vColor.r = fRed;
		vColor.g = fGreen;
		vColor.b = fBlue;
		vColor.a = fAlpha;
	}
	
	// 色を取得する
	public Color GetColor() 
	{
		return vColor;
	}

	// ピクセルから比率を取得
	public static Vector2 GetPixcelRatio( Vector2 size )
	{
		Vector2 zoom = new Vector2();
		
		// The real screen size cancels out, so x is just size.x over the virtual width, and y
		// likewise over the virtual height.
		zoom.x = ( size.x / GLRenderer.screenWidth ) * GLRenderer.screenWidth / Const.VARTUAL_SCREEN_WIDTH;
		zoom.y = ( size.y / GLRenderer.screenHeight ) * GLRenderer.screenHeight / Const.VARTUAL_SCREEN_HEIGHT;
		
		return( zoom );
	}
	
	// ピクセルから比率を取得
	public static Vector2 GetPixcelSquareRatio( Vector2 size )
	{
		Vector2 zoom = new Vector2();

		// Both axes share the one aspect factor over their real screen size; for example, 200
		// pixels on a 1000-pixel axis with aspect 1.5 gives 0.3.
		zoom.x = ( size.x / GLRenderer.screenWidth ) * GLRenderer.aspect;
		zoom.y = ( size.y / GLRenderer.screenHeight ) * GLRenderer.aspect;

		return( zoom );
	}
	
	// ピクセルから比率を取得
	public static Vector2 GetPixcelCircleRatio( float size )
	{
		Vector2 zoom = new Vector2();

		zoom.x = size;
		// y is scaled by width over height so both axes cover the same pixels; on a 1080 by 1920
		// screen 0.1 becomes 0.05625.
		zoom.y = size * GLRenderer.screenWidth / GLRenderer.screenHeight;

		return( zoom );
	}
	
	// タッチ座標が対象オブジェクトにヒットしたかを判別
	public static boolean HitTouchObject( Vector2 TouchPos, Vector2 ObjectPos, Vector2 ObjectSize )
	{
		// The box is centred on ObjectPos and its edges are exclusive, so a touch exactly on a
		// border misses.
		if( TouchPos.x > ObjectPos.x - ObjectSize.x / 2.0f && TouchPos.x < ObjectPos.x + ObjectSize.x / 2.0f )
		{
			if( TouchPos.y > ObjectPos.y - ObjectSize.y / 2.0f && TouchPos.y < ObjectPos.y + ObjectSize.y / 2.0f )
			{
				return true;
			}
		}
		return false;
	}

	static void touch( float x, float y ) { }

	public void update( ) { }

	public void draw( GL10 gl ) { }

	static void DeleteAll()
	{
		for( int nCnt = 0 ; nCnt < OBJECT_NUM ; ++nCnt )
		{
			// Only the table is cleared; the instances keep their m_nID.
			if( m_pObject[nCnt] != null ) { m_pObject[nCnt] = null; }
		}
	}
	
	// 全ての更新処理を実行
	static void UpdateAll()
	{
		if( m_pObject != null )
		{
			for( int nCnt = 0 ; nCnt < OBJECT_NUM ; ++nCnt )
			{
				if( m_pObject[nCnt] != null ) { m_pObject[nCnt].update(); }
			}
		}
	}

	// 全ての描画処理を実行
	static void DrawAll( GL10 gl )
	{
		if( m_pObject != null )
		{
			for( int nCnt = 0 ; nCnt < OBJECT_NUM ; ++nCnt )
			{
				if( m_pObject[nCnt] != null )
				{
					// The identity is reloaded before each draw so one object's transforms do not
					// carry into the next.
					gl.glLoadIdentity();
					m_pObject[nCnt].draw( gl );
				}
			}
		}
	}
	
	// 優先順位順にソート
	public static void QuickSort( int left, int right, int[] piNumArray )
	{
		if( left < right )
		{
			int l = left;
			int r = right;
			// The pivot is the priority at the first index; piNumArray holds slot indexes, each of
			// which must point at a non-null slot.
			int p = m_pObject[ piNumArray[left] ].m_nPriority;
			while( l < r )
			{
				// The left scan skips priorities at or below the pivot and the right scan skips
				// those above it, then any misplaced pair is swapped.
				while( l <= r && m_pObject[ piNumArray[l] ].m_nPriority <= p ) { l++; }
				while( l <= r && m_pObject[ piNumArray[r] ].m_nPriority > p ) { r--; }
				if( l < r )
				{
					int wk = piNumArray[l];
					piNumArray[l] = piNumArray[r];
					piNumArray[r] = wk;
				}
			}

			// r ends on the last entry not above the pivot, so swapping the pivot there sorts
			// ascending; priorities 3, 1, 5 become 1, 3, 5.
			int wk = piNumArray[left];
			piNumArray[left] = piNumArray[r];
			piNumArray[r] = wk;


			QuickSort( left, r - 1, piNumArray);		
			QuickSort( r + 1, right, piNumArray );
		}
		return;
	}
}
