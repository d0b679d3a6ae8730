/*
 * Hands the application's asset manager, APK path and data directory to the native library through
 * two JNI methods.
 */
package com.jalritro.xplib;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

public class Initializer {
	// 初期化処理
	public static void setApplication(Application app) {
		setAssetManager(app.getAssets());

		// 読み取り専用存储区域APK(読み込み専用)
		ApplicationInfo appInfo = app.getApplicationInfo();
		// sourceDir is the installed APK, which is read-only; dataDir is the app's writable
		// private directory.
		setRootPath(appInfo.sourceDir, appInfo.dataDir);
	}

	// -----------------------------------------------------------------------
	// 初期化関連内部関数(ネイティブ側動的リンクライブラリ内の同じ命名法により対応するメソッド)
	// -----------------------------------------------------------------------
	// 設定AssetManager
	private static native boolean setAssetManager(AssetManager assetMgr);

	// 設定各種ディレクトリ位置
	private static native boolean setRootPath(String apkPath, String dataPath);
}
