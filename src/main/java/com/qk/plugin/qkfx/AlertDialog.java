/*
 * Shows a full-screen, non-cancelable dialog whose content is an AlertDialogLayout and whose close
 * button ends the game. The dialog theme is looked up by resource name when the dialog is built.
 * Pressing close dismisses the dialog, then hands exit to the platform's exit notifier if one is
 * registered, and otherwise finishes the activity and exits the process.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.joymoreuc.Platform;

public class AlertDialog extends Dialog{
	private Activity mActivity = null;
	private Button closeButton = null;

	public AlertDialog(Activity activity) {
		
		super(activity,activity.getResources().getIdentifier("qk_game_style_loading", "style", activity.getPackageName()));
		mActivity = activity;
		
		// With cancelable off, the back key and outside touches do not dismiss the dialog, so the
		// empty cancel listener is not reached by those paths.
		setCancelable(false);
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
                              
			}
		});
		
		setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
               
				
				// Returning false leaves each key event to default dialog handling.
				return false;
			}
		});
		
		AlertDialogLayout dialogLayout=new AlertDialogLayout(activity);
		setContentView(dialogLayout,dialogLayout.getMyLayoutParams());
		
		// If no view has the close button's id, no close handler is attached.
		closeButton=findViewById(AlertDialogLayout.CLOSE_BUTTON_ID);
		if (closeButton!=null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					// The notifier is read twice, so it must stay set between the check and the
					// call.
					if (Platform.getInstance().getExitNotifier()!=null) {
						Platform.getInstance().getExitNotifier().onSuccess();
					}else {
						mActivity.finish();
						System.exit(0);
					}
				}
			});
		}
	}
	
		
	@Override
	public void show() {
		super.show();
	}
}
