package com.sysazo.aramoviepro;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.sysazo.aramoviepro.fullscreen.FullScreenHelper;
import com.sysazo.compat.CommonUtils;
import com.sysazo.compat.FileUtils;
import com.google.android.youtube.player.YouTubePlayer;
import com.sysazo.ui.pref.PrefsManager;
import com.sysazo.ui.dialogs.sherlock.AlertDialogs;
import com.sysazo.ui.dialogs.sherlock.WaitDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Exactly one playback surface is shown at a time, the VideoView or the YouTube fragment, and
 * isYouTubeMode, driven by mediaType, decides which one every play, pause, seek and progress
 * method talks to.
 */
public class ScreenActivity extends com.actionbarsherlock.app.SherlockFragmentActivity {
	private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

	/**
	 * Static, so every instance shares it; onCreate sets it true and onBackPressed sets it false
	 * even when the lock blocks the exit.
	 */
	static boolean active = true;
	private TextView subtitleView;
	VideoView videoView;
	private RelativeLayout overlayLayout;
	RelativeLayout lockBar;
	private FrameLayout youtubeLayout;
	LinearLayout utilLayout;
	private TextView utilText;
	private ImageView utilImage;
	private com.actionbarsherlock.app.ActionBar actionBar;
	private ImageView lockIcon;
	private TextView mainTitle;
	TextView mainTime;
	TextView mainBattery;
	private TextView lockTitle;
	private TextView lockTime;
	private TextView lockBattery;
	YouTubePlayer youtubePlayer;
	private ImageButton prevButton;
	private ImageButton playButton;
	private ImageButton nextButton;
	private ImageButton screenButton;
	TextView currentTimeView;
	private TextView durationView;
	private SeekBar seekBar;
	/**
	 * Receives MSG_VIDEO_POSITION and MSG_YOUTUBE_POSITION from the polling threads, so position
	 * and subtitle updates happen on the main thread and not on the worker.
	 */
	private Handler uiHandler = new ScreenMessageHandler(this);
	private IntentFilter mediaFilter;
	/**
	 * Registered in onResume and unregistered in onPause, so it only listens while the activity is
	 * in the foreground.
	 */
	private ScreenActivity.MediaRemovedReceiver mediaReceiver;

	/**
	 * Track names filled by SubtitleParser in the order found; index 0 is the default track that
	 * cueIndexAt, setSubtitleMode and subtitle modes 2 to 5 read, so those need at least one
	 * entry.
	 */
	ArrayList<String> subtitleTracks;
	/**
	 * Maps a track name to its cues; findCueIndex searches each list by startTime and assumes it
	 * is in ascending order.
	 */
	private HashMap<String, ArrayList<SubtitleCue>> subtitleCues;
	LinkedList<String> recentPaths = new LinkedList<String>();

	/**
	 * Non-null only while the wait dialog is shown; showLoading and hideLoading use null as the
	 * flag, so at most one dialog exists at a time.
	 */
	private WaitDialogFragment progressDialog;

	//재생 정보 변수들
	private long mediaId;
	/**
	 * mediaType picks the branch in almost every playback method; mediaId above it holds a
	 * negative kind code for external launches and the database id parsed from MediaInfo.id for
	 * list launches.
	 */
	private int mediaType;
	/**
	 * Milliseconds; playCurrentMedia reads it from the item's mimeType string, the YouTube
	 * onLoaded seeks to it, and onPlaybackEnded clears it.
	 */
	int resumePosition;
	String youtubeVideoId;
	boolean seekPending;
	boolean mediaReady;
	boolean seekDragging;
	private boolean screenRotation;
	private String storageRoot;
	/**
	 * screenWidth and screenHeight are measured again in onConfigurationChanged after every
	 * rotation; the fullscreen mode and the overlay window's y position use them.
	 */
	int screenWidth;
	private int screenHeight;
	/**
	 * The shorter screen side minus 100 px, for example 620 on a 1280 x 720 display; recomputed
	 * with the same formula in onConfigurationChanged.
	 */
	int gestureRange;
	private int pendingWidth;
	private int pendingHeight;
	private int pendingRotation;
	
	//배경 브라이트니스 정보 변수
	private float brightnessPref;

	//자막 관련 변수들
	//자막 경로 및 내용 정보
	private String subtitlePath;
	/**
	 * Charset name from the preferences; when it changes, loadPreferences reparses the current
	 * subtitle file with the new charset.
	 */
	private String subtitleDecode;
	//자막 기능 정보
	private boolean subtitleShow;
	/**
	 * 0 shows no subtitle, 1 track 1, 2 track 2, 3 both; cycleSubtitleTrack steps it and
	 * updateSubtitleText switches on it.
	 */
	private int subtitleState;
	private String subtitleTrack1;
	private String subtitleTrack2;
	private String subtitleLabel;
	/**
	 * Cue count of the first track, set by setSubtitleMode; below 1, updateSubtitleText blanks the
	 * view without a lookup.
	 */
	private int subtitleCueCount;
	/**
	 * Subtracted from the playback time before the cue lookup, so a positive value shows each cue
	 * later by that many milliseconds.
	 */
	private int subtitleDelay;	//동기화 변수
	/**
	 * Set by setSubtitleMode; buildSubtitleText switches on it, and 0 yields empty text.
	 */
	private int subtitleMode;
	/**
	 * updateProgress sets it from configureSeekBar's return value, and the YouTube onLoaded passes
	 * it to startPollingThread.
	 */
	int subtitleCheckMs;	//자막 갱신 쓰레드 주기
	/**
	 * Only one polling thread exists at a time; startPollingThread stops any earlier one before it
	 * creates a new one.
	 */
	private ScreenActivity.PollingThread pollingThread;

	//외부 플레이어에서 호출된 경우 이에 관련된 변수
	int launchSource;
	/**
	 * Reset to 0 in saveCurrentToLibrary just before the YouTube folder dialog opens.
	 */
	long pendingSaveId;

	//플레이어 관련 변수
	private boolean offPlay;
	/**
	 * onPause pauses and saves the position unless offPlay is on and this flag is off.
	 */
	boolean keepPlaying;
	boolean youtubeLoadPending;
	/**
	 * True from loadVideo until playback starts; onPlaying and resumePlayback clear it.
	 */
	boolean youtubeLoading;
	boolean youtubeInitialized;
	private boolean streamHighRes;
	/**
	 * Whether overlayLayout is currently added to the WindowManager; showOverlayControls checks it
	 * so the view is never added or removed twice.
	 */
	boolean overlayShown;
	private boolean overlayShownOnPause;

	//플레이어 옵션(설정 내용) 변수들
	private int subtitleSize;
	private int subtitlePos;
	private int subtitleColor;
	private int repeatMode;
	private int resumeMode;
	private int ignoreResumeSec;

	//Media 파일 정보 변수
	boolean loadedOnCreate;
	String currentUrl;
	/**
	 * Milliseconds per seek bar step, 1000 or 100, chosen by configureSeekBar; position / seekUnit
	 * gives the bar progress.
	 */
	int seekUnit;
	private Uri currentUri;
	/**
	 * Index into mediaItems; mediaItems stays null for external URI launches, so list code checks
	 * launchSource or null first.
	 */
	int mediaIndex = 0;
	MediaInfo[] mediaItems;

	//버추얼 컨트롤러를 위한 레이아웃 및 버튼 클릭리스너 객체들
	LinearLayout controlsLayout;
	FullScreenHelper playerControls;
	/**
	 * Distance the controls slide off screen when hidden, and the subtitle bottom padding while
	 * they are shown.
	 */
	int controlsHeight;

	/**
	 * Receives the subtitle parse and download results (SubtitleParser gets this handler and
	 * SubtitleDownloader posts MSG_SUBTITLE_DOWNLOADED to it), and runs the delayed tasks below.
	 */
	Handler handler = new GestureMessageHandler(this);
	Runnable hideOverlayTask = new ScreenRefreshTask(this);
	private Runnable hideControlsTask = new HideControlsTask(this);
	private Runnable fadeOutTask = new FadeOutTask(this);
	private Runnable delayedActionTask = new DelayedActionTask(this);
	private Runnable recentsCheckTask = new RecentsCheckTask(this);
	private Runnable statusBarCollapseTask = new StatusBarCollapseTask(this);
	Runnable flagSetTask = new FlagSetTask(this);

	//제스처 구분을 위한 변수들
	boolean isAdjusting;
	boolean adjustingVolume;
	boolean fadeRunning;
	/**
	 * Codes 1 and 8 come from the polling threads through uiHandler, and code 7 comes from
	 * SubtitleDownloader through handler.
	 */
	static final int MSG_VIDEO_POSITION=1, MSG_SEEK_FORWARD=2, MSG_SEEK_BACKWARD=3, MSG_SUBTITLE_LOADED=4, MSG_HIDE_LOADING=5, MSG_SHOW_LOADING=6, MSG_SUBTITLE_DOWNLOADED=7, MSG_YOUTUBE_POSITION=8;
	private GestureDetector gestureDetector;
	PlayerGestureListener.PlayerGestureCallback gestureCallback = new GestureListener(this);

	//조건에 따른 처리 변수
	boolean useGesture;
	private boolean tabletScreen;
	boolean switchGesture;
	/**
	 * Read from the preferences; seekForward and seekBackward add it unchanged to a position in
	 * milliseconds.
	 */
	int seekStepSec;
	/**
	 * 0 is the original size and 1 is stretched to the screen; toggleScreenMode flips between
	 * them.
	 */
	private int screenMode;

	//버추얼 컨트롤러 이벤트 핸들러
	View.OnClickListener prevClickListener = new StopButtonClickListener(this);
	View.OnClickListener rewindClickListener = new RewindClickListener(this);
	View.OnClickListener playPauseClickListener = new PlayPauseClickListener(this);
	View.OnClickListener forwardClickListener = new ForwardClickListener(this);
	View.OnClickListener skipClickListener = new SkipClickListener(this);
	View.OnClickListener stopAndCloseClickListener = new StopAndCloseClickListener(this);
	
	//미디어 오류 등을 위한 리스너들
	MediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener(this);
	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
	MediaPlayer.OnPreparedListener preparedListener = new PlaybackPreparedListener(this);

	//오디오 매니져 설정
	int maxVolume;
	int baseVolume;
	/**
	 * Divisor in adjustVolume and adjustBrightness, so it must be nonzero before a vertical
	 * gesture reaches them; the brightness gesture also reuses baseVolume and maxVolume.
	 */
	int volumeStep;

	//시크바
	int seekStartPos;
	/**
	 * The same listener is set on both seek bars in bindOverlayControls.
	 */
	SeekBar.OnSeekBarChangeListener seekListener = new PlaybackSeekListener(this);

	//유튜브 리스너
	private YouTubePlayer.OnInitializedListener youTubeListener = new YouTubePlayerListener(this);
	YouTubeClient.SearchListener searchListener = new MovieSaveCallback(this);
	/**
	 * Registered for call-state changes in onCreate and removed in onDestroy.
	 */
	private final PhoneStateListener callStateListener = new CallStateListener(this);

	/**
	 * Builds the views, reads the preferences, registers the listeners and then starts the first
	 * item; most init calls write fields that later calls read, so their order matters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Devices before Honeycomb get a separate layout.
		if (Build.VERSION.SDK_INT < VERSION_CODES.HONEYCOMB) {
			setContentView(R.layout.activity_screen2);
		}else{
			setContentView(R.layout.activity_screen);	
		}

		controlsLayout = (LinearLayout)findViewById(R.id.controls);
		videoView = (VideoView)findViewById(R.id.videoView);
		// Starts out wrapping videoView; setYouTubeVisible later points it at youtubeLayout when a
		// YouTube item is shown.
		playerControls = FullScreenHelper.create(this, videoView, FullScreenHelper.FLAG_IMMERSIVE);
		playerControls.setup();
		playerControls.setListener(new ControlsVisibilityListener(this));

		subtitleCues = new HashMap<String, ArrayList<SubtitleCue>>();
		subtitleTracks = new ArrayList<String>();
		active = true;
		subtitleLabel = getString(R.string.menu_none);
		gestureDetector = new GestureDetector(this, new PlayerGestureListener(gestureCallback));	//제스처 리스너 연결
		mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addAction(Intent.ACTION_MEDIA_NOFS);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		// Media broadcasts carry file: data, and an IntentFilter without a data scheme matches
		// only intents that have no data, so this line is needed for the receiver to fire.
		mediaFilter.addDataScheme("file");
		mediaReceiver = new ScreenActivity.MediaRemovedReceiver();
		subtitleState = 0;
		repeatMode = 0;
		resumeMode = 0;
		loadedOnCreate = true;
		storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();	//루트 스토리지 지정
		// Must come before initSubtitleView, because applySubtitleStyle there uses the loaded
		// subtitle size and color.
		loadPreferences();

		Display display = getWindowManager().getDefaultDisplay();
		//비디오뷰에서 사용할 가로, 세로 크기 설정
		screenWidth = MediaUtils.compat.getDisplayWidth(display);
		screenHeight = MediaUtils.compat.getDisplayHeight(display);
		gestureRange = Math.min(screenWidth, screenHeight) - 100;

		initSubtitleView();
		initUtilBox();
		initActionBar();
		// initLockBar subtracts screenWidth from the raw width, so the display must be measured
		// first.
		initLockBar(display);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnPreparedListener(preparedListener);	//미디어 이벤트 리스너 등록
		bindOverlayControls();
		// The YouTube branch of findControlViews reads from overlayLayout, which
		// bindOverlayControls inflates just above.
		findControlViews();

		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		youtubeLayout = (FrameLayout)findViewById(R.id.youtubeLayout);
		// The YouTube player arrives later through youTubeListener, so youtubePlayer can still be
		// null when a YouTube item is chosen below; youtubeLoadPending records that case.
		youtubeLayout.setVisibility(View.INVISIBLE);
		((YouTubeFragment) youTubeFragment()).initialize(YOUTUBE_API_KEY, youTubeListener);

		Uri uri = getIntent().getData();
		// With no data URI the launch is from inside the app, and the item list and index come
		// from extras.
		if(uri == null || TextUtils.isEmpty(uri.toString())) {
			//앱 내부에서 미디어 리스트와 인덱스를 받아 재생
			Intent intent = getIntent();
			// An in-app launch must supply item_list; without it the length read below throws.
			Parcelable[] parcelables = intent.getParcelableArrayExtra("item_list");
			mediaItems = new MediaInfo[parcelables.length];
			for(int i=0; i<parcelables.length; i++) {
				mediaItems[i] = (MediaInfo) parcelables[i];
			}
			mediaIndex = intent.getIntExtra("index", 0);
			// Defaults to 1 when the caller gives no source; 0 is reserved for external URI
			// launches.
			launchSource = intent.getIntExtra("from", 1);
			playCurrentMedia();
			//미디어 아이템스의 길이가 1보다 크다면 버튼을 보여라
			setButtonsVisible(mediaItems.length > 1);
		}else{
			//외부 앱에서 uri로 호출된 경우
			launchSource = 0;
			try {
				// UTF-8 is always supported, so the catch is not expected to run; if it did,
				// currentUrl stays unset and the empty check below ends the activity.
				currentUrl = URLDecoder.decode(uri.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e2) {
			}
			//만약 넘어온 url스트링이 비어있거나 널이라면 에러메시지 출력
			if(TextUtils.isEmpty(currentUrl)) {
				showToast(R.string.msg_error_url);
				finish();
				return ;
			}
			//-1 : 스트리밍, -2 : 로컬 파일, -3 : 유튜브
			if(!currentUrl.startsWith("http://") && !currentUrl.startsWith("https://")) {
				// Any text without an http or https prefix, such as a plain storage path or a
				// file: URI, is treated as a local file.
				mediaId = -2L;
			}else if(currentUrl.contains("youtube.com")) {
				mediaId = -3L;
			}else{
				mediaId = -1L;
			}
			currentUri = uri;
			if(mediaId == -1L) {
				mediaType = MediaInfo.TYPE_STREAM;
				videoView.setVideoURI(currentUri);
				// Guesses a subtitle next to the stream: for movie.mp4, extension mp4 gives
				// baseName movie (9 - 3 - 1 = 5 characters), and the file requested is movie plus
				// the first entry of SUBTITLE_EXTS in the same remote folder.
				String fileName = FileUtils.getLastPathSegment(currentUrl);
				String extension = FileUtils.getExtension(currentUrl);
				String pathName = currentUrl.substring(0, currentUrl.lastIndexOf('/'));
				String baseName = !TextUtils.isEmpty(extension)
						? fileName.substring(0, fileName.length() - extension.length() - 1) : fileName;
				String fullName = baseName + "." + Defines.SUBTITLE_EXTS[0];
				String subtitleFile = subtitleDir() + File.separator + fullName;
				// The download runs on its own thread and saves into subtitleDir; only a
				// successful download posts MSG_SUBTITLE_DOWNLOADED.
				new SubtitleDownloader(pathName + "/" + fullName, subtitleFile).start();
			}else if(mediaId == -3L) {
				// Only URLs with a v= parameter are accepted; for watch?v=abc123&t=10 the code
				// below keeps abc123.
				if(!currentUrl.contains("v=")) {
					showToast(R.string.msg_error_url);
					finish();
					return ;
				}
				mediaType = MediaInfo.TYPE_YOUTUBE;
				youtubeVideoId = currentUrl.split("v=")[1];	//v=을 기준으로 스플릿해서 뒷부분을 가져옴
				int index = youtubeVideoId.indexOf('&');	//'&' 뒤의 파라미터는 제거
				if(index != -1)
					youtubeVideoId = youtubeVideoId.substring(0, index);
				// If the player is already initialized the video loads now; otherwise
				// youtubeLoadPending keeps the request until the player is ready.
				if(youtubePlayer != null) {
					youtubeLoading = true;
					youtubePlayer.loadVideo(youtubeVideoId);
					youtubeLoadPending = false;
				}else
					youtubeLoadPending = true;
				// Switches to the YouTube surface and rebinds the control fields to the overlay
				// set.
				prepareSource(isYouTubeMode());
			}else if(mediaId == -2L){
				videoView.setVideoURI(currentUri);
				// A local file looks for a subtitle with the same base name in its own folder.
				loadSubtitle(currentUrl);
			}
			// An external launch has no list, so previous and next stay hidden.
			setButtonsVisible(false);
			setTitleText(currentUrl);
		}
		// Cached for scheduleHide, which treats YouTube on tablets differently.
		tabletScreen = isTablet();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Hides the controls 100 ms after startup.
		scheduleHide(100);
	}

	@Override
	protected void onDestroy() {
		// The polling thread is stopped before the player is released, because YouTubePollThread
		// calls youtubePlayer.isPlaying on every tick.
		stopSubtitleThread();
		((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		if (youtubePlayer != null) youtubePlayer.release();
		Log.d("DKLog", ">>>>> onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1000 settings, 1001 ends the player, 1002 subtitle file chooser, 1003
		// reinitializes the YouTube fragment.
		switch (requestCode) {
		case 1000:
			//설정 화면에서 돌아옴
			loadPreferences();
			// Settings may have changed the subtitle size and color, so the style is applied again
			// to the view.
			applySubtitleStyle();
			if (youtubePlayer != null && isYouTubeMode()) {
				handler.postDelayed(delayedActionTask, 300);
			}
			break;
		case 1001:
			finish();
			break;
		case 1002:
			//local subtitle file
			if (resultCode == RESULT_OK) {
				// data is read only when the result is RESULT_OK, since a cancelled chooser may
				// return none.
				String path = data.getStringExtra("selected");
				setSubtitlePath(path);
			}
			break;
		case 1003:
			youTubeFragment().initialize(YOUTUBE_API_KEY, youTubeListener);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		Log.d("DKLog", "onPause");
		// The overlay window would stay over other apps; onResume brings it back.
		overlayShownOnPause = overlayShown;
		// onResume brings it back from overlayShownOnPause.
		showOverlayControls(false);
		// While false, showOverlayControls does nothing, and a YouTube video that loads in the
		// meantime just plays without the resume prompt.
		loadedOnCreate = false;
		// A YouTube player lost to a disconnection is gone already.
		if ((!offPlay || keepPlaying) && (youtubePlayer != null || !isYouTubeMode())) {
			// With offPlay on and keepPlaying off, playback keeps running and no position is saved
			// here.
			pause();
			// Read after pause so the saved position matches where playback stopped.
			resumePosition = !isYouTubeMode() ? videoView.getCurrentPosition() : youtubePlayer.getCurrentTimeMillis();
			saveBookmark(updateBookmark(), mediaType, launchSource);
		}
		// Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(mediaReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(mediaReceiver, mediaFilter);
		loadedOnCreate = true;
		// loadedOnCreate must be set first, or showOverlayControls would return early and the
		// overlay would not come back.
		showOverlayControls(overlayShownOnPause);
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing focus while locked, for example to the notification shade or the recents screen,
		// schedules the two tasks 300 ms later.
		if (!hasFocus && locked) {
			handler.postDelayed(recentsCheckTask, 300);
			handler.postDelayed(statusBarCollapseTask, 300);
		}
	}

	@Override
	public void onBackPressed() {
		active = false;
		if (isLocked()) {
			showToast(R.string.msg_lock);
		} else {
			exitPlayer();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// In YouTube mode the player view takes the touches before onTouchEvent would see them, so
		// the detector gets them here; the event is still passed on to the views.
		if (isYouTubeMode()) {
			gestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !isYouTubeMode() ? gestureDetector.onTouchEvent(event) : super.onTouchEvent(event);	//만약 유튜브 모드라면 슈퍼로 터치이벤트를 던져주고 아니라면 제스처디텍터로 보낸다.
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_screen, menu);
		// Kept for setMenuItemsEnabled; it stays null until this runs, so setLocked must not be
		// called before the menu exists.
		optionsMenu = menu;
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Runs before each menu display, so item visibility follows the current track count.
		updateMenuItems(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent intent = new Intent(this, SettingsActivity.class);
			// The settings screen receives the current subtitle path, which may be null.
			intent.putExtra("subtitle", subtitlePath);
			startActivityForResult(intent, 1000);
			break;
		case R.id.menu_subtitle_change:
			//자막 파일 1개 이상일 때만 전환
			if (subtitleTracks.size() < 1)
				break;
			// Returns true whenever at least one track exists, so the toast names the newly
			// selected track or mode.
			if (cycleSubtitleTrack()) {
				showToastText(String.format("%s - %s", getString(R.string.msg_subtitle), subtitleLabel));
			}
			// Hides the controls three seconds after the change.
			scheduleHide(3000);
			break;
		case R.id.menu_subtitle_sync:
			// The sync dialog only makes sense when some track is loaded.
			if (subtitleTracks.size() > 0)
				showSyncDialog();
			break;
		case R.id.menu_subtitle_file:
			openFileChooser();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(">>>>>", (new StringBuilder("onConfigurationChanged : ")).append(newConfig.orientation).toString());
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Recomputed because the width and height swap on rotation; gestureRange uses the same
		// formula as in onCreate.
		screenWidth = MediaUtils.compat.getDisplayWidth(display);
		screenHeight = MediaUtils.compat.getDisplayHeight(display);
		gestureRange = Math.min(screenWidth, screenHeight) - 100;
		
		// When the configuration reports portrait and the display rotation is 0 or 180, landscape
		// is requested again; other rotations keep the current request.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			switch(display.getRotation())
			{
			case Surface.ROTATION_0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				super.onConfigurationChanged(newConfig);
				return;
			case Surface.ROTATION_180:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				super.onConfigurationChanged(newConfig);
				return;
			default:
				super.onConfigurationChanged(newConfig);
				return;
			}
		default:
			break;
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Looks for a subtitle file next to the media and, if one is found, starts parsing it; an
	 * empty result disables subtitles through startSubtitleLoad.
	 */
	public void loadSubtitle(String assetPath) {
		subtitlePath = findSubtitleFile(assetPath);
		startSubtitleLoad();	//자막 로드 쓰레드 시작
	}

	/**
	 * For /sdcard/Movies/a.mp4 the folder is /sdcard/Movies and the prefix is a. (with the dot);
	 * candidates whose extension rank is 0 are dropped, and the rest sort by rank so the lowest
	 * rank wins.
	 */
	public String findSubtitleFile(String path) {
		String dir = FileUtils.getParentPath(path);
		String result = null;
		if (TextUtils.isEmpty(dir))
			return null;
		//확장자를 뺀 파일 이름을 기점으로 파일 리스트 추출
		String ext = FileUtils.getExtension(path);
		String name = FileUtils.getLastPathSegment(path);
		// The prefix keeps the trailing dot, so a.mp4 gives a. and ab.srt does not start with it.
		String prefix = name.substring(0, name.length() - ext.length());
		// listFiles returns null when the folder cannot be read, which the next check treats like
		// no match.
		File files[] = (new File(dir)).listFiles(new NamePrefixFilter(this, prefix));
		if (files == null || files.length < 1)
			return null;

		ArrayList<String> resultValue = new ArrayList<String>();
		for(int i=0; i<files.length; i++) {
			int filePathIndex = MediaUtils.getExtensionIndex(files[i].getName());
			//정렬을 위해 확장자 순위를 경로 앞에 붙임
			if (filePathIndex != 0)
				resultValue.add(filePathIndex + files[i].getAbsolutePath());
		}
		if(resultValue.isEmpty())
			return null;
		Collections.sort(resultValue);
		//순위 숫자 한 자리를 떼어내고 경로만 돌려줌
		result = resultValue.get(0).substring(1);
		// For example 1/sdcard/Movies/a.smi sorts before 2/sdcard/Movies/a.srt, and dropping the
		// first character leaves the path of the .smi file.
		return result;
	}

	/**
	 * Searches the first track, so at least one track must be loaded.
	 */
	public int cueIndexAt(long timeMs) {
		return findCueIndex(timeMs, subtitleTracks.get(0));
	}

	//시작 시간 기준 이진 탐색
	public int findCueIndex(long timeMs, String track) {
		// Returns the index i with cue[i].start <= timeMs <= cue[i+1].start, or -1 outside the
		// first and last start times; end times are not checked here. Example: starts 0, 1000,
		// 2000, 3000 and timeMs 1500: mid 2 moves last to 1, mid 0 moves first to 1, and mid 1
		// matches, so the result is 1.
		int index = -1;
		ArrayList<SubtitleCue> cues = subtitleCues.get(track);
		if (cues == null)	//트랙 내용이 없음 -> -1 리턴
			return index;
		if (cues.size() < 1)
			return index;
		int first = 0;
		int last = cues.size();
		//마지막 자막의 시작 시간보다 뒤라면 -1 리턴
		if (timeMs > cues.get(last-1).startTime)
			return index;
		//첫 자막의 시작 시간보다 앞이라면 -1 리턴
		if (timeMs < cues.get(0).startTime)
			return index;
		int mid = 0;
		int eCount = last;
		while (first <= last) {
			mid = (first + last) / 2;
			// When the midpoint reaches the last cue, the one before it is returned; this also
			// keeps mid + 1 below inside the list.
			if (eCount-1 <= mid) {
				return mid-1;
			}
			if (cues.get(mid).startTime <= timeMs && timeMs <= cues.get(mid+ 1).startTime) {
				return mid;
			}
			// The next cue's start decides the direction: beyond it the search moves right,
			// otherwise left.
			if (timeMs > cues.get(last - 1 == mid ? mid : mid + 1).startTime) {
				first = mid + 1;
				continue;
			}
			last = mid - 1;
		}
		return index;
	}
	
	/**
	 * Mode 1 joins the text at the same index in track 1 and track 2 with a blank line; modes 2 to
	 * 5 read only the first track and return empty once the cue's endTime has passed, so gaps
	 * between cues show nothing.
	 */
	public String buildSubtitleText(int index, int timeMs) {
		String annot = "";
		String text = "";
		switch (subtitleMode) {
		case 1:
			//text = trackA
			ArrayList<SubtitleCue> tracks1;
			if (subtitleTrack1 != null && (tracks1 = subtitleCues.get(subtitleTrack1)) != null) {
				// Mode 1 uses one index for both tracks, so the index must also be valid for the
				// second track.
				text = tracks1.get(index).text;
			}else
				text = "";
			//annot = trackB
			if (subtitleTrack2 != null) {
				ArrayList<SubtitleCue> tracks2 = subtitleCues.get(subtitleTrack2);
				if (tracks2 != null) {
					annot = (new StringBuilder("<br><br>")).append(
						tracks2.get(index).text).toString();
				}
			}
			break;

		case 2:
			ArrayList<SubtitleCue> cues2 = subtitleCues.get(subtitleTracks.get(0));
			if(cues2.size() < index)
				return "";
			// The cue found by start time may already be over; endTime <= timeMs leaves the text
			// empty.
			if (cues2 == null || !(cues2.get(index).endTime > timeMs))
				break;
			text = cues2.get(index).text;
			//끝의 개행 문자 제거
			while(text.endsWith("\r\n"))
				text = text.substring(0, text.lastIndexOf("\r\n"));
			// Example: Hi\r\nthere\r\n loses the trailing break and becomes Hi<br>there, which
			// Html.fromHtml renders as two lines.
			text = text.replace("\r\n", "<br>");	//남은 개행은 <br>로 바꿈
			break;
		case 3:
			ArrayList<SubtitleCue> cues3 = subtitleCues.get(subtitleTracks.get(0));
			if(cues3.size() < index)
				return "";
			if (cues3 == null || !(cues3.get(index).endTime > timeMs))
				break;
			text = cues3.get(index).text;
			break;
		case 4:
			ArrayList<SubtitleCue> cues4 = subtitleCues.get(subtitleTracks.get(0));
			if(cues4.size() < index)
				return "";
			if (cues4 == null || !(cues4.get(index).endTime > timeMs))
				break;
			text = cues4.get(index).text;
			break;
		case 5:
			ArrayList<SubtitleCue> cues5 = subtitleCues.get(subtitleTracks.get(0));
			if(cues5.size() < index)
				return "";
			if (cues5 == null || !(cues5.get(index).endTime > timeMs))
				break;
			text = cues5.get(index).text;
			break;
		default:
			break;
		}

		return (new StringBuilder(String.valueOf(text))).append(annot).toString();
	}

	/**
	 * Gives text only in mode 1; in any other mode it returns empty, so both-track display depends
	 * on mode 1.
	 */
	public String cueText(int index, String track) {
		if (subtitleMode == 1) {
			ArrayList<SubtitleCue> cues = subtitleCues.get(track);
			if (cues != null) {
				return cues.get(index).text;
			}
		}
		return "";
	}

	/**
	 * Relative seek in whole seconds, for example -10 goes back 10000 ms; this method does not
	 * bound the result.
	 */
	public void seekBy(int seconds) {
		if (!isYouTubeMode()) {
			int dest = videoView.getCurrentPosition() + seconds * 1000;
			videoView.seekTo(dest);
		} else {
			int curMs = youtubePlayer.getCurrentTimeMillis();
			curMs += seconds * 1000;
			youtubePlayer.seekToMillis(curMs);
		}
	}

	/**
	 * Pauses while seeking and restarts afterwards; when paused it refreshes the progress itself,
	 * because the position thread only reports while the video is playing.
	 */
	public void seekForward() {
		if (!isYouTubeMode()) {
			boolean playing = videoView.isPlaying();
			if (playing)
				videoView.pause();
			int dest = videoView.getCurrentPosition() + seekStepSec;
			videoView.seekTo(dest);
			if (playing)
				videoView.start();
			else
				updateProgress();
		} else {
			youtubePlayer.seekToMillis(youtubePlayer.getCurrentTimeMillis() + seekStepSec);
		}
	}

	/**
	 * Mirror of seekForward, subtracting the step instead of adding it.
	 */
	public void seekBackward() {
		if (!isYouTubeMode()) {
			boolean playing = videoView.isPlaying();
			if (playing)
				videoView.pause();
			int dest = videoView.getCurrentPosition() - seekStepSec;
			videoView.seekTo(dest);
			if (playing)
				videoView.start();
			else
				updateProgress();
		} else {
			youtubePlayer.seekToMillis(youtubePlayer.getCurrentTimeMillis() - seekStepSec);
		}
	}
	//2가지 스크린 모드 변경
	//1. 원본화면
	//2. 전체화면
	public void toggleScreenMode() {
		// Cycles 0, 1, 0, and the setter applies the layout and shows the toast.
		int newMode = screenMode + 1;
		if (newMode > 1)
			newMode = 0;	//모드는 2가지 밖에 없으므로 다시 원복
		setScreenMode(newMode);	//스크린 설정 메소드를 통해 실제 적용
	}

	public void setScreenMode(int mode) {
		// The cast requires videoView's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)videoView.getLayoutParams();
		switch (mode) {
		case 0:	//기본 모드
			// WRAP_CONTENT lets the VideoView size itself from the video; mode 1 stretches it to
			// the measured screen.
			params.width  = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			showToast(R.string.msg_screen_origin);
			break;
		case 1:	//풀 스크린으로 변경 됨
			params.width  = screenWidth;
			params.height = screenHeight;
			showToast(R.string.msg_screen_full);
			break;
		default:
			break;
		}
		screenMode = mode;
		videoView.setLayoutParams(params);
	}

	/**
	 * With two or more tracks the state cycles 0 → 1 → 2 → 3 → 0 (none, first, second, both); with
	 * one track it toggles 0 ↔ 1. Returns false only when there is no track.
	 */
	public boolean cycleSubtitleTrack() {
		boolean changed = false;
		//만약 자막 트랙이 없다면 뷰에 들어갈 라벨 없음 처리!
		if (subtitleTracks.size() < 1) {
			subtitleLabel = getString(R.string.menu_none);
		}else{
			//자막 트랙이 둘 이상일 때
			if(subtitleTracks.size() > 1){
				switch (subtitleState) {
				case 0: 
					subtitleState = 1;
					subtitleTrack1 = subtitleTracks.get(0);
					subtitleTrack2 = "";
					subtitleLabel  = subtitleTrack1;
					break;
				case 1: 
					subtitleState = 2;
					subtitleTrack1 = "";
					subtitleTrack2 = subtitleTracks.get(1);
					subtitleLabel  = subtitleTrack2;
					break;
				case 2: 
					subtitleState = 3;
					subtitleTrack1 = subtitleTracks.get(0);
					subtitleTrack2 = subtitleTracks.get(1);
					subtitleLabel  = getString(R.string.menu_all);
					break;
				case 3: //만약 모두 표시일 경우라면 다시 자막 없음으로 처리!
					subtitleState = 0;
					subtitleTrack1 = "";
					subtitleTrack2 = "";
					subtitleLabel  = getString(R.string.menu_none);
					break;
				default:
					break;
				}
			}else{
				switch (subtitleState) {
				case 0:
					subtitleState = 1;
					subtitleTrack1 = subtitleTracks.get(0);
					subtitleTrack2 = "";
					subtitleLabel  = subtitleTrack1;
					break;
				case 1: 
					subtitleState = 0;
					subtitleTrack1 = "";
					subtitleTrack2 = "";
					subtitleLabel  = getString(R.string.menu_none);
					break;
				default:
					break;
				}
			}
			changed = true;
		}
		return changed;
	}

	public void setSubtitleDelay(int delay) {
		subtitleDelay = delay;
	}

	private boolean isLocked() {
		return locked;
	}

	/**
	 * Read by toggleController, which ignores taps while it is true, and by onWindowFocusChanged.
	 */
	boolean locked;
	/**
	 * Call only after the options menu exists, because updateLockIcon goes on to
	 * setMenuItemsEnabled and uses optionsMenu.
	 */
	public void setLocked(boolean lock) {
		locked = lock;
		showOverlayControls(false);
		showToast(locked ? R.string.msg_lock : R.string.msg_unlock);
		playerControls.setAutoHide(locked);
		updateLockIcon(lock);
	}

	/**
	 * Raises the subtitle above the controls when they are shown; see setControllerVisible.
	 */
	public void setSubtitleBottomPadding(int pixel) {
		subtitleView.setPadding(0, 0, 0, pixel);
	}

	/**
	 * resumeMode 0 starts from zero, 1 asks through a dialog when the saved position exceeds
	 * ignoreResumeSec (compared directly with milliseconds), and 2 keeps the saved position. In
	 * mode 1, for example, 120000 against 5 opens the dialog and returns, and
	 * SeekRestoreDialogListener handles the answer.
	 */
	final void resumePlayback() {
		switch (resumeMode) {
		case 0: 
			youtubeLoading = false;
			resumePosition = 0;
			break;
		case 1: 
			if (resumePosition > ignoreResumeSec) {
				AlertDialogs.show(this, 0, R.string.dlg_resume, android.R.string.ok, android.R.string.cancel, 0, false,
						new SeekRestoreDialogListener(this));	//이어보기 여부를 물어봄
				return;
			}
			resumePosition = 0;
			break;
		case 2: 
			youtubeLoading = false;
			break;
		default:
			break;
		}
		// Only a zero position is sought here; a kept position was already sought elsewhere, for
		// example in the YouTube onLoaded.
		if(resumePosition == 0)
		{
			if(!isYouTubeMode())
				videoView.seekTo(resumePosition);
			else
				youtubePlayer.seekToMillis(resumePosition);
		}
		play();
	}

	/**
	 * The null check covers calls made before initSubtitleView has found the view.
	 */
	private void applySubtitleStyle() {
		if (subtitleView != null) {
			subtitleView.setTextColor(subtitleColor);
			subtitleView.setTextSize(subtitleSize);
		}
	}

	/**
	 * Reads every player option; a ClassCastException or PrefException is logged and leaves the
	 * fields after the failing read at their old values.
	 */
	void loadPreferences() {
		PreferenceDefaults prefs = ((AraMovieApp) getApplication()).prefs;
		try {
			subtitleShow = prefs.readBoolean(getString( R.string.pref_subtitle_show));
			subtitleSize = Integer.valueOf(
					prefs.readString(getString( R.string.pref_subtitle_size))).intValue();
			subtitlePos = Integer.valueOf(
					prefs.readString(getString( R.string.pref_subtitle_pos))).intValue();
			// The color is read as hex and forced opaque: ff0000 becomes 0xffff0000.
			subtitleColor = Integer.valueOf(
					prefs.readString(getString( R.string.pref_subtitle_color)), 16).intValue() | 0xff000000;
			String dec = prefs.readString(getString( R.string.pref_subtitle_decode));
			// On the first load subtitleDecode is still empty, so nothing is reparsed; later, a
			// different charset reloads the current subtitle file.
			if (!TextUtils.isEmpty(subtitleDecode)
					&& subtitleDecode.compareToIgnoreCase(dec) != 0) {
				//인코딩이 바뀌었으면 자막을 다시 읽음
				subtitleDecode = dec;
				if (!TextUtils.isEmpty(subtitlePath))
					setSubtitlePath(subtitlePath);
			} else {
				subtitleDecode = dec;
			}
			repeatMode = Integer.valueOf(
					prefs.readString(getString( R.string.pref_repeat))).intValue();
			resumeMode = Integer.valueOf(
					prefs.readString(getString( R.string.pref_resume))).intValue();
			ignoreResumeSec = Integer.valueOf(
					prefs.readString(getString( R.string.pref_ignore_resume)))
					.intValue();
			seekStepSec = Integer.valueOf(
					prefs.readString(getString( R.string.pref_seek))).intValue();
			offPlay = prefs.readBoolean(getString( R.string.pref_off_play));
			brightnessPref = Float.valueOf( prefs.readString(getString( R.string.pref_brightness)));	//밝기 변수 생성
			Window window = getWindow();
			// With offPlay on, the window keeps the screen on and turns it on, which lets playback
			// continue while the device would otherwise sleep.
			if (offPlay) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			screenRotation = prefs.readBoolean(getString( R.string.pref_screen_rotation));
			// Cleared first, then fixed landscape, or sensor landscape on Gingerbread and later
			// when rotation is allowed.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			if (screenRotation) {
				if (Build.VERSION.SDK_INT < VERSION_CODES.GINGERBREAD)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			streamHighRes = prefs.readBoolean(getString( R.string.pref_stream_res));
			useGesture = prefs.readBoolean(getString( R.string.pref_use_gesture));
			switchGesture = prefs.readBoolean(getString( R.string.pref_switch_gesture));
			// Applies the saved brightness, which adjustBrightness also writes back to the same
			// preference.
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.screenBrightness = brightnessPref;
			window.setAttributes(wlp);
		}
		catch (ClassCastException e) {
			Log.e("[AraMovie]", (new StringBuilder("ClassCastException : ")).append(e.getMessage()).toString());
		} catch (PrefsManager.PrefException e) {
			Log.e("[AraMovie]", (new StringBuilder("PrefUtilsException : ")).append(e.getMessage()).toString());
		}
	}

	private void startSubtitleLoad() {
		if (!TextUtils.isEmpty(subtitlePath)) {
			// The parser thread fills subtitleCues and subtitleTracks and reports to handler; the
			// default charset string is passed as a fallback.
			SubtitleParser subtitleTask = new SubtitleParser(handler, subtitlePath, subtitleCues, subtitleTracks, subtitleDecode,
					getString(R.string.pref_subtitle_decode_default));
			subtitleTask.start();
		} else {
			// An empty path turns subtitles off and hides the view.
			setSubtitleMode(false, 0);
		}
	}

	/**
	 * Stores the id, cast to int, and the source as the latest file; write failures are ignored.
	 */
	private void saveBookmark(long id, int mediaType, int source) {
		// 마지막 재생 파일 정보 저장
		AraMovieApp app = (AraMovieApp) getApplication();
		PreferenceDefaults prefs = app.prefs;
		try {
			prefs
					.setInt("latestfile_id", (int) id)
					.setInt("latestfile_from", source)
					.commit();
		} catch (Exception _ex) {
		}
	}

	/**
	 * YouTube on a tablet uses hideControlsTask, everything else hideOverlayTask; removing the
	 * task first makes repeated calls restart the delay instead of stacking tasks.
	 */
	void scheduleHide(int delay) {
		if (isYouTubeMode() && tabletScreen) {
			handler.removeCallbacks(hideControlsTask);
			handler.postDelayed(hideControlsTask, delay);
		} else {
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, delay);
		}
	}

	final void playNextMedia() {
		// At the last item a dialog asks instead of wrapping; ResetDialogListener handles the
		// answer.
		if (mediaIndex + 1 < mediaItems.length) {
			mediaIndex++;
			Log.d(">>>>>", (new StringBuilder("playNextMedia : mCurIndex = ")).append(mediaIndex).toString());
			playCurrentMedia();
		} else {
			AlertDialogs.show(this, R.string.dlg_title_repeat, R.string.dlg_msg_lastfile,
					android.R.string.ok, android.R.string.cancel, 0, false, new ResetDialogListener(this));
		}
	}

	private void playNextLooping() {
		// Wraps around: with 3 items, index 2 goes to 3 and then to 0.
		if (mediaItems.length <= ++mediaIndex)	//마지막을 넘으면 인덱스를 0으로 초기화
			mediaIndex = 0;
		Log.d(">>>>>", (new StringBuilder("infinitePlayNextMedia : mCurIndex = ")).append(mediaIndex).toString());
		playCurrentMedia();
	}

	final void playPreviousMedia() {
		// At the first item a dialog asks instead of moving back.
		if (mediaIndex - 1 >= 0) {
			mediaIndex--;
			Log.d(">>>>>", (new StringBuilder("playPrevMedia : mCurIndex = ")).append(mediaIndex).toString());
			playCurrentMedia();
		} else {
			AlertDialogs.show(this, R.string.dlg_title_repeat, R.string.dlg_msg_firstfile,
					android.R.string.ok, android.R.string.cancel, 0, false, new LastItemDialogListener(this));
		}
	}

	/**
	 * Stops the current source by its old type, clears the subtitle state, then loads
	 * mediaItems[mediaIndex]; on a YouTube item without a ready player it only sets
	 * youtubeLoadPending.
	 */
	final void playCurrentMedia() {
		switch(mediaType)
		{
		case MediaInfo.TYPE_FILE:
		case MediaInfo.TYPE_STREAM:
			// The switch uses the previous mediaType, so the source that is actually playing gets
			// stopped; for YouTube this needs a non-null player.
			videoView.stopPlayback();
			break;
		case MediaInfo.TYPE_YOUTUBE:
			youtubePlayer.pause();
			break;
		default:
			break;
		}
		stopSubtitleThread();
		// The parser writes into these same collections, so they are emptied rather than replaced.
		if (subtitleCues != null)
			subtitleCues.clear();
		subtitleTracks.removeAll(subtitleTracks);
		if (mediaItems != null) {
			// The item's id must be a numeric string.
			mediaId = Long.parseLong(mediaItems[mediaIndex].id);
			mediaType = mediaItems[mediaIndex].type;
			// Run before loading so the right surface and control fields are active when playback
			// starts.
			prepareSource(isYouTubeMode());
			// Here the item's title field holds the path or URL that gets played.
			currentUrl = mediaItems[mediaIndex].title;
			switch(mediaType)
			{
			case MediaInfo.TYPE_FILE:
				videoView.setVideoPath(currentUrl);
				loadSubtitle(currentUrl);
				break;
			case MediaInfo.TYPE_STREAM://스트리밍
				currentUri = Uri.parse(currentUrl);
				videoView.setVideoURI(currentUri);
				showLoading();
				break;
			case MediaInfo.TYPE_YOUTUBE://유튜브
				if (youtubePlayer != null) {
					youtubeLoading = true;
					youtubePlayer.loadVideo(mediaItems[mediaIndex].key);
					youtubeLoadPending = false;
					break;
				}
				youtubeLoadPending = true;
				break;
			default:
				break;
			}
			// The item's mimeType field carries the saved position as text, written by
			// updateBookmark; for example 45000 resumes at 45 s.
			String position = mediaItems[mediaIndex].mimeType;
			if (!TextUtils.isEmpty(position))
				resumePosition = Integer.parseInt(position);
			updateTitle();
		}
	}

	private void setSubtitlePath(String path) {
		subtitlePath = path;
		startSubtitleLoad();
	}

	final void adjustVolume(int currentY, int startY) {
		int difference = currentY - startY;
		// Example: baseVolume 7, volumeStep 20 and a 60 px drag give 7 + 3 = 10, then clamped to
		// 0..maxVolume.
		int currentVolume = baseVolume + difference / volumeStep;
		currentVolume = Math.min(currentVolume, maxVolume);
		currentVolume = Math.max(currentVolume, 0);
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
		if (isYouTubeMode())
			pause();
		showUtilBox(String.format("%d ", currentVolume),
				currentVolume != 0 ? R.drawable.volume_icon
						: R.drawable.mute_icon);

	}

	final void adjustBrightness(int currentY, int startY) {
		int difference = currentY - startY;
		// Same mapping as volume but clamped to 1..maxVolume and scaled by 5 into a percent; level
		// 10 gives 50 and a window brightness of 0.5.
		int brightness = baseVolume + difference / volumeStep;
		brightness = Math.min(brightness, maxVolume);
		brightness = Math.max(brightness, 1);

		brightness = brightness * 5;
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.screenBrightness = (float) brightness / 100;
		window.setAttributes(lp);
		AraMovieApp app = (AraMovieApp) getApplication();
		PreferenceDefaults prefs = app.prefs;
		try {
			// Saved so loadPreferences restores the same brightness next time; failures are
			// ignored.
			prefs
					.setString(getString(R.string.pref_brightness),
							String.valueOf(lp.screenBrightness)).commit();
		} catch (Exception _ex) {
		}
		if (isYouTubeMode())
			pause();
		showUtilBox(String.format(" %d ", brightness), R.drawable.brightness);
	}

	final void seekByGesture(int startX, int currentX) {
		int difference = currentX - startX;
		// Five pixels per second of seek, measured from seekStartPos and not from the current
		// position, so repeated move events do not add up. Example: +150 px gives 30 s, then
		// seekStartPos + 30000, clamped to 0 and to duration - 1000 past the end.
		int seconds = difference / 5;
		int curMs = 0;
		//유튜브와 재생 동영상 구분하여 탐색 계산
		if (isYouTubeMode()) {
			curMs = seekStartPos + seconds * 1000;
			if (curMs < 0)
				curMs = 0;
			else if (curMs > youtubePlayer.getDurationMillis())
				curMs = youtubePlayer.getDurationMillis() - 1000;
			youtubePlayer.seekToMillis(curMs);
		} else {
			curMs = seekStartPos + seconds * 1000;
			if (curMs < 0)
				curMs = 0;
			else if (curMs > videoView.getDuration())
				curMs = videoView.getDuration() - 1000;
			videoView.seekTo(curMs);
		}
		Log.d("DKLog", "seconds = " + seconds + ", position / 1000 = " + (curMs / 1000));
		Log.d("DKLog", "str = " + CommonUtils.formatDuration(curMs / 1000));
		showUtilBox(String.format("%s ", CommonUtils.formatDuration(curMs / 1000)), 0);
	}

	/**
	 * Sources 0 and 4 skip the bookmark; an external launch (0) goes to saveCurrentToLibrary,
	 * which may keep the activity open for a dialog, and every other source finishes.
	 */
	private void exitPlayer() {
		pause();
		if (launchSource != 4
				&& launchSource != 0)
			saveBookmark(updateBookmark(), mediaType, launchSource);
		if (!isYouTubeMode()) {
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
		} else {
			if (youtubePlayer.isPlaying()) {
				youtubePlayer.pause();
			}
		}
		showOverlayControls(false);
		if (launchSource == 0) {
			saveCurrentToLibrary();
		} else {
			finish();
		}
	}

	/**
	 * Streams are limited to 10 saved entries and checked for duplicates by URL; YouTube entries
	 * are checked by video id and then get a folder picker or a plain confirm dialog; local files
	 * just finish. A shown dialog leaves the activity open.
	 */
	private void saveCurrentToLibrary() {
		AraMovieApp app = (AraMovieApp) getApplicationContext();
		VideoDatabase storage = app.storage;
		if (storage == null) {
			Toast.makeText(this, R.string.msg_error_database, Toast.LENGTH_SHORT).show();
			finish();
		} else if (mediaId == -1L) {
			//스트리밍 주소 저장
			if (storage.countVideosByType(MediaInfo.TYPE_STREAM) >= 10) {
				Toast.makeText(this, String.format(getString(R.string.msg_max_saved), 10),
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (storage.findVideoIdByUri(currentUrl) != 0L) {
				Toast.makeText(this, R.string.msg_already_saved, Toast.LENGTH_SHORT).show();
				finish();
			} else if (!MediaUtils.showSaveUrlDialog(this, currentUrl, true)) {
				Toast.makeText(this, R.string.msg_error_database, Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (mediaId == -3L) {
			//유튜브 주소 저장
			if (storage.countVideosByType(MediaInfo.TYPE_YOUTUBE) >= 10) {
				Toast.makeText(this, String.format(getString(R.string.msg_max_saved), 10),
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (storage.findVideoIdByUri(youtubeVideoId) != 0L) {
				Toast.makeText(this, R.string.msg_already_saved, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Cleared before the dialog so the listeners start from no saved id.
				pendingSaveId = 0L;
				Models.Folder[] folders = storage.queryFolders(MediaInfo.TYPE_YOUTUBE, "name", true);
				if (folders != null && folders.length > 0) {
					showSaveDialog();
				} else {
					AlertDialogs.showWithMessage(this, R.string.dlg_title_save_youtube, currentUrl,
							android.R.string.ok, android.R.string.cancel, 0, false, new ExitSaveDialogListener(this));
				}
			}
		} else {
			finish();
		}
	}

	final long updateBookmark() {
		long id = 0L;
		// Returns 0 without touching the database for external launches and source 4.
		if (launchSource == 0
				|| launchSource == 4)
			return id;
		VideoDatabase storage = ((AraMovieApp) getApplication()).storage;
		if (storage == null)
			return 0L;
		int pos = 0;
		int duration = 0;
		// Reads position and duration from whichever player matches mediaType.
		switch (mediaType) {
		case MediaInfo.TYPE_FILE:
		case MediaInfo.TYPE_STREAM:
			pos = videoView.getCurrentPosition();
			duration = videoView.getDuration();
			break;
		case MediaInfo.TYPE_YOUTUBE:
			pos = youtubePlayer.getCurrentTimeMillis();
			duration = youtubePlayer.getDurationMillis();
			break;
		}
		//이어보기 무시 구간이거나 끝 3초 이내면 처음부터
		if (pos <= ignoreResumeSec || pos >= duration - 3000 && pos <= duration) {
			// Example: duration 600000 and position 598500 fall in the last three seconds, so the
			// bookmark restarts at 0.
			pos = 0;
		}
		// Written back to the item so a replay through playCurrentMedia resumes from the same
		// value.
		mediaItems[mediaIndex].mimeType = String.valueOf(pos);
		Log.d(">>>>>", "updateBookmark : insertFile : pos = " + pos);
		// Only local files are inserted or updated with full metadata; other types just get their
		// bookmark updated by id.
		if ( mediaType == MediaInfo.TYPE_FILE ) {
			storage.insertOrUpdateVideoFile(currentUrl, mediaItems[mediaIndex].path,
					mediaItems[mediaIndex].album, mediaItems[mediaIndex].size, Integer.toString(pos), duration,
					mediaItems[mediaIndex].key, mediaItems[mediaIndex].modifiedTime);
		}
		id = storage.findVideoIdByUri(currentUrl);
		Log.d(">>>>>", "updateBookmark : updateVideoBookmark : pos = " + pos + ", id = " + id + ", r = "
				+ storage.updateVideoBookmark(id, Integer.toString(pos)));
		return id;
	}

	private String fileNameOf(String path) {
		// /a/b/c.mp4 gives c.mp4; without a slash lastIndexOf returns -1, so the whole string
		// comes back.
		return path.substring(path.lastIndexOf('/') + 1, path.length());
	}

	String formatTimestamp(String format) {
		final long now = System.currentTimeMillis();
		return (new SimpleDateFormat(format)).format(new Date(now));
	}

	final String batteryLevel() {
		// Registering a null receiver returns the sticky battery intent without subscribing; level
		// defaults to -1 and is shown unscaled.
		Intent batteryIntent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int rawlevel = batteryIntent.getIntExtra("level", -1);
		return String.format("%d", rawlevel);
	}

	final void showLoading() {
		// Only one wait dialog at a time; hideLoading clears the field.
		if (progressDialog == null) {
			progressDialog = AlertDialogs.showWaitDialog(this);
		}
	}

	final void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final void toggleController() {
		Log.d("DKLog", "toggleMediaController 1 ");
		// While locked, taps never show the controls.
		if (locked)
			return;
		boolean visible;
		// The action bar's visibility is the shared state: the controls are shown when it is
		// hidden and hidden when it is shown.
		if (!actionBar.isShowing()) {
			visible = true;
		} else {
			visible = false;
		}
		Log.d("DKLog", "toggleMediaController 2 ");
		setActionBarVisible(visible);
		if (isYouTubeMode()) {
			Log.d("DKLog", "toggleMediaController 3 ");
			showOverlayControls(visible);
		} else {
			Log.d("DKLog", "toggleMediaController 4 ");
			setControllerVisible(visible);
		}
	}

	void setControllerVisible(boolean visible) {
		// Before Jelly Bean, the status bar is hidden through the fullscreen window flag.
		if (Build.VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(
					!visible ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB_MR2) {
			float posY = 0f;
			if (!visible)
				posY = controlsHeight;
			// From Honeycomb MR2 on, the controls slide down by controlsHeight instead of being
			// removed from the layout.
			controlsLayout.animate().translationY(posY).setDuration(animDuration);
		} else {
			controlsLayout.setVisibility(!visible ? View.GONE : View.VISIBLE);
		}
		// Keeps the subtitle above the controls while they are on screen.
		setSubtitleBottomPadding(visible ?
				controlsHeight :
					Defines.SUBTITLE_PADDING);
	}

	private void setButtonsVisible(boolean visible) {
		if (visible) {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		} else {
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	private void stopSubtitleThread() {
		if (pollingThread != null) {
			// running is volatile, so the worker sees the change; join then waits until its
			// current sleep ends, which can block the caller for up to one interval.
			pollingThread.running = false;
			try {
				pollingThread.join();
			} catch (InterruptedException _ex) 
			{
				
			}
			pollingThread = null;
		}
	}

	void startPollingThread(int interval) {
		stopSubtitleThread();
		// A YouTube session polls the YouTube player, anything else the VideoView.
		pollingThread = isYouTubeMode() ? new YouTubePollThread(interval) : new PositionPollThread(interval);
		pollingThread.start();
	}

	//재생 시간에 맞춰 시크바 단위를 정하고 갱신 주기를 돌려줌
	private int configureSeekBar(int duration) {
		// Example: 600000 ms gives 600 steps of 1 s and a 500 ms period; 8000 ms gives 80 steps of
		// 100 ms and 200 ms; 25000 ms gives 250 steps and 200 + 150 / 3 = 250 ms.
		seekUnit = 1000;
		int value = duration / seekUnit;
		int ms = 500;
		if (value < 100) {
			seekUnit = 100;
			value = duration / seekUnit;
			if (value <= 100) {
				ms = 200;
			} else {
				double r = 0.33333333333333331D;
				ms = (int) (200D + (double) (value - 100) * r);
			}
		}
		seekBar.setMax(value);
		return ms;
	}

	final float distance(float x1, float y1, float x2, float y2) {
		// Straight-line distance between two touch points.
		float x = x2 - x1;
		float y = y2 - y1;
		return (float) Math.sqrt(x * x + y * y);
	}

	void showUtilBox(String text, int resid) {
		// Returns quietly if the box has not been found yet.
		if (utilLayout == null)
			return;
		Log.d("DKLog", (new StringBuilder("showUtilBox : text = ")).append(text)
				.toString());
		utilText.setText(text);	//글자를 보여주는 부분
		//글자 위쪽으로 아이콘 보여주는 부분
		if (resid == 0) 
		{
			utilImage.setImageResource(R.drawable.gesture_null);
		}
		else
		{
			utilImage.setImageResource(resid);
		}
		utilLayout.setVisibility(View.VISIBLE);
		// Each call pushes the fade back, so the box stays until one second after the last update.
		handler.removeCallbacks(fadeOutTask);
		handler.postDelayed(fadeOutTask, 1000);
	}

	//유튜브 재생 시 컨트롤러를 시스템 오버레이 창으로 띄우거나 내림
	void showOverlayControls(boolean visible) {
		// Adds overlayLayout as a separate window along the bottom edge, so the controls can sit
		// over the YouTube player view.
		Log.d("DKLog", ">>>>> showOverlayControls // show = " + visible + " // mLoadedOnCreate = " + loadedOnCreate);
		// Does nothing between onPause and onResume, so no window is added while the activity is
		// in the background.
		if (!loadedOnCreate)
			return;
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (overlayShown == visible)
			return;
		int height = getResources().getDimensionPixelSize(R.dimen.controller_height);
		if (visible) {
			// Not focusable and not touch-modal, so touches outside the strip still reach the
			// activity and the player.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height,
					WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
			params.x = 0;
			// Places the window's top at the screen height minus the controller height, so it sits
			// on the bottom edge.
			params.y = screenHeight - height;
			wm.addView(overlayLayout, params);
			overlayShown = true;
		} else {
			handler.removeCallbacks(hideOverlayTask);
			wm.removeView(overlayLayout);
			overlayShown = false;
		}
	}

	//최근 앱 목록 열기
	final void showRecentApps() {
		// Opens the system recents screen through an explicit systemui component; this only works
		// where that component exists.
		Intent intent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity"));
		startActivity(intent);
	}

	void setLockBarVisible(boolean visible, boolean animate) {
		// Does nothing when the bar is already in the wanted state.
		if ((lockBar.getVisibility() == View.VISIBLE) == visible) {
			return;
		}
		if (visible) {
			// The time and battery level are refreshed each time the bar appears.
			lockTime.setText(formatTimestamp("HH:mm"));
			lockBattery.setText(batteryLevel());
			// A nonzero margin, the difference between raw and usable width, keeps the bar clear
			// of the navigation area.
			if (lockBarMargin != 0) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lockBar.getLayoutParams();
				if (layoutParams.rightMargin != lockBarMargin) {
					layoutParams.rightMargin = lockBarMargin;
				}
			}
			if (animate) {
				// Slides in from its own height above; on hide, LockBarHideListener receives the
				// end of the slide-up animation.
				TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, -lockBar.getHeight(), 0.0f);
				anim.setDuration(animDuration);
				lockBar.startAnimation(anim);
				lockBar.setVisibility(View.VISIBLE);
			} else {
				lockBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (animate) {
				TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -lockBar.getHeight());
				anim.setDuration(animDuration);
				anim.setAnimationListener(new LockBarHideListener(this));
				lockBar.startAnimation(anim);
			} else {
				lockBar.setVisibility(View.GONE);
			}
		}
	}

	private void setTitleText(String title) {
		mainTitle.setText(title);
		lockTitle.setText(title);
	}

	int animDuration;
	private int lockBarMargin;
	//화면 대각선이 7인치 이상이면 태블릿
	public boolean isTablet() {
		// Diagonal in inches from pixels and dpi: 1280 x 800 at 160 dpi gives 8 x 5, about 9.4, so
		// it counts as a tablet.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float x = dm.widthPixels / dm.xdpi;
		float y = dm.heightPixels / dm.ydpi;
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) >= 7.0D;
	}

	private void showSyncDialog() {
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		// The tag check stops a second sync dialog from stacking on an open one.
		if (fm.findFragmentByTag("sync_dialog") == null) {
			android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
			SubtitleSyncDialog dialog = SubtitleSyncDialog.newInstance(this);
			dialog.setSyncOffset(subtitleDelay);
			dialog.show(transaction, "sync_dialog");
		}
	}
	private Toast toast;
	void showToastText(String text) {
		// Cancels the previous toast so quick messages replace each other instead of queuing.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	void showToast(int resId) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		toast.show();
	}

	void setSubtitleMode(boolean enabled, int subtitleMode) {
		// Enabling needs at least one parsed track with cues; it selects track 1 and state 1.
		if (enabled) {
			subtitleState = 1;
			subtitleTrack1 = subtitleTracks.get(0);
			subtitleLabel = subtitleTrack1;
			subtitleCueCount = subtitleCues.get(subtitleTrack1).size();
			subtitleView.setVisibility(View.VISIBLE);
			this.subtitleMode = subtitleMode;
		} else {
			subtitleState = 0;
			subtitleTrack1 = "";
			subtitleLabel = "";
			subtitleCueCount = 0;
			subtitleView.setVisibility(View.INVISIBLE);
			this.subtitleMode = 0;
		}
		subtitleTrack2 = "";
	}

	private void openFileChooser() {
		Intent intent = new Intent(this, FileListActivity.class);
		String current = storageRoot;
		if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith("/"))
			current = FileUtils.getParentPath(currentUrl);
		// The chooser starts in the folder of a local file, otherwise at the storage root.
		intent.putExtra("current", current);
		startActivityForResult(intent, 1002);
	}

	/**
	 * The play button icon follows the state set here; the YouTube state listener also updates it.
	 */
	final void play() {
		if (!isYouTubeMode())
			videoView.start();
		else
			youtubePlayer.play();
		playButton.setImageResource(R.drawable.btn_pause_selector);
	}

	final void pause() {
		if (!isYouTubeMode())
			videoView.pause();
		else
			youtubePlayer.pause();
		playButton.setImageResource(R.drawable.btn_play_selector);
	}

	private String subtitleDir() {
		// Under the app's folder on external storage; created if missing, and the result of mkdirs
		// is not checked.
		String dir = (new StringBuilder(String.valueOf(storageRoot))).append(
				"/Android/data/").append(getPackageName()).append("/subtitle")
				.toString();
		File d = new File(dir);
		if (!d.exists())
			d.mkdirs();
		return dir;
	}

	private YouTubePlayer.Provider youTubeFragment() {
		return (YouTubeFragment) getSupportFragmentManager().findFragmentById(R.id.youtubeFragment);
	}

	private void setYouTubeVisible(boolean visible) {
		// videoView being INVISIBLE marks YouTube mode, so the method does nothing when the state
		// already matches.
		if (visible == (videoView.getVisibility() == View.INVISIBLE)) {
			return;
		}
		if (visible) {
			videoView.setVisibility(View.INVISIBLE);
			subtitleView.setVisibility(View.INVISIBLE);
			subtitleView.setText("");
			findViewById(R.id.controlLayout).setVisibility(View.INVISIBLE);
			youtubeLayout.setVisibility(View.VISIBLE);
			// The fullscreen helper follows whichever surface is visible.
			playerControls.setView(youtubeLayout);
		} else {
			youtubeLayout.setVisibility(View.INVISIBLE);
			videoView.setVisibility(View.VISIBLE);
			subtitleView.setVisibility(View.VISIBLE);
			findViewById(R.id.controlLayout).setVisibility(View.VISIBLE);
			playerControls.setView(videoView);
		}
	}

	final void updateProgress() {
		int duration;
		int position;
		if (!isYouTubeMode()) {
			duration = videoView.getDuration();
			position = videoView.getCurrentPosition();
		} else {
			duration = youtubePlayer.getDurationMillis();
			position = youtubePlayer.getCurrentTimeMillis();
		}
		// The launchSource check comes first because an external launch has no mediaItems; the
		// duration is stored once, the first time it is known.
		if (launchSource != 0 && mediaItems[mediaIndex].duration == 0L
				&& duration != 0) {
			mediaItems[mediaIndex].duration = duration;
			if (launchSource != 0
					|| launchSource != 4 && mediaType != MediaInfo.TYPE_FILE) {
				AraMovieApp app = (AraMovieApp) getApplication();
				VideoDatabase storage = app.storage;
				if (storage != null) {
					storage.updateVideoDuration(
							Long.parseLong(mediaItems[mediaIndex].id), duration);
				}
			}
		}
		durationView.setText(CommonUtils.formatDuration(duration / 1000));
		currentTimeView.setText(CommonUtils.formatDuration(position / 1000));
		// Reconfigures the seek bar for the current duration and sets the polling period each
		// time.
		subtitleCheckMs = configureSeekBar(duration);
		seekBar.setProgress(position / seekUnit);
	}

	private void bindOverlayControls() {
		// Both control sets get the same listeners, so whichever set is active behaves the same.
		controlsLayout.findViewById(R.id.btnPrev).setOnClickListener(prevClickListener);
		controlsLayout.findViewById(R.id.btnRew).setOnClickListener(rewindClickListener);
		controlsLayout.findViewById(R.id.btnPlay).setOnClickListener(playPauseClickListener);
		controlsLayout.findViewById(R.id.btnFwd).setOnClickListener(forwardClickListener);
		controlsLayout.findViewById(R.id.btnNext).setOnClickListener(stopAndCloseClickListener);
		controlsLayout.findViewById(R.id.btnScreen).setOnClickListener(skipClickListener);
		((SeekBar) controlsLayout.findViewById(R.id.seekBar)).setOnSeekBarChangeListener(seekListener);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(Build.VERSION.SDK_INT < VERSION_CODES.HONEYCOMB)
			overlayLayout = (RelativeLayout) inflater.inflate(R.layout.view_media_controller2, null);
		else
			overlayLayout = (RelativeLayout) inflater.inflate(R.layout.view_media_controller, null);
		// The overlay copy is a standalone window, so it gets its own background and touch and key
		// listeners.
		overlayLayout.setBackgroundColor(getResources().getColor(R.color.black_overlay));
		overlayLayout.setOnTouchListener(new ControlsTouchListener(this));
		overlayLayout.setOnKeyListener(new ControlsKeyListener(this));
		overlayLayout.findViewById(R.id.btnPrev).setOnClickListener(prevClickListener);
		overlayLayout.findViewById(R.id.btnRew).setOnClickListener(rewindClickListener);
		overlayLayout.findViewById(R.id.btnPlay).setOnClickListener(playPauseClickListener);
		overlayLayout.findViewById(R.id.btnFwd).setOnClickListener(forwardClickListener);
		overlayLayout.findViewById(R.id.btnNext).setOnClickListener(stopAndCloseClickListener);
		overlayLayout.findViewById(R.id.btnScreen).setOnClickListener(skipClickListener);
		((SeekBar) overlayLayout.findViewById(R.id.seekBar)).setOnSeekBarChangeListener(seekListener);
	}

	private void findControlViews() {
		// The fields point to the active control set; prepareSource calls this again on every
		// source switch.
		if (!isYouTubeMode()) {
			prevButton = (ImageButton) controlsLayout.findViewById(R.id.btnPrev);
			playButton = (ImageButton) controlsLayout.findViewById(R.id.btnPlay);
			nextButton = (ImageButton) controlsLayout.findViewById(R.id.btnNext);
			screenButton = (ImageButton) controlsLayout.findViewById(R.id.btnScreen);
			currentTimeView = (TextView) controlsLayout.findViewById(R.id.current);
			durationView = (TextView) controlsLayout.findViewById(R.id.duration);
			seekBar = (SeekBar) controlsLayout.findViewById(R.id.seekBar);
		} else {
			prevButton = (ImageButton) overlayLayout.findViewById(R.id.btnPrev);
			playButton = (ImageButton) overlayLayout.findViewById(R.id.btnPlay);
			nextButton = (ImageButton) overlayLayout.findViewById(R.id.btnNext);
			screenButton = (ImageButton) overlayLayout.findViewById(R.id.btnScreen);
			currentTimeView = (TextView) overlayLayout.findViewById(R.id.current);
			durationView = (TextView) overlayLayout.findViewById(R.id.duration);
			seekBar = (SeekBar) overlayLayout.findViewById(R.id.seekBar);
		}
	}

	final void resetOverlay() {
		// Removes the overlay window and shows the system UI through the fullscreen helper.
		showOverlayControls(false);
		playerControls.show();
	}

	final boolean isYouTubeMode() {
		return mediaType == MediaInfo.TYPE_YOUTUBE;
	}

	final void updatePosition() {
		// A lighter update than updateProgress: it changes only the time text and progress, not
		// the duration or bar range.
		int position;
		if (isYouTubeMode()) {
			position = youtubePlayer.getCurrentTimeMillis();
		} else {
			position = videoView.getCurrentPosition();
		}
		currentTimeView.setText(CommonUtils.formatDuration(position / 1000));
		seekBar.setProgress(position / seekUnit);
	}

	void updateSubtitleText(int timeMs) {
		if(!subtitleShow ||
				subtitleCueCount < 1 ){
			subtitleView.setText("");
			return ;
		}
		// Example: with delay 500 at 10000 ms the cue lookup uses 9500.
		int ms = timeMs - subtitleDelay;
		
		String text = "";
		// States 1 and 2 look up their own track; state 3 shows both tracks joined with a blank
		// line.
		switch (subtitleState)
		{
		case 0:
			subtitleView.setText("");
			break;
		case 1:
			//1번 트랙만 보여줌(디폴트)
			int index = findCueIndex(ms, subtitleTrack1);
			// Both tracks hold empty strings rather than null when turned off, so the null test
			// rarely fails; a negative index blanks the text.
			if( index >= 0 &&
					(subtitleTrack1 != null || subtitleTrack2 != null	)){
				text = buildSubtitleText(index, ms);
				subtitleView.setText(Html.fromHtml(text));
			}else{
				subtitleView.setText("");
			}
			break;
		case 2:
			//2번 트랙만 보여줌
			int index2 = findCueIndex(ms, subtitleTrack2);
			if(        index2 >= 0 &&
					(subtitleTrack1 != null || subtitleTrack2 != null	)){
				text = buildSubtitleText(index2, ms);
				subtitleView.setText(Html.fromHtml(text));
			}else{
				subtitleView.setText("");
			}
			break;
		case 3:
			int index3 = findCueIndex(ms, subtitleTrack1);
			int index4 = findCueIndex(ms, subtitleTrack2);
			if (index3 < 0 || subtitleTrack1 == null)
				subtitleView.setText("");
			else {
				String s1 = cueText(index3, subtitleTrack1);
				// When track 2 has no cue at this time, s2 falls back to text, which is still
				// empty here.
				String s2 = (index4 >= 0 && subtitleTrack2 != null) ? cueText(index4, subtitleTrack2) : text;
				//두 트랙을 빈 줄로 구분해서 함께 보여줌
				String both = (new StringBuilder( s1 )).append("<br><br>").append( s2 ).toString();
				subtitleView.setText(Html.fromHtml(both));
			}
			break;
		default:
			break;
		}
	}

	private void initSubtitleView() {
		subtitleView = (TextView) findViewById(R.id.subtitleView);
		setSubtitleBottomPadding(Defines.SUBTITLE_PADDING);
		// Starts at the default padding with the loaded style.
		applySubtitleStyle();
	}

	private void initUtilBox() {
		utilLayout = (LinearLayout) findViewById(R.id.utilLayout);
		utilImage = (ImageView) findViewById(R.id.utilImage);
		utilText = (TextView) findViewById(R.id.utilText);
		// Stays hidden until showUtilBox shows it for a gesture.
		utilLayout.setVisibility(View.INVISIBLE);
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		View actionView = getLayoutInflater().inflate(R.layout.action_bar, null);
		actionBar.setCustomView(actionView, new com.actionbarsherlock.app.ActionBar.LayoutParams(
				com.actionbarsherlock.app.ActionBar.LayoutParams.MATCH_PARENT, com.actionbarsherlock.app.ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		lockIcon = (ImageView) actionView.findViewById(R.id.main_lock);
		lockIcon.setOnClickListener(new LockToggleClickListener(this));
		mainTitle = (TextView) actionView.findViewById(R.id.main_title);
		mainTime = (TextView) actionView.findViewById(R.id.main_time);
		mainBattery = (TextView) actionView.findViewById(R.id.main_battery);
		// From Honeycomb on, time and battery are shown only in lock mode; updateLockIcon switches
		// them.
		if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
			mainTime.setVisibility(View.GONE);
			mainBattery.setVisibility(View.GONE);
		}
	}

	private void initLockBar(Display display) {
		//전체 가로 크기에서 화면 가로 크기를 뺀 만큼 여백
		lockBarMargin = MediaUtils.compat.getRawWidth(display) - screenWidth;
		// Example margin: raw width 1280 and usable width 1184 give 96 px, used by
		// setLockBarVisible.
		lockBar = (RelativeLayout) findViewById(R.id.lockBar);
		lockBar.setBackgroundColor(getResources().getColor(R.color.black_overlay));
		lockBar.setVisibility(View.GONE);
		ImageView lockIcon = (ImageView) lockBar.findViewById(R.id.main_lock);
		lockIcon.setImageResource(R.drawable.ico_lock);
		lockIcon.setOnClickListener(new HideControlsClickListener(this));
		lockTitle = (TextView) lockBar.findViewById(R.id.main_title);
		lockTime = (TextView) lockBar.findViewById(R.id.main_time);
		lockBattery = (TextView) lockBar.findViewById(R.id.main_battery);
	}

	private void updateLockIcon(boolean locked) {
		if (locked) {
			lockIcon.setImageResource(R.drawable.ico_lock);
			mainTime.setVisibility(View.VISIBLE);
			mainBattery.setVisibility(View.VISIBLE);
		} else {
			lockIcon.setImageResource(R.drawable.ico_unlock);
			if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
				mainTime.setVisibility(View.GONE);
				mainBattery.setVisibility(View.GONE);
			}
		}
		// Locking hides the menu items and unlocking shows them again.
		setMenuItemsEnabled(!locked);
	}

	private void setMenuItemsEnabled(boolean enabled) {
		optionsMenu.findItem(R.id.menu_subtitle_change).setVisible(enabled);
		optionsMenu.findItem(R.id.menu_subtitle_sync).setVisible(enabled);
		optionsMenu.findItem(R.id.menu_subtitle_file).setVisible(enabled);
		optionsMenu.findItem(R.id.menu_settings).setVisible(enabled);
		// Resets the two subtitle items from the track count after the lock change.
		updateMenuItems(optionsMenu);
	}

	private void prepareSource(boolean youtube) {
		// Switches the surface, rebinds the control fields, and sets the low-profile mode only for
		// YouTube.
		setYouTubeVisible(youtube);
		findControlViews();
		playerControls.setLowProfile(youtube);
	}

	/**
	 * A file uses its file name; a stream or YouTube item uses its path field, which needs
	 * mediaItems to exist.
	 */
	private void updateTitle()
	{
		String title = "";
		switch (mediaType) {
		case MediaInfo.TYPE_FILE:
			title = fileNameOf(currentUrl);
			break;
		case MediaInfo.TYPE_STREAM:
		case MediaInfo.TYPE_YOUTUBE:
			title = mediaItems[mediaIndex].path;
			break;
		}
		setTitleText(title);
	}

	
	private com.actionbarsherlock.view.Menu optionsMenu;
	private void updateMenuItems(com.actionbarsherlock.view.Menu menu) {
		int count = subtitleTracks.size();
		// Switching needs two or more tracks; sync needs at least one.
		menu.findItem(R.id.menu_subtitle_change).setVisible(count > 1);
		menu.findItem(R.id.menu_subtitle_sync).setVisible(count > 0);
	}

	final void setActionBarVisible(boolean visible) {
		if (visible)
			actionBar.show();
		else
			actionBar.hide();
	}

	/**
	 * Moves the bar and time to the end; an external launch goes to the library save, otherwise
	 * repeatMode decides: 0 finishes, 1 replays, 2 goes to the next item with a dialog at the last
	 * one, 3 loops.
	 */
	final void onPlaybackEnded() {
		int duration;
		if (isYouTubeMode()) {
			youtubePlayer.pause();
			duration = youtubePlayer.getDurationMillis();
		}else{
			videoView.stopPlayback();
			duration = videoView.getDuration();
		}
		seekBar.setProgress(seekBar.getMax());
		currentTimeView.setText(CommonUtils.formatDuration(duration / 1000));
		if (launchSource == 0)
			saveCurrentToLibrary();
		else {
			// Cleared before the bookmark is written, so a replay starts at the beginning.
			resumePosition = 0;
			updateBookmark();
			switch (repeatMode) {
				case 0:
					finish();
					break;
				case 1:
					playCurrentMedia();
					break;
				case 2:
					playNextMedia();
					break;
				case 3:
					playNextLooping();
					break;
				default:
					break;
			}
		}
	}

	private boolean showSaveDialog() {
		AraMovieApp app = (AraMovieApp) getApplicationContext();
		VideoDatabase storage = app.storage;
		Models.Folder[] folders = storage.queryFolders(MediaInfo.TYPE_YOUTUBE, "name", true);
		if (folders != null && folders.length >= 1) {
			AlertDialogs.showWithView(this, R.string.dlg_title_save_youtube, R.layout.dlg_save_youtube,
					android.R.string.ok, android.R.string.cancel, 0, true, new FolderSelectDialogListener(this),
					new FolderSpinnerInitializer(this, folders));
		}
		// Always returns true, whether or not the dialog was shown.
		return true;
	}

	/**
	 * Copies a remote file into a local path on its own thread; any URL or IO error is dropped
	 * silently, and no message is sent.
	 */
	private class SubtitleDownloader extends Thread {
		private String url;
		private String filePath;

		SubtitleDownloader(String url, String filePath) {
			this.url = url;
			this.filePath = filePath;
		}

		@Override
		public void run() {
			try {
				URL theURL = new URL(url);
				HttpURLConnection urlConnection = (HttpURLConnection) theURL
						.openConnection();

				//기본 크기 버퍼로 나눠서 읽음
				byte[] buffer = new byte[8192];
				InputStream in = urlConnection.getInputStream();
				FileOutputStream out = new FileOutputStream(new File(filePath));
				int actual;
				// read returns -1 at the end of the stream, which stops the loop.
				while ((actual = in.read(buffer)) > 0) {
					out.write(buffer, 0, actual);
				}
				in.close();
				out.close();
				urlConnection.disconnect();
				// The saved path rides in msg.obj for the main thread.
				Message msg = handler.obtainMessage(MSG_SUBTITLE_DOWNLOADED, 0, 0, filePath);
				handler.sendMessage(msg);
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			}
		}
	}

	private class PollingThread extends Thread {
		/**
		 * Volatile so the stop request from stopSubtitleThread is seen by the loop on the worker
		 * thread.
		 */
		protected volatile boolean running = true;
		protected long intervalMs;

		PollingThread(int interval) {
			intervalMs = interval;
		}
	}

	/**
	 * Any removal, unmount, eject, missing file system or sharing of the storage stops both
	 * players and closes the activity.
	 */
	private class MediaRemovedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("android.intent.action.MEDIA_REMOVED")
					|| action.equals("android.intent.action.MEDIA_SHARED")
					|| action.equals("android.intent.action.MEDIA_UNMOUNTED")
					|| action.equals("android.intent.action.MEDIA_NOFS")
					|| action.equals("android.intent.action.MEDIA_EJECT")) {
				showToast(R.string.msg_sdcard_removed);
				videoView.stopPlayback();
				if (youtubePlayer != null)
					youtubePlayer.pause();
				finish();
			}
		}
	}

	private class PositionPollThread extends ScreenActivity.PollingThread {
		/**
		 * Each interval, sends the VideoView position in arg1 to uiHandler, but only while the
		 * video plays.
		 */
		PositionPollThread(int interval) {
			super(interval);
		}

		@Override
		public void run() {
			while (running) {
				try {
					Thread.sleep(intervalMs);
				} catch (InterruptedException e1) {
					pollingThread = null;
					return;
				}
				try {
					if (videoView.isPlaying()) {
						Message message = uiHandler.obtainMessage(MSG_VIDEO_POSITION,
								videoView.getCurrentPosition(), 0);
						uiHandler.sendMessage(message);
					}
				} catch (IllegalStateException e2) {
					// The VideoView throws this in an invalid state, which ends the loop and drops
					// the reference.
					pollingThread = null;
					break;
				}
			}
		}
	}
	
	/**
	 * Keeps the play button icon in step with the YouTube player's own play and pause events.
	 */
	final class YouTubeStateListener implements YouTubePlayer.PlaybackEventListener
	{
		@Override
		public void onPlaying() 
		{
			Log.d("DKLog", "onPlaying : mYoutTubeLoading = " + youtubeLoading);
			// The first onPlaying after a load ends the loading phase.
			if (youtubeLoading) {
				youtubeLoading = false;
			}
			playButton.setImageResource(R.drawable.btn_pause_selector);
		}

		@Override
		public void onBuffering(boolean b) {
		}

		@Override
		public void onPaused() {
			playButton.setImageResource(R.drawable.btn_play_selector);
		}

		@Override
		public void onStopped() {
			playButton.setImageResource(R.drawable.btn_play_selector);
		}

		@Override
		public void onSeekTo(int seconds) {
		}
	}
	
	final class YouTubeEventListener implements YouTubePlayer.PlayerStateChangeListener
	{
		@Override
		public void onLoading()
		{
		}

		@Override
		public void onLoaded(String arg0)
		{
			Log.d("DKLog", "onLoaded");
			// Seeks to the saved position as soon as the video is loaded.
			youtubePlayer.seekToMillis(resumePosition);
			updateProgress();
			// updateProgress on the line before sets subtitleCheckMs, so the thread starts with
			// the period for this video's length.
			startPollingThread(subtitleCheckMs);
			// In the foreground the resume rules apply; a load that finishes in the background
			// just plays.
			if (loadedOnCreate)
				resumePlayback();
			else {
				youtubeLoading = false;
				play();
			}
		}

		@Override
		public void onAdStarted()
		{
		}

		@Override
		public void onVideoStarted()
		{
		}

		@Override
		public void onVideoEnded() {
			onPlaybackEnded();
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason error) {
			// After this disconnection the player is unusable; clearing it makes onPause skip the
			// YouTube save.
			if (error == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
				youtubePlayer = null;
				showToast(R.string.msg_error_youtube_disconnect);
				finish();
			}
		}
	}

	private class YouTubePollThread extends ScreenActivity.PollingThread {
		YouTubePollThread(int interval) {
			super(interval);
		}

		@Override
		public void run() {
			// Sends an empty message each interval while the video plays; the handler reads the
			// position itself on the main thread.
			while (running) {
				try {
					Thread.sleep(intervalMs);
				} catch (InterruptedException e1) {
					pollingThread = null;
					return;
				}
				try {
					if (youtubePlayer.isPlaying()) {
						uiHandler.sendEmptyMessage(MSG_YOUTUBE_POSITION);
					}
				} catch (IllegalStateException e2) {
					pollingThread = null;
					break;
				}
			}
		}
	}
}
