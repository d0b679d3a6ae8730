/*
 * Plays a bundled asset video over the current activity through one shared instance. setActivity
 * must come first, or showVideo does nothing. showVideo stacks three views on the window's decor
 * view, in this order: a background, the VideoView, and a layout holding the skip button.
 * onVideoFinish removes all three and sets the flag that isVideoFinished reports. Skip, pause and
 * resume all act on the shared instance's video view.
 */
package org.cocos2dx.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalritro.fbbsoc.gamedo.quick.R;

import java.io.IOException;

public class PlayVideo {
	
	private static PlayVideo pv = null;
	/**
	 * The activity is static, so one setActivity call serves the shared instance and any other
	 * instance.
	 */
	private static Activity activity = null;
	VideoView videoView;
	ViewGroup viewgroup = null;
	boolean isvideofinished = false;
	
	private View layout = null;
	private View bgLayout = null;
	private Button skipbtn = null;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			System.out.println("Android listener");
			if(R.id.skipbutton == v.getId())
			{
				System.out.println("Android listener->skipbutton");
				PlayVideo.skipVideo();
			}
		}
	};
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static PlayVideo shareInstance()
	{
		if(pv == null)
		{
			pv = new PlayVideo();
		}
		return pv;
	}
	
	public void showVideo(String name, VideoView.OnFinishListener onFinishListener, boolean isCanSkip)
	{
		if (activity != null)
		{
			Log.i("", "name="+name);
			
			viewgroup = (ViewGroup) activity.getWindow().getDecorView();
			
			// 添加背景图
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			bgLayout = inflater.inflate(R.layout.videobg, null);
			viewgroup.addView(bgLayout);
			
			// 添加视频
			videoView = new VideoView(activity);
			videoView.setOnFinishListener(onFinishListener);
			try {
				// The name is a path inside the app's assets. If opening it throws, the trace is
				// printed and the empty VideoView is still added.
				AssetFileDescriptor afd = activity.getAssets().openFd(name);
				videoView.setVideo(afd);
			} catch (IOException e) {
				e.printStackTrace();
			}
			viewgroup.addView(videoView);
			videoView.setZOrderMediaOverlay(true);
			
			// 添加按钮
			layout = inflater.inflate(R.layout.video, null);
			viewgroup.addView(layout);
			skipbtn = layout.findViewById(R.id.skipbutton);
			// A non-skippable video hides the button with INVISIBLE rather than removing it, so
			// the layout keeps its space.
			if(isCanSkip)
			{
				skipbtn.setOnClickListener(listener);
			}
			else
			{
				skipbtn.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public static boolean isVideoFinished()
	{
		return PlayVideo.shareInstance().isvideofinished;
	}
	
	public static void skipVideo()
	{
		PlayVideo.shareInstance().videoView.stop();
	}
	
	public void pauseVideo() {
		// shareInstance never returns null, so only the view check can skip the call.
		if (shareInstance()!= null)
		{
			if (shareInstance().videoView != null) 
			{
				shareInstance().videoView.pause();
			}
		}
	}

	public void resumeVideo() {
		if (shareInstance()!= null)
		{
			if (shareInstance().videoView != null) {
				shareInstance().videoView.resume();
			}
		}
	}
	
	/**
	 * Removing the views and clearing them to null means a later pause or resume finds no view and
	 * does nothing.
	 */
	public void onVideoFinish()
	{
		viewgroup.removeView(videoView);
		viewgroup.removeView(layout);
		viewgroup.removeView(bgLayout);
		videoView = null;
		layout = null;
		bgLayout = null;
		isvideofinished = true;
		System.out.println("Android onVideoFinish");
	}
	
	public void setActivity(Activity act)
	{
		activity = act;
	}
}
