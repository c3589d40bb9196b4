/*
 * Keeps a fixed table of TEXTURE_MAX slots that tie drawable resource ids to OpenGL texture ids,
 * plus a map from resource id to texture id that is used for deletion. A screen reserves slots
 * with AddLoadTexture, calls load to decode and upload every reserved slot, then looks ids up with
 * GetBindTexture. SectionDeleteAll frees the slots flagged as deletable, so textures added with
 * bDel false survive it. All state is static, so constructing a Texture resets the table, map and
 * counter for the whole program.
 */
package jp.brilavia.android.densya_kara_go;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * テクスチャを扱うクラス
 * テクスチャを読み込み、削除することが出来る
 */
public class Texture {

	/**	テクスチャ最大数	*/
	public static final int TEXTURE_MAX = 35;

	/**
	 * マルチにブラインドするテクスチャのresourceIDとbindIDを一組みとした構造体
	 */
	private static TextureStruct[] aTextureData;

	/**	生成したテクスチャの個数	*/
	private static int nCreateTextureCnt;

	/**	テクスチャのリソース読み込みに使用する	*/
	private static final BitmapFactory.Options options = new BitmapFactory.Options();

	/**	resouseIdとBindedIdのペア	*/
	private static Map<Integer, Integer> textures;

	/**
	 * コンストラクタ
	 */
	public Texture(){
		// HashMap<resouseId, bindedId>
		textures = new Hashtable<Integer, Integer>();

		// Resources are decoded at their stored pixel size rather than scaled for screen density,
		// with 8 bits per channel so the alpha channel is kept.
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		aTextureData = new TextureStruct[TEXTURE_MAX ];
		for ( int i = 0; i < TEXTURE_MAX; i++ )
		{
			aTextureData[i] = new TextureStruct();
		}

		nCreateTextureCnt = 0;
	}

	/**
	 * HashMapに追加。テクスチャのgenerate
	 * @param gl GL10
	 */
	static final void load(final GL10 gl){
		final Resources r = MainActivity.resources;

		//	resourseIdをbindedIdに変換しる
		for(int i = 0; i < TEXTURE_MAX; ++i )
		{
			// Every reserved slot is decoded and uploaded on each call, including ones an earlier
			// call already loaded; the slot and map then hold the newer id.
			if(aTextureData[i].nResID != -1 )
			{
				Bitmap bmp;
				int[] texture = new int[1];

				// 作成予定のテクスチャーIDと名付け
				bmp = BitmapFactory.decodeResource(r, aTextureData[i].nResID, options);
				if(bmp == null)
				{
					// A resource that fails to decode ends the whole pass, so the slots after it
					// stay unloaded.
					return;
				}

				//	テクスチャーIDを生成
				gl.glGenTextures(1, texture, 0);

				aTextureData[i].nRegistered = texture[0];
				//	テクスチャーユニットを変更(0～gl.GL_MAX_TEXTURE_IMAGE_UNITSまで設定可能)
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				//	テクスチャーIDをバインド
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);

				//	Bitmap画像をバインドしたテクスチャーIDに割り当てる
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

				//		リソースIDとテクスチャーIDの組を保存(小文字でNGね)
				textures.put( aTextureData[i].nResID, texture[0] );

				//	α設定を有効化
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				// Blending is global GL state; it is set for each texture so that the alpha in the
				// images is applied when drawing.
				gl.glEnable(GL10.GL_BLEND);

				//	バインドしたテクスチャIDの拡大率、縮小率を設定
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
				// Unbinding leaves texture unit 0 with no texture bound, so later texture calls
				// cannot change this one by accident.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

				// After texImage2D the GL texture holds its own copy of the pixels, so the
				// bitmap's memory can be freed.
				bmp.recycle();
			}
		}
	}
	/**
	 * Loads only the first slot reserved for nResId; if no slot is reserved for it, nothing is
	 * created.
	 */
	static final void SingleLoad( final GL10 gl, int nResId )
	{
		final Resources r = MainActivity.resources;

		//	resourseIdをbindedIdに変換しる
		for ( int i = 0; i < TEXTURE_MAX; i++ )
		{
			if ( aTextureData[i].nResID != nResId ) continue;
			
			Bitmap bmp;
			int[] texture = new int[1];

			// 作成予定のテクスチャーIDと名付け
			bmp = BitmapFactory.decodeResource(r, aTextureData[i].nResID, options);
			if(bmp == null)
			{
				return;
			}

			//	テクスチャーIDを生成
			gl.glGenTextures(1, texture, 0);

			aTextureData[i].nRegistered = texture[0];
			//	テクスチャーユニットを変更(0～gl.GL_MAX_TEXTURE_IMAGE_UNITSまで設定可能)
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			//	テクスチャーIDをバインド
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);

			//	Bitmap画像をバインドしたテクスチャーIDに割り当てる
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

			//		リソースIDとテクスチャーIDの組を保存(小文字でNGね)
			textures.put( aTextureData[i].nResID, texture[0] );

			//	α設定を有効化
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_BLEND);

			//	バインドしたテクスチャIDの拡大率、縮小率を設定
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			bmp.recycle();
			break;
		}	
	}

	/**
	 * 読み込み忘れたテクスチャを読み込むための関数
	 * @param gl
	 * @param bmp
	 * @param resId
	 * @return 生成したテクスチャーID、生成できなかった場合は0
	 */
	public final static int SingleLoad( final GL10 gl, final Bitmap bmp, int resId )
	{
		int[] texture = new int[1];

		if ( bmp != null )
		{
			for ( int i = 0; i < TEXTURE_MAX; i++ )
			{
				// Takes the first empty slot only to flag it; its nResID stays -1, so the slot
				// still counts as empty for later calls.
				if ( aTextureData[i].nResID != -1 ) continue;

				aTextureData[i].m_bDeleteOK = true;
				//テクスチャーIDを生成
				gl.glGenTextures(1, texture, 0);
				//テクスチャーユニットを変更(0～gl.GL_MAX_TEXTURE_IMAGE_UNITSまで設定可能)
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				//テクスチャーIDをバインド
				gl.glBindTexture( GL10.GL_TEXTURE_2D, texture[0] );
				//Bitmap画像をバインドしたテクスチャーIDに割り当てる
				GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, bmp, 0);
				//リソースIDとテクスチャーIDの組を保存(小文字でNGね)
				textures.put( texture[0], texture[0] );
				//α設定を有効化
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glEnable(GL10.GL_BLEND);
				//バインドしたテクスチャIDの拡大率、縮小率を設定
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);

				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				return texture[0];
			}
		}
		// Returned when bmp is null or every slot is taken; the bitmap is not recycled here, so
		// the caller still owns it.
		return 0;
	}

	/**
	 * 渡されたresouceID(Android標準)のイメージを読み込み予定として登録する
	 * @param nResId 読み込みたいアルファチャンネルを含む画像のresouceID
	 */
	public static void AddLoadTexture( final int nResId )
	{
		// The first free slot is used; when all slots are full the request is dropped without
		// notice, and the same id added twice takes two slots.
		for ( int i = 0; i < TEXTURE_MAX; i++ )
		{
			//	空白地に情報を書き込む。
			if ( aTextureData[i].nResID == -1 )
			{
				aTextureData[i].nResID = nResId;
				aTextureData[i].m_bDeleteOK = true;//	削除可能にする。
				nCreateTextureCnt++;
				break;
			}
		}
	}
	/**
	 * Same as above, but bDel false keeps the texture through SectionDeleteAll.
	 */
	public static void AddLoadTexture( final int nResId, final boolean bDel )
	{
		for ( int i = 0; i < TEXTURE_MAX; i++ )
		{
			//	空白地に情報を書き込む。
			if ( aTextureData[i].nResID == -1 )
			{
				aTextureData[i].nResID = nResId;
				aTextureData[i].m_bDeleteOK = bDel;
				nCreateTextureCnt++;
				break;
			}
		}
	}

	/**
	 * めっちゃ使う
	 * @param nResId
	 * @return テクスチャID、登録されていない場合は-1
	 */
	public static int GetBindTexture( final int nResId )
	{
		// Linear search in which the first slot with the id wins; a slot that is reserved but not
		// yet loaded still returns -1 from nRegistered.
		for ( int i = 0; i < TEXTURE_MAX; i++ )
		{
			if ( aTextureData[i].nResID == nResId )
			{
				//	テクスチャIDを取得
				return aTextureData[i].nRegistered;
			}
		}
		//	画像が無いよエラー
		return -1;
	}

	/**
	 * テクスチャを1枚resourceから削除する
	 * @param  gl OpenGL
	 * @param resId 削除したいテクスチャのresouseId
	 */
	public static final void delete(final GL10 gl, final int resId) {
		// Ids that were never loaded, or were already deleted, are ignored; the slot table is not
		// touched here.
		if (textures.containsKey(resId)) {
			final int[] texId = { textures.get(resId).intValue() };
			gl.glDeleteTextures(1, texId, 0);
			textures.remove(Integer.valueOf(resId));
		}
	}

	/**
	 * テクスチャをTexture Mapに登録されている物の全て削除する
	 * @param gl OpenGL
	 */
	public final void deleteAll(final GL10 gl) {
		//	textureMapに登録されているテクスチャーIDをすべて取り出して
		//	deleteに通す
		final List<Integer> keys = new ArrayList<Integer>(textures.keySet());
		nCreateTextureCnt = 0;

		// Iterates over a copy of the keys because delete removes entries from textures during the
		// loop; the slot table is left as it is.
		for (Integer integer : keys) {
			delete(gl, integer.intValue());
		}
	}

	/**
	 * テクスチャーを読み込んだもののうち、削除可能フラグが立っているものを消す
	 * @param gl
	 */
	public final void SectionDeleteAll( GL10 gl )
	{
		for ( int i = 0; i < Texture.TEXTURE_MAX; i++ )
		{
			if ( aTextureData[i].nResID == -1 ) continue;//	テクスチャが書き込まれていない場合はスキップ

			// Slots flagged false keep both their GL texture and their slot.
			if ( aTextureData[i].m_bDeleteOK )//	削除可能状態のテクスチャの時にはそのテクスチャを削除
			{
				delete( gl, aTextureData[i].nResID );
				aTextureData[i].m_bDeleteOK = false;
				aTextureData[i].nResID		= -1;
				aTextureData[i].nRegistered	= -1;
				nCreateTextureCnt--;
			}
		}
	}
}
