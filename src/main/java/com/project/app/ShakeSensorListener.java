/*
 * Shows a log-upload dialog on the current activity when the rotation sensor reports a large total
 * rotation, at most once per two seconds.
 */
package com.project.app;

import android.app.Activity;

import com.project.widget.LogUploadDialog;

import engine.android.util.manager.MySensorManager;

class ShakeSensorListener extends MySensorManager.RotateSensorListener {

	LogUploadDialog dialog;
	long time;

	@Override
	public void notifyRotate(int oldX, int oldY, float total) {
		// time starts at 0, so the first shake above 250 passes the 2000 ms gap.
		if (total > 250 && System.currentTimeMillis() - time > 2000) {
			showLogUploadDialog();
			time = System.currentTimeMillis();
		}
	}

	private void showLogUploadDialog() {
		// Stops a second dialog opening over one already shown.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		Activity activity = MyApp.getApp().currentActivity();
		if (activity != null) {
			dialog = new LogUploadDialog(activity);
			dialog.show();
		}
	}
}
