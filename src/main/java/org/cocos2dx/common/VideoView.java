package org.cocos2dx.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays one asset with a MediaPlayer on its surface, once the surface exists. The listener hears
 * when the video ends, whether it played to its end or was stopped.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
	public interface OnFinishListener {
		void onVideoFinish();
	}

	private OnFinishListener mListener = null;
	private MediaPlayer mPlayer = null;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mListener = listener;
	}

	public void setVideo(AssetFileDescriptor afd) {
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		try {
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// the player keeps its own copy of the descriptor
			afd.close();
			mPlayer.prepare();
		} catch (Exception e) {
			// a video that cannot play is only logged
			e.printStackTrace();
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * The video starts once it has the surface to play on.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
			mPlayer.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	/**
	 * Stops and releases the player, then tells the listener that the video is finished.
	 */
	public void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		if (mListener != null) {
			mListener.onVideoFinish();
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	public void resume() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}
}
