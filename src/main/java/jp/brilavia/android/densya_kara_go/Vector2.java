/*
 * Mutable 2D float vector whose arithmetic methods change x and y in place, plus angle-based dot
 * and cross forms, a box hit test and linear interpolation.
 */
package jp.brilavia.android.densya_kara_go;

/*==========================================================================

     [Vector2.java]
     ２次元ベクトルクラス
     
=========================================================================*/

public class Vector2 {
	
	/*------------------------------------------------------------
	  コンストラクタ
	------------------------------------------------------------*/
	public Vector2(){x = 0; y = 0;}
	public Vector2(float valueX, float valueY) {x = valueX;y= valueY;}
	
	/*------------------------------------------------------------
	  代入
	------------------------------------------------------------*/
	public void set(Vector2 v)
	{
		x = v.x ;
		y = v.y ;
	}
	
	/*------------------------------------------------------------
	  計算
	------------------------------------------------------------*/
	// 长度计算,返回值为float型
	public float length()
	{
		return (float)Math.sqrt(x * x + y * y);
	}
	
	/* ベクトルの正規化（長さを１にする。） */
	public void normalize() {
		// A zero-length vector gives 0/0, so both components become NaN.
		float len = length();
		x /= len;
		y /= len;
	}
	
	/* 内積（len:長さ１　len:長さ２　rad:角度） */
	public float dot(float l1, float l2, float rad) {
		return l1*l2*(float)Math.cos(rad);
	}
	
	public float dot(Vector2 v) {
		return x*v.x + y*v.y;
	}
	
	public final float getRadian()
	{
		// Result lies between -π and π; (0,1) gives π/2.
		return (float)Math.atan2(y, x);
	} 	
	
	/* 外積（len:長さ１　len:長さ２　rad:角度） */
	public float cross(float l1, float l2, float rad) {
		return l1*l2*(float)Math.sin(rad);
	}
	public float cross(Vector2 v) {
		// Positive when v lies counterclockwise of this vector; (1,0) cross (0,1) is 1.
		return x*v.y - y*v.x;
	}	
	
	/*------------------------------------------------------------
	  加算・減算等
	------------------------------------------------------------*/
	public void add(Vector2 v) {
		x += v.x;
		y += v.y;
	}
	
	public void subtract(Vector2 v) {
		x -= v.x;
		y -= v.y;
	}
	
	public void multiply(Vector2 v) {
		x *= v.x;
		y *= v.y;
	}
	
	public void multiply(float f) {
		x *= f;
		y *= f;
	}
	
	/*------------------------------------------------------------
	  メンバ
	------------------------------------------------------------*/
	// 座標
	public float x;
	public float y;
	

	/* 当たり判定（簡易型。四角でしか当たり判定ができない。） */
	public final boolean hit(Vector2 Obj, Vector2 ObjSize)
	{
		// ObjSize is the full width and height centred on Obj. The comparisons are strict, so a
		// point exactly on an edge does not hit.
		return ((x > Obj.x - ObjSize.x / 2) && (x < Obj.x + ObjSize.x / 2) &&
				(y > Obj.y - ObjSize.y / 2) && (y < Obj.y + ObjSize.y / 2));
	}
	
	// 座標に変化をラインで求める場合の2Ｄ
	public void lineInterPolation(Vector2 target, float rate)
	{
		// rate 0 keeps the position and rate 1 reaches the target; moving from 0 toward 10 at 0.5
		// gives 5.
		x += (target.x - x)*rate;
		y += (target.y - y)*rate;
	}
	
	// 座標に変化をラインで求める場合の1Ｄ
	public void lineInterPolation(float target, float rate)
	{
		// The 1D form moves only x; y is unchanged.
		x += (target - x)*rate;
	}
}
