/*
 * Hosts the Unity player and connects it to Android: the public methods are entry points, and
 * their results go back through UnityPlayer.UnitySendMessage to named game objects. UI work is
 * posted to handler as codes 1 to 5, so dialogs, toasts and banner visibility change on the looper
 * that handler is bound to. Two fields carry state between calls: callScene chooses which game
 * object receives text and sound-mode replies, and imgFileName, set by SendImage, is read by each
 * Send method. Photo picking runs as a chain of onActivityResult steps: the album pick, a copy to
 * a temp file, the crop, and then a path report to Unity.
 */
package com.PRIRIZO.CakeLetter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity that also receives the banner and interstitial ad callbacks; onCreate puts the banner
 * over the player content and preloads the interstitial used by the back-key exit flow.
 */
public class UnityStart extends UnityPlayerActivity implements
		CaulyAdViewListener, CaulyInterstitialAdListener {

	private static final String APP_CODE = "YOUR_CAULY_APP_CODE";
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, and
	 * PICK_FROM_ALBUM falls through into the crop step of PICK_FROM_CAMERA.
	 */
	private static final int PICK_FROM_CAMERA = 0;
	private static final int PICK_FROM_ALBUM = 1;
	private static final int CROP_FROM_CAMERA = 2;

	/**
	 * Carries the temp copy's URI from the album result to the crop result; CROP_FROM_CAMERA reads
	 * its path, so the album step must set it first.
	 */
	public Uri mImageCaptureUri;
	/**
	 * Static, so it outlives the activity instance; it is written by SendMMS, SendFacebook and the
	 * crop result.
	 */
	public static String mImageCapturePath;
	public static String mImageFacebookPath;
	
	public ImageView mPhotoImageView;

	public String letterText;
	/**
	 * Text shown by handler code 3; set it before posting 3, or the toast shows whatever it held
	 * before.
	 */
	public String messageText;
	private String imgFileName;
	private String kakaoTalkPackage = "com.kakao.talk"; // KAKAO TALK
	private String kakaoStoryPackage = "com.kakao.story"; // KAKAO Story

	/**
	 * 1 routes replies to "UI Manager" and any other value to "CakeUIManager"; KeyboardBtnClicked
	 * sets 1 and MentClick sets 2.
	 */
	private int	callScene = 1;
	/**
	 * 0 after MyImageBtnClicked and 1 after PhotoAddBtnClicked; the crop result uses it to pick
	 * which Unity receiver gets the image path.
	 */
	private int _imageFlag=0;

	private CaulyAdView javaAdView;
	public RelativeLayout rootView;

	/**
	 * Set to true only by onFailedToReceiveInterstitialAd; once true, confirming the back-key
	 * dialog finishes without trying the ad.
	 */
	public boolean exitClick = false;
	/**
	 * Stays false until CaulyShow runs, so a CaulyHide that arrives earlier posts nothing.
	 */
	public boolean initStatus = false;
	
	private CaulyInterstitialAd interstitialAd;
	private boolean showInterstitial = false;

	/**
	 * Created while the activity is constructed, so it binds to that thread's looper; messages
	 * sent from other threads run their dialog, toast and view work there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// 카메라 촬영
				Toast.makeText(UnityStart.this.getApplicationContext(),
						"Captured", Toast.LENGTH_LONG).show();

				// Send Dialog
				LayoutInflater inflaterSend = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layoutSend = inflaterSend.inflate(R.layout.send_dialog,
						findViewById(R.id.layout_root));
				ImageButton image_kakaotalk = layoutSend
						.findViewById(R.id.image_kakaotalk);
				ImageButton image_mms = layoutSend
						.findViewById(R.id.image_mms);
				ImageButton image_facebook = layoutSend
						.findViewById(R.id.image_facebook);
				
				AlertDialog.Builder aDialog = new AlertDialog.Builder(
						UnityStart.this);
				aDialog.setView(layoutSend);
				aDialog.setCancelable(true);
				aDialog.setNegativeButton("취소",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				// Declared final so the three button listeners below can dismiss it before each
				// send starts.
				final AlertDialog mDialog = aDialog.create();
				mDialog.show();

				image_kakaotalk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// 카카오톡으로 전송
						SendKaKaoTalk();
					}
				});

				image_mms.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();

						// MMS로 전송
						SendMMS();
					}
				});
				image_facebook.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						
						// FACEBOOK으로 전송
						SendFacebook();						
					}
				});
				break;

			case 2:
				// 메시지 입력
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.inputtext_dialog,
						findViewById(R.id.layout_root));
				final EditText editLetterText = layout
						.findViewById(R.id.editLetterText);

				// addTextChangedListener
				editLetterText.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						// 이벤트가 끝난 후
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						// 이벤트가 발생하기 전
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// 이벤트가 발생할 때
						InputText(editLetterText.getText().toString());
						
					}
				});
				
				AlertDialog.Builder ad = new AlertDialog.Builder(
						UnityStart.this);
				ad.setView(layout);
				ad.setCancelable(true);
				ad.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OK sends the final text once more, so the last value also
								// arrives when no edit happened.
								InputText(editLetterText.getText().toString());
								dialog.cancel();
							}
						});
				ad.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				final AlertDialog dialog1 = ad.create();
				dialog1.show();
				break;
				
			case 3:		// 메시지 토스트 표시
				Toast toast = Toast.makeText(UnityStart.this
						.getApplicationContext(), messageText,Toast.LENGTH_LONG);
				toast.show();
				break;
				
			case 4:
				// Codes 4 and 5 use javaAdView, which onCreate creates, so they must be posted
				// only after onCreate.
				javaAdView.setVisibility(View.INVISIBLE);
				break;
				
			case 5:
				javaAdView.setVisibility(View.VISIBLE);
				// bringToFront keeps the banner above its siblings in rootView after it becomes
				// visible.
				javaAdView.bringToFront();
				break;
			}
		}
	};	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass runs first, so addContentView layers activity_java over the content that
		// is already set.
		super.onCreate(savedInstanceState);

		// addcontentview
		this.addContentView(View.inflate(getApplicationContext(),
				R.layout.activity_java, null), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// banner ad view
		CaulyAdInfo adInfo = new CaulyAdInfoBuilder(APP_CODE).effect(
				"RightSlide").bannerHeight("Fixed").build();

		// The banner is built in code, pinned to the bottom of java_root_view and kept INVISIBLE
		// until CaulyShow posts code 5.
		javaAdView = new CaulyAdView(this);
		javaAdView.setAdInfo(adInfo);
		javaAdView.setAdViewListener(this);

		rootView = findViewById(R.id.java_root_view);

		RelativeLayout.LayoutParams adlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootView.addView(javaAdView, adlp);

		javaAdView.setVisibility(View.INVISIBLE);
		initStatus = false;

		// back key (interstitial ads)
		CaulyAdInfo interstitialAdInfo = new CaulyAdInfoBuilder(APP_CODE)
				.build();
		interstitialAd = new CaulyInterstitialAd();
		interstitialAd.setAdInfo(interstitialAdInfo);
		interstitialAd.setInterstialAdListener(this);

		// Loads the interstitial now so it is ready when the user confirms exit; a failed load
		// sets exitClick instead.
		interstitialAd.requestInterstitialAd(this); // pre-load
		showInterstitial = false;

	}
	
	/**
	 * Sends "True" only for normal ringer mode and "false" for silent or vibrate, to the receiver
	 * chosen by callScene; any other mode value sends nothing.
	 */
	public void SoundModeCheck() {
		AudioManager soundmanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		/*
		 * ---SoundCheck---- RINGER_MODE_NORMAL = 2 ; // 일반 RINGER_MODE_VIBRATE =
		 * 1; // 진동 RINGER_MODE_SILENT = 0; // 무음
		 */

		int soundmode = soundmanager.getRingerMode();

		switch (soundmode) {
		case AudioManager.RINGER_MODE_NORMAL: // 일반모드
			if (callScene == 1)
				UnityPlayer.UnitySendMessage("UI Manager", "SoundModeGet",
						"True");
			else
				UnityPlayer.UnitySendMessage("CakeUIManager", "SoundModeGet",
						"True");
			break;

		case AudioManager.RINGER_MODE_SILENT: // 무음모드
			if (callScene == 1)
				UnityPlayer
						.UnitySendMessage("UI Manager", "SoundModeGet", "false");
			else
				UnityPlayer.UnitySendMessage("CakeUIManager", "SoundModeGet",
						"false");
			break;

		case AudioManager.RINGER_MODE_VIBRATE: // 진동모드
			if (callScene == 1)
				UnityPlayer
						.UnitySendMessage("UI Manager", "SoundModeGet", "false");
			else
				UnityPlayer.UnitySendMessage("CakeUIManager", "SoundModeGet",
						"false");
			break;
		}
	}

	public void CaulyHide(String temp) {

		// Hides only after the banner has been shown once; the temp argument is not read.
		if (initStatus == true) {
			handler.sendEmptyMessage(4);
		}
	}

	public void CaulyShow(String temp) {

		// Posts the show first and then sets initStatus, so later CaulyHide calls take effect.
		handler.sendEmptyMessage(5);
		initStatus = true;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package, and the catch turns that
	 * into false.
	 */
	public boolean isInstalledApplication(Context context, String packageName) {
		boolean installed;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	public void InputText(String str) {
		// Scene 1 goes to "UI Manager".GetText and any other scene to "CakeUIManager".GetMent.
		if (callScene == 1)
			UnityPlayer.UnitySendMessage("UI Manager", "GetText", str);
		else
			UnityPlayer.UnitySendMessage("CakeUIManager", "GetMent", str);
	}

	/**
	 * Shares the image as a PNG stream addressed only to kakaoTalkPackage; when that package is
	 * absent, a toast is posted through the handler because this may run off the UI thread.
	 */
	public void SendKaKaoTalk() {
		boolean isKaKaoTalkInstalled = isInstalledApplication(getApplicationContext(), kakaoTalkPackage);

		if (isKaKaoTalkInstalled) {

			String folderPath = Environment.getExternalStorageDirectory()
					+ "/DCIM/";
			// Example: SendImage("a.png", 2) leaves imgFileName "/Camera/a.png", which gives
			// ".../DCIM//Camera/a.png" with a double slash.
			String strImageFullPath = folderPath + imgFileName;

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			Uri uri = Uri.parse(strImageFullPath);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setPackage(kakaoTalkPackage);
			startActivity(intent);

		} else {
			messageText = "KaKaoTalk is not installed";
			
			handler.sendEmptyMessage(3);
		}

	}

	/**
	 * Same flow as SendKaKaoTalk, aimed at kakaoStoryPackage with its own not-installed message.
	 */
	public void SendKaKaoStory() {
		boolean isKakaoStoryInstalled = isInstalledApplication(getApplicationContext(), kakaoStoryPackage);

		if (isKakaoStoryInstalled) {
			String folderPath = Environment.getExternalStorageDirectory()
					+ "/DCIM/";
			String strImageFullPath = folderPath + imgFileName;

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			Uri uri = Uri.parse(strImageFullPath);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setPackage(kakaoStoryPackage);
			startActivity(intent);
		} else {
			messageText = "KaKaoStory App is not installed";
			
			handler.sendEmptyMessage(3);
		}

	}

	/**
	 * Performs no install check and always shows a chooser over every app that handles ACTION_SEND
	 * for image/png.
	 */
	public void SendEmail() {
		String folderPath = Environment.getExternalStorageDirectory()
				+ "/DCIM/";
		String strImageFullPath = folderPath + imgFileName;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(strImageFullPath));
		intent.putExtra(Intent.EXTRA_TEXT, "Enjoy the photo");
		startActivity(Intent.createChooser(intent, "Email:"));

	}

	public void SendMMS() {
		String folderPath = "file://" + Environment.getExternalStorageDirectory()
				+ "/DCIM/";
		String strImageFullPath = folderPath + imgFileName;
		Uri uri = Uri.parse(strImageFullPath);

		mImageCapturePath = strImageFullPath;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra("sms_body", "");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/*");
		startActivity(intent);
	}

	public void SendFacebook() {
		String folderPath = "file://" + Environment.getExternalStorageDirectory()
				+ "/DCIM/";
		String strImageFullPath = folderPath + imgFileName;
		mImageFacebookPath =Environment.getExternalStorageDirectory()
				+ "/DCIM/" + imgFileName;

		mImageCapturePath = strImageFullPath;

		handler.sendEmptyMessage(3);
	}
	
	/**
	 * The argument is not read; scene 2 makes the text dialog feed "CakeUIManager".GetMent.
	 */
	public void MentClick(String str) {
		//메시지 입력  Dialog        
		callScene = 2;
		handler.sendEmptyMessage(2);
	}
	/**
	 * i picks the action: 1 shows a saved toast, 2 to 5 send the image, and any other value only
	 * sets imgFileName. For example, ("x.png", 4) sets "/Camera/x.png" and then calls SendEmail.
	 */
	public void SendImage(String filename, int i) {
		imgFileName = "/Camera/" + filename;

		if (i == 1) {
			messageText = "photo is" + imgFileName + " saved";
			
			handler.sendEmptyMessage(3);
		}
		if (i == 2)
			SendKaKaoTalk();
		if (i == 3)
			SendKaKaoStory();
		if (i == 4)
			SendEmail();
		if (i == 5)
			SendMMS();
	}
	/**
	 * Scene 1 makes the text dialog feed "UI Manager".GetText.
	 */
	public void KeyboardBtnClicked(String str) {
		// 메시지 입력 Dialog
		callScene = 1;
		handler.sendEmptyMessage(2);
	}

	public void MyImageBtnClicked(String str) {
		// 앨범에서 이미지 선택
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		
		startActivityForResult(intent, PICK_FROM_ALBUM);	
		// The flag is set after the launch, but the result arrives later, so onActivityResult sees
		// the new value.
		_imageFlag=0;
	}

	public void PhotoAddBtnClicked(String str) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		
		startActivityForResult(intent, PICK_FROM_ALBUM);
		_imageFlag=1;		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed step ends the chain and leaves mImageCaptureUri and the flags as
		// they were.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PICK_FROM_ALBUM:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// The picked content URI is resolved to a file, copied to a new temp file, and
			// mImageCaptureUri then points at the copy, so the crop edits the copy and writes its
			// output there.
			mImageCaptureUri = data.getData();
			/*
			 * SDcard경로 경로를 받을 수 없어서 경로를 변환하였음
			 */
			File original_file = getImageFile(mImageCaptureUri);
			mImageCaptureUri = createSaveCropFile();
			File copy_file = new File(mImageCaptureUri.getPath());
			copyFile(original_file, copy_file);
			// 복사한 이미지를 자르기 위해 아래로 이어짐

		case PICK_FROM_CAMERA:
			// Reached directly or by fall-through from the album case; the crop activity is asked
			// to write its output back to mImageCaptureUri.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(mImageCaptureUri, "image/*");
			intent.putExtra("output", mImageCaptureUri);
			startActivityForResult(intent, CROP_FROM_CAMERA);

			break;

		case CROP_FROM_CAMERA:

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			String full_path = mImageCaptureUri.getPath();
			// Drops the first four characters of the path; for example, "/mnt/sdcard/tem_5.jpg"
			// becomes "/sdcard/tem_5.jpg".
			String photo_path = full_path.substring(4, full_path.length());

			// Unity receives full_path, not the shortened photo_path.
			mImageCapturePath = full_path;
			android.graphics.Bitmap photo = BitmapFactory
					.decodeFile(photo_path);

			if (_imageFlag == 0) {
				UnityPlayer.UnitySendMessage("PopUpManager", "GetMyImage",
						mImageCapturePath);
			} else {
				UnityPlayer.UnitySendMessage("CakeUIManager", "GetPhotoImage",
						mImageCapturePath);
			}

			break;
		}
	}

	public String getRealPathFromURI(Uri uri) {

		String[] proj = { MediaStore.Images.Media.DATA };

		// Reads the DATA column from the first row that the query returns.
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		cursor.moveToNext();
		String path = cursor.getString(cursor
				.getColumnIndex(MediaStore.Images.Media.DATA));

		Uri fileUri = Uri.fromFile(new File(path));// 절대경로 경로로 file 객체 만듬.

		cursor.close();

		return path;

	}

	private Uri createSaveCropFile() {

		// The name comes from the current millisecond, for example 12345 gives "tem_12345.jpg";
		// two calls in the same millisecond get the same name.
		String url = "tem_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		Uri retUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), url));

		return retUri;

	}

	private File getImageFile(Uri url) {
		File retFile = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Uri mImageUrl;
		// A null URI falls back to querying all external images, newest first by date_modified.
		if (url == null)
			mImageUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		else
			mImageUrl = url;

		Cursor mCursor = getContentResolver().query(mImageUrl, projection,
				null, null, "date_modified desc");
		// Returns null when the cursor is null or has no rows, and otherwise uses the first row's
		// DATA path.
		if (mCursor != null && mCursor.getCount() >= 1) {
			int column_index = mCursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			mCursor.moveToFirst();
			String path = mCursor.getString(column_index);
			if (mCursor != null)
				mCursor.close();

			retFile = new File(path);
		}

		return retFile;
	}

	/**
	 * Any IOException, from opening the source or from copying, gives false; the source stream is
	 * closed even when the copy throws.
	 */
	public static boolean copyFile(File srcFile, File destFile) {
		boolean result = false;
		try {
			InputStream in = new FileInputStream(srcFile);
			try {
				result = copyToFile(in, destFile);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Reads in 4096-byte chunks until read returns -1; 10000 bytes take chunks of 4096, 4096 and
	 * 1808. Closing the input stream is left to the caller.
	 */
	private static boolean copyToFile(InputStream inputStream, File destFile) {
		try {
			OutputStream out = new FileOutputStream(destFile);
			try {
				byte[] buffer = new byte[4096];
				int bytesRead;
				while ((bytesRead = inputStream.read(buffer)) >= 0) {
					out.write(buffer, 0, bytesRead);
				}
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onShowLandingScreen(CaulyAdView arg0) {
	}

	@Override
	public void onReceiveAd(CaulyAdView arg0, boolean arg1) {
	}

	@Override
	public void onFailedToReceiveAd(CaulyAdView arg0, int arg1, String arg2) {
	}

	@Override
	public void onCloseLandingScreen(CaulyAdView arg0) {
	}

	@Override
	public void onReceiveInterstitialAd(CaulyInterstitialAd arg0, boolean arg1) {
	}

	@Override
	public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd arg0,
			int arg1, String arg2) {
		// Only a failed load sets this, so the next back-key confirmation exits without the ad.
		exitClick = true;
	}

	@Override
	public void onClosedInterstitialAd(CaulyInterstitialAd arg0) {
		// The exit after the ad closes happens here, which is why the back-key flow does not
		// finish right after show().
		moveTaskToBack(true);
		finish();
	}

	// back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Returns true for every key, so each key event counts as handled, including keys other
		// than back and volume, which do nothing here.
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
		{
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("Alert")
			.setMessage("Are you finish this program?")
			.setPositiveButton("OK", new 
					DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// With no ad to show, the task moves to the back and the activity
							// finishes at once.
							if (exitClick)
							{
								moveTaskToBack(true);
								finish();
							}
							else
							{
								interstitialAd.show();
								if (exitClick)
									{
										moveTaskToBack(true);
										finish();
									}	
							}
						}
					}
			)
			.setNegativeButton("Cancel", null)
			.show();
		}
		break;
			
		//  volume key
		case KeyEvent.KEYCODE_VOLUME_UP:
		{
			// The method names go out as written and must match the receivers' method names
			// character for character.
			UnityPlayer.UnitySendMessage("UI Manager", "VoumeUp", "");
			UnityPlayer.UnitySendMessage("Sound", "VoumeUp", "");
		}
		break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
		{
			UnityPlayer.UnitySendMessage("UI Manager", "VolumeDown", "");
			UnityPlayer.UnitySendMessage("Sound", "VolumeDown", "");
		}
		break;

		}
		return true;
	}
}
