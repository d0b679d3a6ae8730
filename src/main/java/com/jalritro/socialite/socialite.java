/*
 * Main game activity built on the Cocos2d-x activity. It loads the native libraries, shows a
 * full-screen splash on the first launch in a process, creates the app's data folders and hands
 * the application to the native layer. It then initializes the game client and helper managers in
 * a fixed order and forwards lifecycle, intent, result and back-key events mostly to Channel.
 * Splash state, the timer and the current activity are static fields shared by the static helpers.
 */
package com.jalritro.socialite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.jalritro.fbbsoc.gamedo.quick.R;
import com.jalritro.xplib.Initializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class socialite extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
	// ----------------------------------------------------------------
	// NDK Lib
	// ----------------------------------------------------------------
	static {
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("xplib");
		System.loadLibrary("cachemgr");
		System.loadLibrary("dlmgr");

		System.loadLibrary("gameclient");
	}

	// ----------------------------------------------------------------
	// Basic
	// ----------------------------------------------------------------
	private static Activity sActivity = null;

    /**
     * Set only by quitWithDialog and quitNoDialog; when true, onDestroy kills the whole process
     * rather than just ending the activity.
     */
    private boolean mClean = false;

	// ----------------------------------------------------------------
	// Splash Screen
	// ----------------------------------------------------------------
	private static Timer sTimer;
	/**
	 * Minimum time the splash stays up, in milliseconds; the dialog closes at this point only if
	 * the client has already reported ready.
	 */
	private static final long SHOW_SPLASH_TIME = 3000L;
	

	/**
	 * 启动页面Dialog
	 */
	private static Dialog sDialog = null;
	/**
	 * 首次启动标志
	 */
	public static boolean sInitStart = true;
	/**
	 * 启动页面控制连接标志
	 */
	private static boolean sClientOK = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sActivity = this;
		super.onCreate(savedInstanceState);

        // sInitStart is static, so the splash and its timer run only for the first activity
        // created in this process; recreated activities skip them.
        if (sInitStart) {
			ShowSplashScreen();
            sInitStart = false;
            sTimer = new Timer("ShowSplashScreen");
            sTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                	// The timer is cleared before CloseDialog so that its sTimer != null check
                	// passes; this runs on the timer's thread, and CloseDialog moves the work to
                	// the UI thread.
                	sTimer.cancel();
					sTimer = null;

					// 定时关闭启动画面
					CloseDialog();
                }
            }, SHOW_SPLASH_TIME);
        }

		// The native side gets the asset manager and the APK and data paths, and the folders
		// exist, before the game client and the managers are initialized.
		Initializer.setApplication(getApplication());
		initSandBox();

		GameClient.init(this);

		InputManager.init(this);
		LocManager.init(this);
		CalendarManager.init(this);
		NotifyManager.init(this);
		PhotoManager.init(this, GameClient.isLowMemory());

		PlayIntro.shareInstance().init(this);
		ShareManager.shareInstance().init(this);
		DataStatistics.init(this);
		
		Channel.init(this);
		Special.checkLike(this);

		// A non-null bundle means the activity is being recreated, so its launching intent is
		// passed to Channel here; later intents arrive through onNewIntent.
		if(savedInstanceState != null) {
			Channel.handleIntent(this.getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Channel.handleIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Channel.onActivityResult(requestCode, resultCode, data);
		// Channel sees every result, while PhotoManager only gets successful ones; for example, a
		// cancelled picker (RESULT_CANCELED) reaches Channel alone.
		if(resultCode==RESULT_OK){
			PhotoManager.onActivityResult(requestCode, data);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Channel.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		Channel.onStop();
	}

	@Override
	public void onDestroy() {
        Channel.onDestroy();
		super.onDestroy();
		
		if(mClean){
			DataStatistics.onDestroy();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		InputManager.Close();
		Channel.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Channel.onResume();
	}

    @Override
	public void onRestart() {
		super.onRestart();
		Channel.onRestart();
	}

    @Override
    public void onLowMemory() {
        Log.e("MEM", "onLowMemory");

        // The release is queued on the GL thread, because GL resources may only be touched from
        // the thread that owns the GL context.
        super.runOnGLThread(new Runnable() {
            @Override
            public void run() {
				Log.e("MEM", "cleanGLMemory");
                GameClient.cleanGLMemory();
            }
        });
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Channel.onConfigurationChanged();
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bDispatch;
        // Only the first DOWN of the back key is consumed and turned into Channel.quit; held-key
        // repeats and the UP event fall through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            bDispatch = true;
            Channel.quit();
        } else {
        	bDispatch = super.dispatchKeyEvent(event);
        }

        return bDispatch;
    }

    public void quitWithDialog() {
		// Nothing happens if the activity is already finishing; choosing 是 marks the quit so
		// onDestroy kills the process, while 否 only closes the dialog.
		if (sActivity.isFinishing())
			return;

		new AlertDialog.Builder(this)
				.setTitle("确认要退出吗？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mClean = true;
				                socialite.this.finish();
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
										int which) {
							}
				}).show();
    }

    public void quitNoDialog(){
    	this.mClean = true;
		this.finish();
    }
    
    
    public void setLowMemorySwitch(boolean switcher) {
    	mLowMemory = switcher;
    }

	// ****************************************************************
	// 启动画面处理
	// ****************************************************************
	/**
	 * 初始显示logo画面
	 */
	private static void ShowSplashScreen() {
		Activity act = sActivity;
		if (act.isFinishing())
			return;

		LayoutInflater inflater = LayoutInflater.from(act);
		View view = inflater.inflate(R.layout.splashscreen, null);

		// The dialog is full-screen with no title and cannot be cancelled with back, so only
		// CloseDialog removes it.
		sDialog = new Dialog(act, android.R.style.Theme_NoTitleBar_Fullscreen);
		sDialog.setContentView(view);
		sDialog.setCancelable(false);
		sDialog.show();
	}

	/**
	 * 客户端启动结束
	 */
	private static void HideSplashScreen() {
		// Marks the client as ready; if the timer is still pending, the close below returns early
		// and the timer's own call closes the dialog later.
		sClientOK = true;
		
		CloseDialog();
	}

	/**
	 * 关闭启动画面
	 */
	private static void CloseDialog() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// The dialog closes only when both conditions hold, so whichever event comes
				// second closes it. Example: if the client is ready at 1000 ms, this returns while
				// the timer is pending, and the timer closes the dialog at 3000 ms. If the client
				// is ready at 5000 ms, the timer's call at 3000 ms returns on sClientOK, and
				// HideSplashScreen closes the dialog.
				if(sTimer!=null||!sClientOK){
					return;
				}
				
				try {
					if (sDialog == null || !sDialog.isShowing()) {
						return;
					}
					sDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sDialog = null;
			}
		});
	}

	private boolean makeDir(String dataDir, String subpath) {
		File dir = new File(dataDir, subpath);
		if(dir.exists()) {
			return false;
		}

		dir.mkdirs();
		return true;
	}

	private void initSandBox() {
		Application app = this.getApplication();

		// internal data dir
		File dataDir = app.getFilesDir();
		// save dir
		makeDir(dataDir.getPath(), "save");
		// conf dir
		makeDir(dataDir.getPath(), "conf");
		// res dir
		makeDir(dataDir.getPath(), "res");

		File cacheDir = app.getCacheDir();

		ApplicationInfo appInfo = app.getApplicationInfo();
		makeDir(appInfo.dataDir, "tmp");
		makeDir(appInfo.dataDir, "log");
	}

	/// URL
	/**
	 * 打开浏览器
	 */
	private static void openURL(String urlString) {
		try {
			Uri uri = Uri.parse(urlString);
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		sActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	///6.0 权限问题
	public boolean checkPermission(String[] permission) {
		// Below Android 6.0 (API 23) permissions are granted at install, so the result is true.
		// From 6.0 on it is true only if every listed permission is granted, and also for an empty
		// array.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i=0; i<permission.length; i++) {
				int perm = ContextCompat.checkSelfPermission(this, permission[i]);
				if (perm != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		} else {
			return true;
		}
		return true;
	}
	
	///6.0 要求用户权限
	public void requestPermission (String[] permission, int requestCode) {
		
		// Only permissions not yet granted are requested; if all are granted, nothing is requested
		// and no result callback follows.
		List<String> ungrantedPermissions = new ArrayList<String>();
		for (int i=0; i<permission.length; i++) {
			int perm = ContextCompat.checkSelfPermission(this, permission[i]);
			if (perm != PackageManager.PERMISSION_GRANTED) {
				ungrantedPermissions.add(permission[i]);
			}
		}
		if (ungrantedPermissions.size() > 0) {
			ActivityCompat.requestPermissions(sActivity, ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]), requestCode);
		}
	}
	
	public final int CODE_PHOTO_STATE = 3;
	
	/**
	 * The callback body is empty, so a grant or denial is not acted on here; the current state can
	 * be read through checkPermission.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
