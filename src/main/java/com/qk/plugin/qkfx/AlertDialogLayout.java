package com.qk.plugin.qkfx;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * AlertDialog's view, built in code since the plug-in has no resources of its own: a message and
 * the close button, whose id AlertDialog looks up.
 */
public class AlertDialogLayout extends LinearLayout {
	public static final int CLOSE_BUTTON_ID = 10004;

	public AlertDialogLayout(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(40, 40, 40, 40);

		TextView message = new TextView(activity);
		message.setText("游戏无法继续，请关闭游戏。");
		addView(message);

		Button closeButton = new Button(activity);
		closeButton.setId(CLOSE_BUTTON_ID);
		closeButton.setText("关闭");
		addView(closeButton);
	}

	public ViewGroup.LayoutParams getMyLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
