/*
 * Lays a width-by-height grid of equal cells over a fixed 1.67 by 1.4 area offset by a given
 * position, and finds which cell a point falls in. The constructor fills static fields, so each
 * new instance replaces the grid used by every static call, and those calls need an instance made
 * first. Cells are numbered row by row from the top left.
 */
package jp.brilavia.android.densya_kara_go;

public class MeshField
{
	public static final float MESHFIELD_HEIGHT = 1.4f;
	public static final float MESHFIELD_WIDTH = 1.67f;
	public static final float COLLISION_RATE = 1.0f;
	
	private static Vector2 gridLeftTop;
	private static Vector2[] gridPos;
	private static Vector2 gridSize;
	private static int numTotal, numWidth, numHeight;
	private static float outX;

	public MeshField( Vector2 pos, int width, int height )
	{
		float gridWidth = MESHFIELD_WIDTH / width;
		float gridHeight = MESHFIELD_HEIGHT / height;

		numTotal = width * height;
		numWidth = width;
		numHeight = height;
		gridPos = new Vector2[numTotal];
		gridSize = new Vector2( gridWidth, gridHeight );
		// width / 2 is integer division; with width 4 the cell width is 0.4175, so the first
		// centre is -0.835 + 0.20875 = -0.62625 and the row is symmetric about zero, while odd
		// counts round down and shift the grid right.
		gridLeftTop = new Vector2( -( gridWidth * ( width / 2 ) ), ( height / 2 ) * gridHeight );
		gridLeftTop.x += gridWidth / 2.0f;
		gridLeftTop.y -= gridHeight / 2.0f;
		// outX lies two cell widths left of the first cell centre.
		outX = gridLeftTop.x - ( gridWidth * 2.0f );
		for( int nCnt2 = 0 ; nCnt2 < height ; ++nCnt2 )
		{
			for( int nCnt1 = 0 ; nCnt1 < width ; ++nCnt1 )
			{
				// Rows go downward, with y dropping one cell height per row, and the index is row
				// * width + column.
				gridPos[nCnt2 * width + nCnt1] = new Vector2( pos.x + gridLeftTop.x + nCnt1 * gridWidth, pos.y + gridLeftTop.y - nCnt2 * gridHeight );
			}
		}
	}

	public static final int collision( Vector2 touch )
	{
		for( int nCnt = 0 ; nCnt < numTotal ; ++nCnt )
		{
			// Returns the index of the first cell in index order for which hit is true, or -1 when
			// none is.
			if( touch.hit( gridPos[nCnt], gridSize ) ) { return( nCnt ); }
		}
		return( -1 );
	}
	
	public static final Vector2 getGridSize() { return( gridSize ); }
	
	public static void getGridPos( Vector2 pos, int gridId )
	{
		pos.x = gridPos[gridId].x;
		pos.y = gridPos[gridId].y;
	}
	
	public static final int getNumGrid() { return( numTotal ); }
	public static final int getNumGridWidth() { return( numWidth ); }
	public static final float getOutX() { return( outX ); }
	
	// 車両の位置の限界値チェック
	public static final boolean checkLimitMeshField( Vector2 vPos )
	{
		// 対象の座標がメッシュからのはみ出しを確認
		if( vPos.x < gridLeftTop.x - 0.05f ) { vPos.x = gridLeftTop.x; }
		else if( vPos.x > ( gridLeftTop.x + ( numWidth -  1 ) * MeshField.MESHFIELD_WIDTH + 0.05f ) )
		{
			vPos.x = gridLeftTop.x + ( numWidth -  1 ) * MeshField.MESHFIELD_WIDTH;
		}
		else if( vPos.y > gridLeftTop.y ) { vPos.y = gridLeftTop.y; }
		else if( vPos.y < gridLeftTop.y - ( numHeight - 1 ) * MeshField.MESHFIELD_HEIGHT )
		{
			vPos.y = gridLeftTop.y - ( numHeight - 1 ) * MeshField.MESHFIELD_HEIGHT;
		}
		else { return( true ); }
		// At most one axis is clamped per call; false means the point was moved, true means it was
		// left in range.
		return( false );
	}
}
