/*
 * Robolectric tests of the play screen reached through the real intro flow: its looping background
 * music, the rune row, the camera page in the pager, the leave-game dialog and the broadcasts that
 * steer them. Each test gets a fresh PlayActivity from IntroVideoActivityTest.openPlay. It then
 * sends broadcasts, presses buttons and moves the activity controller through lifecycle steps,
 * idling the main looper so receivers and posted work run before the asserts. The private music
 * player is read by reflection.
 */
package com.zallavel.rising5.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zallavel.rising5.Global;
import com.zallavel.rising5.R;
import com.zallavel.rising5.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	/**
	 * Prefix of PlayActivity's own broadcast actions; tests append MediaPlayer_Stop,
	 * MediaPlayer_Pause or MediaPlayer_Start.
	 */
	private static final String P = "com.zallavel.rising5.PlayActivity.";
	private ActivityController<PlayActivity> mController;
	private PlayActivity mPlay;

	@Before
	public void openPlay() throws Exception {
		mController = IntroVideoActivityTest.openPlay();
		mPlay = mController.get();
	}

	private MediaPlayer player() {
		// Reads the private mPlayMediaPlayer field, which the tests expect to become null once the
		// music is released.
		return ReflectionHelpers.getField(mPlay, "mPlayMediaPlayer");
	}

	private void send(String action, String reason) {
		mPlay.sendBroadcast(new Intent(action).putExtra("reason", reason));
		// Receivers run on the main looper, so idling lets the broadcast take effect before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPlaying(boolean playing) {
		// Only STARTED counts as playing; in the false case any state but PAUSED fails.
		assertEquals(playing ? State.STARTED : State.PAUSED, shadowOf(player()).getState());
	}

	/** 룬 i 가 보이면 shown 의 i 번째 글자가 '1' */
	private void assertRunesShown(String shown) {
		ViewGroup runes = (ViewGroup) mPlay.findViewById(R.id.ll_main_runes);
		// The row must hold seven rune views, one per runeSignCheck flag.
		assertEquals(7, runes.getChildCount());
		for (int i = 0; i < 7; i++) {
			assertEquals(shown.charAt(i) == '1' ? View.VISIBLE : View.INVISIBLE, runes.getChildAt(i).getVisibility());
		}
	}

	/** 카메라 버튼으로 카메라 페이지 추가 */
	private void addCameraPage() {
		mPlay.findViewById(R.id.btn_main_camera).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Adding the camera page raises the adapter count from one to two.
		assertEquals(2, mPlay.mCvpPlayScreen.getAdapter().getCount());
	}

	/** 0 번 페이지(카메라)에 멈추면 PlayCameraStartActivity 가 열림 */
	private PlayCameraStartActivity settleOnCameraPage() throws Exception {
		mPlay.mCvpPlayScreen.setCurrentItem(0, false);
		// Calling the listener with IDLE directly plays the part of the pager settling, which is
		// what opens the camera screen.
		mPlay.onPageChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		Intent intent = shadowOf(mPlay).getNextStartedActivity();
		// NO_HISTORY is required so the camera screen leaves the back stack once the user moves
		// away from it.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
		// Pausing the play screen matches the platform covering it with the new activity.
		mController.pause();
		return (PlayCameraStartActivity) IntroVideoActivityTest.start(intent).get();
	}

	@Test
	public void opensWithLoopingMusicAndMainPage() {
		assertPlaying(true);
		assertTrue(player().isLooping());
		// Music must play at 0.3 on both channels, compared exactly.
		assertEquals(0.3f, shadowOf(player()).getLeftVolume(), 0f);
		assertEquals(0.3f, shadowOf(player()).getRightVolume(), 0f);
		assertEquals(1, mPlay.mCvpPlayScreen.getAdapter().getCount());
		assertTrue(mPlay.getSupportFragmentManager().findFragmentById(R.id.cvp_play_screen) instanceof MainFragment);
		// The fade overlay starts fully transparent.
		assertEquals(0f, mPlay.findViewById(R.id.img_fade_black).getAlpha(), 0f);
		assertRunesShown("0000000");
	}

	@Test
	public void backAsksFirstAndCancelKeepsPlaying() {
		mPlay.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(mPlay.getString(R.string.dialogs_leave_game_reset), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(mPlay.isFinishing());
		assertPlaying(true);
	}

	@Test
	public void backYesReleasesMusicClearsAltarsFadesAndFinishes() {
		MediaPlayer player = player();
		// The altar flags are set first so the test can see the yes button clear them.
		Global.isPlayAltar01 = Global.isPlayAltar02 = Global.isPlayAltar03 = Global.isPlayAltar04 = true;
		mPlay.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(player());
		// The player kept before the dialog must reach END while the field becomes null.
		assertEquals(State.END, shadowOf(player).getState());
		assertFalse(Global.isPlayAltar01 || Global.isPlayAltar02 || Global.isPlayAltar03 || Global.isPlayAltar04);
		// Idling 1250 ms lets the fade to black run; by then the overlay must be fully opaque and
		// the screen finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
		assertEquals(1f, mPlay.findViewById(R.id.img_fade_black).getAlpha(), 0f);
		assertTrue(mPlay.isFinishing());
	}

	@Test
	public void runesCheckShowsFoundSignsWithOnePageAndTwo() {
		// Marking rune 1 as found and broadcasting the check updates the page already shown,
		// without rebuilding it.
		Global.runeSignCheck[1] = true;
		send("com.zallavel.rising5.MainFragment.runes_check", null);
		assertRunesShown("0100000");
		// 새 MainFragment 는 뷰를 만들 때 이미 찾은 룬을 보여줌
		addCameraPage();
		assertRunesShown("0100000");
		Global.runeSignCheck[6] = true;
		send("com.zallavel.rising5.MainFragment.runes_check", null);
		assertRunesShown("0100001");
	}

	@Test
	public void stopReleasesMusicAndLaterStopPauseOrResumeDoesNothing() {
		MediaPlayer player = player();
		// After Stop releases the player, later Stop, screen-off, Pause, Start, home key and
		// pause/resume must all keep it null and must not finish the screen.
		send(P + "MediaPlayer_Stop", null);
		assertNull(player());
		assertEquals(State.END, shadowOf(player).getState());
		send(P + "MediaPlayer_Stop", null);
		send(Intent.ACTION_SCREEN_OFF, null);
		send(P + "MediaPlayer_Pause", null);
		send(P + "MediaPlayer_Start", null);
		send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
		mController.pause().resume();
		assertNull(player());
		assertFalse(mPlay.isFinishing());
	}

	@Test
	public void destroyWithoutFinishBroadcastReleasesMusic() {
		MediaPlayer player = player();
		// Destroying without the finish broadcast must still release the player.
		mController.pause().stop().destroy();
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void screenOffPausesAndStartResumes() {
		// Screen-off pauses at once, with no leaving reason needed.
		send(Intent.ACTION_SCREEN_OFF, null);
		assertPlaying(false);
		send(P + "MediaPlayer_Start", null);
		assertPlaying(true);
	}

	@Test
	public void leavingReasonsPauseOnPauseAndResumeOnResume() {
		// Each of these reasons marks the user as leaving, so the next onPause pauses the music
		// and onResume starts it again.
		for (String reason : new String[] { "homekey", "recentapps", "lock", "assist" }) {
			send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, reason);
			mController.pause();
			assertPlaying(false);
			mController.resume();
			assertPlaying(true);
		}
	}

	@Test
	public void pauseBroadcastPausesOnlyWhileLeaving() {
		// globalactions does not count as leaving, so the Pause broadcast is ignored until a
		// homekey reason arrives.
		send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "globalactions");
		send(P + "MediaPlayer_Pause", null);
		assertPlaying(true);
		send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
		send(P + "MediaPlayer_Pause", null);
		assertPlaying(false);
	}

	@Test
	public void cameraPageOpensCameraScreenBackReturnsAndCloseRemovesIt() throws Exception {
		addCameraPage();
		// The camera page goes in before the main page, so the pager stays on the main page, now
		// at index 1.
		assertEquals(1, mPlay.mCvpPlayScreen.getCurrentItem());
		assertNotNull(mPlay.findViewById(R.id.ll_main_runes));

		// Back from the camera screen returns to the play screen, whose resume must put the pager
		// back on the main page.
		settleOnCameraPage().onBackPressed();
		mController.resume();
		assertEquals(1, mPlay.mCvpPlayScreen.getCurrentItem());

		PlayCameraStartActivity camera = settleOnCameraPage();
		camera.findViewById(R.id.btn_playcamerastart_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(camera.isFinishing());
		// Closing the camera screen removes its page, leaving only the main page.
		assertEquals(1, mPlay.mCvpPlayScreen.getAdapter().getCount());
	}

	@Test
	public void newIntentResetsPagerToMainPage() {
		addCameraPage();
		// A new intent to the running PlayActivity rebuilds the pager with just the main page.
		mController.newIntent(new Intent(mPlay, PlayActivity.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, mPlay.mCvpPlayScreen.getAdapter().getCount());
		assertNotNull(mPlay.findViewById(R.id.ll_main_runes));
	}
}
