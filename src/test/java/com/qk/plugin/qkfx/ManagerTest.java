/*
 * Registers the qkfx plug-ins on a fresh PluginManager and fires SET_GAME_ROLE with the launched
 * activity. It then checks that SetGameRolePlugin's dialog shows with the loading theme and
 * ignores back. Its close button must close the dialog and finish the activity.
 */
package com.qk.plugin.qkfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.jalritro.fbbsoc.gamedo.quick.R;
import com.jalritro.socialite.SocialiteTest;
import com.joymoreuc.plugin.PluginManager;
import com.joymoreuc.plugin.PluginNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

	@Test
	public void setGameRoleShowsBlockingDialogWhoseCloseExits() {
		Activity activity = SocialiteTest.launch().get();
		PluginManager pm = new PluginManager();
		new Manager().registerPlugins(pm);

		pm.callPlugin(PluginNode.SET_GAME_ROLE, activity);
		// runOnUiThread runs the task at once on the main thread and posts it otherwise, so idling
		// makes sure the dialog is shown either way.
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog);
		assertTrue(dialog.isShowing());
		assertEquals(R.style.qk_game_style_loading, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		// 10004 is AlertDialogLayout.CLOSE_BUTTON_ID.
		dialog.findViewById(10004).performClick();

		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
