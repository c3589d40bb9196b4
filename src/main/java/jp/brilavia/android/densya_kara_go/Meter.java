/*
 * Shows an integer as a row of digit sprites, picking each digit's texture cell as the digit times
 * a fixed cell width. Subclasses create figure and place it through the abstract init methods. A
 * pending amount in nAddvalue moves into value one unit per update, and each step is stored as the
 * score through Manager.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

// メーター処理クラス
public abstract class Meter
{
	protected Square[] figure;	// 表示オブジェクト
	protected int value;	// 値
	protected int nAddvalue;	// 一時的な値
	
	// テクスチャの情報
	private float fTCWIDTH;
	private float fTCHEIGHT;
	
	// 初期化処理
	protected Meter( int nValue, float fTCW, float fTCH )
	{
		value = nValue;
		fTCWIDTH = fTCW;
		fTCHEIGHT = fTCH;
	}
	
	// 更新処理
	protected void update()
	{
		// With three figures nTemp reaches 100, and value 457 gives digits 4, 5, 7 from index 0 to
		// 2; index 0 takes the whole quotient, so 1234 over three figures puts 12 there.
		int nNumFigure = ( figure.length - 1 );
		int nTemp = 1;
		int[] nNumbers = new int[figure.length];
		
		// The pending amount is spread over frames, while GetValue already reports the full
		// target.
		if( nAddvalue > 0 )
		{
			--nAddvalue;
			++value;
			
			Manager.SetScore( value );
		}
		for( int nCnt = 0 ; nCnt < nNumFigure ; ++nCnt ) { nTemp *= 10; }
		nNumbers[0] = value / nTemp;
		nNumbers[nNumFigure] = value % 10;
		nTemp = 10;
		for( int nCnt = nNumFigure - 1 ; nCnt > 0 ; --nCnt, nTemp *= 10 )
		{
			nNumbers[nCnt] = ( value % ( 10 * nTemp ) ) / nTemp;
		}
		if( figure != null )
		{
			for( int nCnt = 0 ; nCnt < figure.length ; ++nCnt )
			{
				if( figure[nCnt] != null )
				{
					// Digit n sits n cell widths from the left edge of the texture, in its top
					// row.
					figure[nCnt].setTexcoord( nNumbers[nCnt] * fTCWIDTH, 0.0f, fTCWIDTH, fTCHEIGHT );
				}
			}
		}
	}
	
	// 描画処理
	protected void draw( GL10 gl )
	{
		if( figure != null )
		{
			for( int nCnt = 0 ; nCnt < figure.length ; ++nCnt )
			{
				if( figure[nCnt] != null ) { figure[nCnt].draw( gl ); }
			}
		}
	}
	
	public abstract void initializeData();
	
	public abstract void initializeTexture( float fPx, float fPy, float fWidth, float fHeight );
	
	// 値を設定
	public void SetValue( int nNum ) { value = nNum; }
	
	// 一時的な値を含めた値を取得
	public int GetValue() { return( value + nAddvalue ); }
	
	// 一時的な値に加算
	public void afterAdd( int nNum ) { nAddvalue += nNum; }
	
	// 一時的な値の設定
	public void SetAddValue( int nNum ) { nAddvalue = nNum; }
	
	// 一時的な値の取得
	public int GetAddValue() { return( nAddvalue ); }
	
	// 自身の値に一時的な値を足す
	public void add()
	{
		// Unlike update, add moves the whole pending amount at once and does not store the score.
		value += nAddvalue;
		nAddvalue = 0;
	}
	
	// 位置を設定
	public void SetPos( int nNum, Vector2 vPos ) { figure[nNum].setPos( vPos ); }
	
	// 位置を取得
	public Vector2 GetPos( int nNum )
	{
		return( ( figure[nNum] != null )? figure[nNum].getPos() : null );
	}
	
	// 表示オブジェクトの数を取得
	public int GetNumFigure()
	{
		return( ( figure != null )? figure.length : 0 );
	}
	
	// 色を設定
	public void setColor( float r, float g, float b, float a )
	{
		if( figure != null )
		{
			for( int nCnt = 0 ; nCnt < figure.length ; ++nCnt )
			{
				if( figure[nCnt] != null )
				{
					figure[nCnt].setColor( r, g, b, a );
				}
			}
		}
	}
}
