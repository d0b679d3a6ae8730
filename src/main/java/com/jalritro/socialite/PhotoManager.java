package com.jalritro.socialite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoManager {
	public static final int CODE_PHOTO_ALBUM = 1;
	public static final int CODE_PHOTO_CAMERA = 2;

	private static final int PHOTO_MAX_SIZE = 512;
	private static final int PHOTO_MAX_SIZE_LOW_MEMORY = 256;

	private static Activity sActivity = null;
	private static boolean sLowMemory = false;

	public static void init(Activity activity, boolean lowMemory) {
		sActivity = activity;
		sLowMemory = lowMemory;
	}

	/**
	 * Takes the album's Uri or the camera's "data" bitmap, scales it so that its longer side is at
	 * most PHOTO_MAX_SIZE (PHOTO_MAX_SIZE_LOW_MEMORY in low-memory mode), saves it as tmp/photo.jpg
	 * in the sandbox and hands that path to the game. Other request codes are not its own.
	 */
	public static void onActivityResult(int requestCode, Intent data) {
		try {
			Bitmap photo;
			if (requestCode == CODE_PHOTO_ALBUM) {
				InputStream in = sActivity.getContentResolver().openInputStream(data.getData());
				photo = BitmapFactory.decodeStream(in);
				in.close();
			} else if (requestCode == CODE_PHOTO_CAMERA) {
				photo = (Bitmap) data.getExtras().get("data");
			} else {
				return;
			}

			int maxSize = sLowMemory ? PHOTO_MAX_SIZE_LOW_MEMORY : PHOTO_MAX_SIZE;
			int longSide = Math.max(photo.getWidth(), photo.getHeight());
			if (longSide > maxSize) {
				photo = Bitmap.createScaledBitmap(photo, photo.getWidth() * maxSize / longSide,
						photo.getHeight() * maxSize / longSide, true);
			}

			File file = new File(sActivity.getApplicationInfo().dataDir, "tmp/photo.jpg");
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();

			setPhotoPath(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Hands the saved photo to the game.
	private static native void setPhotoPath(String path);
}
