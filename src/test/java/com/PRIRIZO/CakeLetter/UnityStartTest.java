/*
 * Robolectric tests drive UnityStart from outside: each test method gets a set-up activity,
 * triggers a game callback, key, dialog button or activity result, then checks what reached the
 * game, the screen or other apps. Messages to the game are read back from the Android log, where
 * UnityPlayer.UnitySendMessage writes each one under tag "Unity" as object.method(message), in
 * send order. Work queued on the handler or by dialogs runs only once the main looper is idled.
 */
package com.PRIRIZO.CakeLetter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fsn.cauly.CaulyAdView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityStartTest {

	/**
	 * setup() takes the activity through create, start and resume, and JUnit builds a new instance
	 * per test method, so each test starts from its own activity.
	 */
	private final ActivityController<UnityStart> controller = Robolectric.buildActivity(UnityStart.class).setup();
	private final UnityStart activity = controller.get();

	// what the app told the game, as the Unity stand-in logs it
	private static List<String> unity() {
		return logged("Unity");
	}

	/**
	 * Keeps only each entry's message text, in logged order, so assertions compare exact strings
	 * such as "UI Manager.GetText(Happy)".
	 */
	private static List<String> logged(String tag) {
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			sent.add(item.msg);
		return sent;
	}

	// runs what the handler and the dialogs have queued on the main thread
	private static void idle() {
		// Runs every task already posted to the main looper; without it, handler-driven changes
		// such as the banner's visibility and newly built dialogs are not there yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private static String picture(String file) {
		// Uri.parse keeps the text as given, so expected paths must match the activity's string
		// character for character, doubled slash included.
		return Environment.getExternalStorageDirectory() + "/DCIM//Camera/" + file;
	}

	private Intent started() {
		// Removes and returns the next recorded intent, or null when none is left, so each call
		// checks a different start.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private void ringer(int mode) {
		((AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE)).setRingerMode(mode);
		// Called directly after the mode is set, so it reads the new mode.
		activity.SoundModeCheck();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void start() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		View banner = activity.rootView.getChildAt(0);
		assertTrue(banner instanceof CaulyAdView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertTrue(activity.exitClick); // the interstitial request was answered: no ad
		// Setup logged one resume; pause, resume, pause, then stop, which logs nothing, and
		// destroy give the five expected entries ending in quit.
		controller.pause().resume().pause().stop().destroy(); // the player follows the activity's life
		assertEquals(List.of("resume", "pause", "resume", "pause", "quit"), logged("UnityPlayer"));
	}

	@Test
	public void bannerShowsAndHidesOnlyOnceShown() {
		View banner = activity.rootView.getChildAt(0);
		// Hiding a banner never shown queues nothing: no message with what 4 is pending
		// afterwards.
		activity.CaulyHide("");
		assertFalse(activity.handler.hasMessages(4));
		activity.CaulyShow("");
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		activity.CaulyHide("");
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void soundModeNormalTellsTheUiManager() {
		ringer(AudioManager.RINGER_MODE_NORMAL);
		// Normal mode is reported as "True" with a capital T, while silent and vibrate send
		// "false", so these strings are compared literally.
		assertEquals(List.of("UI Manager.SoundModeGet(True)"), unity());
	}

	@Test
	public void soundModeSilentOrVibrateTellsFalseAndTheCakeSceneGetsIt() {
		ringer(AudioManager.RINGER_MODE_SILENT);
		// After MentClick the sound mode goes to CakeUIManager: silent, set before it, reached UI
		// Manager, while vibrate, set after, reached CakeUIManager.
		activity.MentClick("");
		ringer(AudioManager.RINGER_MODE_VIBRATE);
		assertEquals(List.of("UI Manager.SoundModeGet(false)", "CakeUIManager.SoundModeGet(false)"), unity());
	}

	@Test
	public void letterTextGoesToTheGameAsTyped() {
		activity.KeyboardBtnClicked("");
		AlertDialog letter = dialog();
		((EditText) letter.findViewById(R.id.editLetterText)).setText("Happy");
		click(letter, AlertDialog.BUTTON_POSITIVE);
		assertFalse(letter.isShowing());

		activity.MentClick("");
		((EditText) dialog().findViewById(R.id.editLetterText)).setText("Birthday");
		// Setting the text and pressing OK together yield the two GetText(Happy) entries; the
		// second dialog's text reaches CakeUIManager.GetMent with no button pressed.
		assertEquals(List.of("UI Manager.GetText(Happy)", "UI Manager.GetText(Happy)",
				"CakeUIManager.GetMent(Birthday)"), unity());
	}

	@Test
	public void sendImageSavesMailsAndSendsByMms() {
		// The second argument picks the action: 1 saves and toasts, 4 opens a mail chooser, 5
		// sends by MMS, and 2 and 3 go to KakaoTalk and KakaoStory.
		activity.SendImage("a.png", 1);
		assertEquals("photo is/Camera/a.png saved", toast());

		activity.SendImage("a.png", 4);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse(picture("a.png")), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		activity.SendImage("a.png", 5);
		Intent mms = started();
		assertEquals("image/*", mms.getType());
		assertEquals(Uri.parse("file://" + picture("a.png")), mms.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void kakaoSendsOnlyWhenInstalled() {
		activity.SendImage("a.png", 2);
		assertEquals("KaKaoTalk is not installed", toast());
		activity.SendImage("a.png", 3);
		assertEquals("KaKaoStory App is not installed", toast());
		assertNull(started());

		install("com.kakao.talk");
		install("com.kakao.story");
		activity.SendImage("b.png", 2);
		Intent talk = started();
		assertEquals("com.kakao.talk", talk.getPackage());
		assertEquals(Uri.parse(picture("b.png")), talk.getParcelableExtra(Intent.EXTRA_STREAM));
		activity.SendImage("b.png", 3);
		assertEquals("com.kakao.story", started().getPackage());
	}

	@Test
	public void sendDialogButtonsCloseItAndSend() {
		activity.SendImage("c.png", 1);
		// Each pass reopens the send dialog with handler message 1, which also shows the
		// "Captured" toast, and checks that pressing one button closes it; what the buttons did is
		// checked after the loop.
		int[] buttons = { R.id.image_kakaotalk, R.id.image_mms, R.id.image_facebook };
		for (int button : buttons) {
			activity.handler.sendEmptyMessage(1);
			AlertDialog send = dialog();
			assertEquals("Captured", ShadowToast.getTextOfLatestToast());
			send.findViewById(button).performClick();
			assertFalse(send.isShowing());
		}
		assertEquals("KaKaoTalk is not installed", toast());
		assertEquals(Uri.parse("file://" + picture("c.png")), started().getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(picture("c.png"), UnityStart.mImageFacebookPath);
	}

	// the device's media provider: the picked image's _data is a file on this machine
	public static class Media extends ContentProvider {
		/**
		 * Set by pickAndCrop before registration; query ignores its arguments and answers one row
		 * whose _data column holds this path.
		 */
		static String data;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { data });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Completes a pick a button call already started: the image is written to the cache, the pick
	 * returns the given Uri, and the crop that follows must target a tem_<digits>.jpg copy with
	 * the same bytes. The crop result carries no data; the copy's path is returned.
	 */
	private String pickAndCrop(Uri picked, byte[] image) throws Exception {
		File original = new File(activity.getCacheDir(), "picked.jpg");
		Files.write(original.toPath(), image);
		Media.data = original.getPath();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());

		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri copy = crop.getParcelableExtra("output");
		assertTrue(new File(copy.getPath()).getName().matches("tem_\\d+\\.jpg"));
		assertArrayEquals(image, Files.readAllBytes(new File(copy.getPath()).toPath()));
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		return copy.getPath();
	}

	@Test
	public void albumImageIsCopiedCroppedAndSentToTheScene() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/7");
		activity.MyImageBtnClicked("");
		String copy = pickAndCrop(picked, new byte[] { 1, 2, 3 });
		assertEquals(Media.data, activity.getRealPathFromURI(picked));
		activity.PhotoAddBtnClicked("");
		String second = pickAndCrop(picked, new byte[] { 4 });
		// The button decides the receiver: MyImage sends its copy to PopUpManager.GetMyImage,
		// PhotoAdd to CakeUIManager.GetPhotoImage.
		assertEquals(List.of("PopUpManager.GetMyImage(" + copy + ")", "CakeUIManager.GetPhotoImage(" + second + ")"),
				unity());
	}

	@Test
	public void cancelledPickOrCropDoesNothingAndAMissingFileIsNotCopied() {
		activity.MyImageBtnClicked("");
		// A cancelled pick starts no crop, a cancelled result for request code 2 sends nothing to
		// the game, and copyFile reports false when the source does not exist.
		shadowOf(activity).receiveResult(started(), Activity.RESULT_CANCELED, null);
		assertNull(started());
		activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertTrue(unity().isEmpty());
		assertFalse(UnityStart.copyFile(new File("missing"), new File(activity.getCacheDir(), "copy")));
	}

	@Test
	public void backKeyOkFinishesWhenNoAdCame() {
		key(KeyEvent.KEYCODE_BACK);
		AlertDialog exit = dialog();
		assertEquals("Are you finish this program?", shadowOf(exit).getMessage());
		// With exitClick still true from startup, OK finishes at once.
		click(exit, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyCancelStaysAndAnAdFinishesOnClosing() {
		key(KeyEvent.KEYCODE_BACK);
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		activity.exitClick = false; // an interstitial ad came
		key(KeyEvent.KEYCODE_BACK);
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// With an ad pending, OK does not finish; only the ad's close callback does.
		assertFalse(activity.isFinishing());
		activity.onClosedInterstitialAd(null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void volumeKeysTellTheGame() {
		key(KeyEvent.KEYCODE_VOLUME_UP);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		// Method names are sent as spelled, VoumeUp included, and each key reaches both UI Manager
		// and Sound.
		assertEquals(List.of("UI Manager.VoumeUp()", "Sound.VoumeUp()", "UI Manager.VolumeDown()",
				"Sound.VolumeDown()"), unity());
	}
}
