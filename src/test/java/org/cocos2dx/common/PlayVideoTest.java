/*
 * Drives PlayVideo's shared instance inside a launched socialite window, using Robolectric's
 * shadow MediaPlayer. Each test shows a video and hands the VideoView its surface so that playback
 * starts. It then checks that pause, resume, skip or completion leave the player in the expected
 * state. It also checks that the views the video added are taken out of the decor again.
 */
package org.cocos2dx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.jalritro.fbbsoc.gamedo.quick.R;
import com.jalritro.socialite.SocialiteTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private ViewGroup decor;
	private int layers;

	@Before
	public void setUp() {
		// the host's MediaPlayer decodes nothing: the asset plays as one second of video
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1000, 0));
		// Records each MediaPlayer created, such as the one VideoView.setVideo makes, so the tests
		// can check its shadow state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		decor = (ViewGroup) SocialiteTest.launch().get().getWindow().getDecorView();
		// The child count before the video, used to count the layers added and removed.
		layers = decor.getChildCount();
	}

	/** Shows the video as the native game does and gives it the surface that the window system makes. */
	private void showVideo(boolean isCanSkip) {
		PlayVideo.shareInstance().showVideo("intro.mp4", () -> PlayVideo.shareInstance().onVideoFinish(), isCanSkip);
		// showVideo must add three views to the decor, and the VideoView is the second of them.
		assertEquals(layers + 3, decor.getChildCount());
		VideoView video = (VideoView) decor.getChildAt(layers + 1);
		// Robolectric makes no real surface, so surfaceCreated is called by hand. VideoView starts
		// its player only at that point.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder());
		}
		assertEquals(State.STARTED, players.get(0).getState());
	}

	@Test
	public void skippableVideoPausesResumesAndSkips() {
		showVideo(true);

		PlayVideo.shareInstance().pauseVideo();
		assertEquals(State.PAUSED, players.get(0).getState());
		PlayVideo.shareInstance().resumeVideo();
		assertEquals(State.STARTED, players.get(0).getState());

		// Skipping goes through VideoView.stop. That releases the player, leaving its state at
		// END, and tells the listener the video has finished.
		decor.findViewById(R.id.skipbutton).performClick();

		assertEquals(layers, decor.getChildCount());
		assertEquals(State.END, players.get(0).getState());
		assertTrue(PlayVideo.isVideoFinished());
	}

	@Test
	public void unskippableVideoHidesSkipAndEndsOnCompletion() {
		showVideo(false);
		assertEquals(View.INVISIBLE, decor.findViewById(R.id.skipbutton).getVisibility());

		// Advancing the looper by 1000 ms reaches the end of the one-second media. Completion then
		// calls stop just as a skip would.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

		assertEquals(layers, decor.getChildCount());
	}
}
