/*
 * Robolectric tests that drive the app from its launcher entry: the intro video screen, its skip
 * and back handling, and the path through GameCameraReadyActivity into PlayActivity. The helpers
 * register fake media, start the activity named by an intent and drain the main looper, and
 * PlayActivityTest reuses openPlay and start for its own setup. Assertions compare the video's
 * measured size with the real display and check the skip button's layout, scaled from a 2560 by
 * 1440 base.
 */
package com.zallavel.rising5.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.zallavel.rising5.Global;
import com.zallavel.rising5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IntroVideoActivityTest {
	/** Android 처럼 런처 액티비티를 매니페스트에서 찾아 시작 (미디어 호스트 준비 포함) */
	static IntroVideoActivity launch() throws Exception {
		// Registers a 1000 ms MediaInfo with no preparation delay for each raw resource the intro
		// screen plays, keyed by the same android.resource URI the app builds.
		for (int id : new int[] { R.raw.introvideo, R.raw.sound_4 }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zallavel.rising5/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// Resolving the launcher intent from the manifest checks that IntroVideoActivity is the
		// declared entry point; the cast fails otherwise.
		return (IntroVideoActivity) start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zallavel.rising5")).get();
	}

	/** 인텐트가 가리키는 액티비티를 시작 */
	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		System.out.println("screen: " + intent.getComponent().getShortClassName());
		// setup runs create, start, post-create, resume and visible; idling the main looper
		// afterwards runs anything posted during them.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** 동영상이 끝나면 준비 화면, 시작 버튼으로 PlayActivity 까지 */
	@SuppressWarnings("unchecked")
	static ActivityController<PlayActivity> openPlay() throws Exception {
		IntroVideoActivity intro = launch();
		// Calling the completion listener directly acts as the end of the video; the intro must
		// then be finishing and must have started the ready screen.
		shadowOf(intro.mVidIntroVideo).getOnCompletionListener().onCompletion(null);
		assertTrue(intro.isFinishing());
		// getNextStartedActivity removes the recorded intent, so each started screen is read once.
		GameCameraReadyActivity ready = (GameCameraReadyActivity) start(shadowOf(intro).getNextStartedActivity()).get();
		ready.findViewById(R.id.btn_gamecameraready_start).performClick();
		assertTrue(ready.isFinishing());
		// The unchecked cast holds because the ready screen's start intent names PlayActivity.
		return (ActivityController<PlayActivity>) start(shadowOf(ready).getNextStartedActivity());
	}

	@Test
	public void launcherStartsIntroVideoSizedToScreenAndPlaysWhenPrepared() throws Exception {
		IntroVideoActivity intro = launch();
		assertEquals("android.resource://com.zallavel.rising5/" + R.raw.introvideo,
				shadowOf(intro.mVidIntroVideo).getVideoURIString());
		DisplayMetrics real = new DisplayMetrics();
		intro.getWindowManager().getDefaultDisplay().getRealMetrics(real);
		// The video must fill the whole real display; getRealMetrics includes the system bar
		// areas.
		assertEquals(real.widthPixels, intro.mVidIntroVideo.getMeasuredWidth());
		assertEquals(real.heightPixels, intro.mVidIntroVideo.getMeasuredHeight());

		// The listener gets a player made here, so the test sees whether onPrepared starts
		// whatever player it is handed.
		MediaPlayer mp = MediaPlayer.create(intro, R.raw.introvideo);
		shadowOf(intro.mVidIntroVideo).getOnPreparedListener().onPrepared(mp);
		assertTrue(mp.isPlaying());

		RelativeLayout.LayoutParams skip = (RelativeLayout.LayoutParams) intro.findViewById(R.id.btn_introvideo_skip)
				.getLayoutParams();
		assertTrue(Global.displayWidth > 0 && Global.displayHeight > 0);
		// Sizes scale from a 2560x1440 base as in Utils.getDisplayDp, with integer division: on a
		// 1280x720 display the width is 96*1280/2560 = 48 and the height 49*720/1440 = 24.
		assertEquals(96 * Global.displayWidth / 2560, skip.width);
		assertEquals(49 * Global.displayHeight / 1440, skip.height);
		assertEquals(19 * Global.displayWidth / 2560, skip.rightMargin);
		assertEquals(13 * Global.displayHeight / 1440, skip.bottomMargin);
	}

	/** README 의 시작 명령: 런처에서 플레이 화면까지 */
	@Test
	public void videoEndLeadsThroughGameCameraReadyIntoPlayScreen() throws Exception {
		PlayActivity play = openPlay().get();
		assertFalse(play.isFinishing());
		assertNotNull(play.findViewById(R.id.ll_main_runes));
	}

	@Test
	public void skipStopsVideoAndOpensGameCameraReady() throws Exception {
		IntroVideoActivity intro = launch();
		intro.findViewById(R.id.btn_introvideo_skip).performClick();
		// Skip must stop playback rather than leave the video running behind the next screen.
		assertEquals(ShadowVideoView.STOP, shadowOf(intro.mVidIntroVideo).getCurrentVideoState());
		assertEquals(GameCameraReadyActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void backDuringIntroDoesNothing() throws Exception {
		IntroVideoActivity intro = launch();
		intro.onBackPressed();
		// Back is swallowed: no finish and no new screen.
		assertFalse(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}
}
