package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

/**
 * ゲームの状態を表す
 *
 */
public interface State {

	/**
	 * 状態を初期化する。contextをセットした後１度だけ呼ぶ。
	 * @return 初期化成功:true, 失敗:false
	 */
	public boolean initializeData();
	/**
	 * 状態が持つテクスチャをgenerateし、bindする
	 * @param gl
	 */
	public void initializeTexture(final GL10 gl);
	/**
	 * 状態を更新する。メインループから呼ぶ
	 */
	public void update();
	/**
	 * 状態を描画する。メインループから呼ぶ
	 * @param gl
	 */
	public void draw(final GL10 gl);
	
	/**
	 * フリック
	 */
	public boolean fling(float iFlingX, float iFlingY);

	/**
	 * Touch input; each state reads iFingerOn itself, and Title reacts only to 0.
	 */
	public void touch(float iTouchX, float iTouchY, int iFingerOn);

	public boolean doubleTap(float touchX, float touchY, int fingerOn);

}
