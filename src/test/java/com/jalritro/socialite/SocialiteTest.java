/*
 * Robolectric tests of the socialite activity. Each test starts it with launch, which resets the
 * splash statics first. The tests then drive it through key events, activity results, lifecycle
 * steps and reflective calls. They check dialogs, sandbox folders, permission requests, saved
 * photo sizes, log lines and started intents. ManagerTest and PlayVideoTest also start the
 * activity through launch, so its reset covers their runs too.
 */
package com.jalritro.socialite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.joymoreuc.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SocialiteTest {

	/** Launches socialite as the host does, as the first launch of the process. */
	public static ActivityController<socialite> launch() {
		// socialite's splash statics outlive a test in this JVM.
		Timer timer = ReflectionHelpers.getStaticField(socialite.class, "sTimer");
		// A timer left over from an earlier test could still fire into this run, so it is
		// cancelled before its field is cleared.
		if (timer != null) {
			timer.cancel();
		}
		ReflectionHelpers.setStaticField(socialite.class, "sTimer", null);
		ReflectionHelpers.setStaticField(socialite.class, "sDialog", null);
		ReflectionHelpers.setStaticField(socialite.class, "sClientOK", false);
		// setup runs create, start and resume in one go, so every static has to be reset before
		// this call and not after it.
		socialite.sInitStart = true;
		return Robolectric.buildActivity(socialite.class).setup();
	}

	private static void idle() {
		// Runs every task queued on Robolectric's paused main looper. This is how posted dialog
		// dismissals, button results and the runnables that Cocos2dxActivity queues for its GL
		// thread take effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsSplashMakesSandboxAndRegistersExitNotifier() {
		socialite activity = launch().get();

		// Right after launch, the latest dialog shown is the splash.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		File files = activity.getFilesDir();
		String dataDir = activity.getApplicationInfo().dataDir;
		// Three folders go under the files dir and two go under the data dir. isDirectory fails
		// both when a folder is missing and when a plain file has taken its name.
		for (File dir : new File[] {new File(files, "save"), new File(files, "conf"), new File(files, "res"),
				new File(dataDir, "tmp"), new File(dataDir, "log")}) {
			assertTrue(dir.getPath(), dir.isDirectory());
		}
		// The notifier is non-null only once something has called setExitNotifier, as Channel.init
		// does.
		assertNotNull(Platform.getInstance().getExitNotifier());
	}

	@Test
	public void splashClosesOnlyAfterTimerAndClientReady() throws Exception {
		launch();
		Dialog splash = ShadowDialog.getLatestDialog();

		// java.util.Timer fires on its own thread, so the test sleeps in real time, for up to
		// 10000 ms, until socialite clears sTimer. Idling the looper alone would not advance it.
		long deadline = System.currentTimeMillis() + 10000;
		while (ReflectionHelpers.getStaticField(socialite.class, "sTimer") != null
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		idle();
		// With only the timer done, the splash must stay, because launch left sClientOK false.
		assertTrue("timer alone", splash.isShowing());

		// Calling HideSplashScreen supplies the second condition. Idling then lets the dismissal
		// run.
		ReflectionHelpers.callStaticMethod(socialite.class, "HideSplashScreen");
		idle();
		assertFalse(splash.isShowing());
	}

	@Test
	public void backAsksBeforeQuitting() {
		ActivityController<socialite> controller = launch();
		socialite activity = controller.get();

		// A back key press opens the exit question, whose title is compared as a literal string.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认要退出吗？", shadowOf(ask).getTitle());
		// The negative button only dismisses the question, so the activity keeps running.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Running the rest of the lifecycle lets onDestroy run. ShadowProcess records a kill of
		// the process's own pid at that point.
		controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void channelExitNotifierQuitsWithoutAsking() {
		socialite activity = launch().get();

		// Invoking the registered notifier as the channel SDK would goes through Channel's
		// onSuccess to quitNoDialog. The activity therefore finishes with no dialog click.
		Platform.getInstance().getExitNotifier().onSuccess();

		assertTrue(activity.isFinishing());
	}

	@Test
	public void permissionsCheckedAndOnlyUngrantedRequested() {
		socialite activity = launch().get();
		String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
		Application app = RuntimeEnvironment.getApplication();

		// With CAMERA granted and RECORD_AUDIO not, checkPermission must be false for the pair.
		// requestPermission must then ask only for RECORD_AUDIO, under the caller's request code
		// 7.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		assertFalse(activity.checkPermission(both));
		activity.requestPermission(both, 7);
		assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

		// Once both permissions are granted, the same check turns true.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(activity.checkPermission(both));
	}

	/**
	 * Starts a pick for a result, then feeds RESULT_OK back with the given data. The returned path
	 * is where PhotoManager.onActivityResult writes, whether or not anything was written there.
	 */
	private static File pickedPhoto(socialite activity, int requestCode, Intent data) {
		Intent pick = new Intent(Intent.ACTION_PICK);
		activity.startActivityForResult(pick, requestCode);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
		return new File(activity.getApplicationInfo().dataDir, "tmp/photo.jpg");
	}

	@Test
	public void albumPhotoIsScaledAndSaved() throws Exception {
		socialite activity = launch().get();
		File album = new File(activity.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(album);
		// The image is 1024 by 600. Its long side of 1024 exceeds 512, so each side is scaled by
		// 512/1024: 1024*512/1024 = 512 and 600*512/1024 = 300.
		Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// Request code 1 is PhotoManager.CODE_PHOTO_ALBUM, so the photo is read through the Uri.
		File photo = pickedPhoto(activity, 1, new Intent().setData(Uri.fromFile(album)));

		Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(512, saved.getWidth());
		assertEquals(300, saved.getHeight());

		assertTrue(photo.delete());
		// With the old file deleted, a result under CODE_PHOTO_STATE must not write a new photo.
		pickedPhoto(activity, activity.CODE_PHOTO_STATE, new Intent().setData(Uri.fromFile(album)));
		assertFalse(photo.exists());
	}

	@Test
	public void cameraPhotoIsScaledSmallerInLowMemoryMode() {
		Context context = RuntimeEnvironment.getApplication();
		// The low-RAM flag is set before launch because PhotoManager takes its low-memory setting
		// once, in init, and not for each photo.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
		socialite activity = launch().get();

		// Code 2 is the camera path, which takes the bitmap from the data extra. The 1000 by 500
		// image against the 256 limit gives 1000*256/1000 = 256 by 500*256/1000 = 128.
		File photo = pickedPhoto(activity, 2,
				new Intent().putExtra("data", Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)));

		Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(256, saved.getWidth());
		assertEquals(128, saved.getHeight());
	}

	@Test
	public void lowMemoryCleansOnGLThread() {
		socialite activity = launch().get();
		// Clearing the logs first means the MEM count covers only this call.
		ShadowLog.clear();

		// onLowMemory logs once at once and posts the cleanup. The cleanup's log line appears only
		// after the main looper, which plays the GL thread here, is idled.
		activity.onLowMemory();
		assertEquals(1, ShadowLog.getLogsForTag("MEM").size());
		idle();

		assertEquals("cleanGLMemory", ShadowLog.getLogsForTag("MEM").get(1).msg);
	}

	@Test
	public void openURLStartsBrowser() {
		socialite activity = launch().get();

		// openURL is static and reached by reflection. It must start an ACTION_VIEW intent
		// carrying exactly the given URL.
		ReflectionHelpers.callStaticMethod(socialite.class, "openURL",
				ClassParameter.from(String.class, "https://example.com/page"));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/page"), intent.getData());
	}

	@Test
	public void pauseClosesSoftInput() {
		ActivityController<socialite> controller = launch();
		// The keyboard is shown against the decor view, whose window token is the one
		// InputManager.Close hides from.
		View view = controller.get().getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) controller.get().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());

		controller.pause();

		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
