/*
 * Slot of Texture's table holding a resource id, its GL texture id, and whether SectionDeleteAll
 * may free it; -1 marks an unset id.
 */
package jp.brilavia.android.densya_kara_go;

/*
 * テクスチャを使用する時に呼び出せるアドレスを記憶している構造体
 */
public class TextureStruct {

	/**	Android標準のresouceID	*/
	public int		nResID;

	/**	重複防止のためのGLで使用する画像のID	*/
	public int		nRegistered;


	/**
	 * テクスチャの削除を許可するためのフラグ
	 * これがある事により、好きなタイミングでテクスチャを削除できる
	 */
	public boolean m_bDeleteOK;

	public TextureStruct() {

		//	退避した事のないテクスチャとして
		nResID		= -1;
		nRegistered	= -1;

		//	初期状態では削除可能状態にしておく
		m_bDeleteOK	= true;
	}

}
