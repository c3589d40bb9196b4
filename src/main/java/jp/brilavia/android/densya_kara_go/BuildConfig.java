package jp.brilavia.android.densya_kara_go;

public final class BuildConfig {
	public static final boolean DEBUG = true;

}
