package com.sysazo.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtils {
	// 성별(미상)
	public final static int GENDER_UNKNOWN = 0;
	// 성별(남)
	public final static int GENDER_MALE = 1;
	// 성별(여)
	public final static int GENDER_FEMALE = 2;

	/**
	 * Message code sent by the copy-with-progress helpers; arg1 holds the bytes moved in that
	 * step, not a running total.
	 */
	public final static int MSG_PROGRESS = 1000;

	private static final int BUFFER_SIZE = 1024;

	/**
	 * Shared between a copy loop and the code that cancels it. The copy methods reset it to false
	 * on entry, so it must be set after the copy has started.
	 */
	public static class CancelFlag {
		public boolean cancelled;
	}

	public static class CancelledException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * char 배열을 기본 코드 페이지의 byte 배열로 변환
	 * 
	 * @param arr
	 *            char 배열
	 * @return byte 배열
	 */
	public static byte[] encodeCharsDefault(char[] arr) {
		return encodeChars(arr, Charset.defaultCharset());
	}

	/**
	 * char 배열을 주어진 코드 페이지의 byte 배열로 변환
	 * 
	 * @param arr
	 *            char 배열
	 * @param cs
	 *            코드 페이지
	 * @return byte 배열
	 */
	public static byte[] encodeChars(char[] arr, Charset cs) {
		ByteBuffer buffer = cs.encode(CharBuffer.wrap(arr));
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		return bytes;
	}

	/**
	 * short를 byte 배열로 변환
	 * 
	 * @param s
	 *            변환할 short
	 * @return byte 배열
	 */
	public static byte[] shortToBytes(short s) {
		// Big-endian: 0x1234 gives {0x12, 0x34}.
		byte[] shortBuf = new byte[2];
		int msb = (s >> 8) & 0xFF;
		int lsb = s & 0xFF;
		shortBuf[0] = (byte) msb;
		shortBuf[1] = (byte) lsb;
		return shortBuf;
	}

	/**
	 * 32비트 int를 네자리 byte 배열로 변환
	 * 
	 * @param value
	 *            변환할 32비트 int
	 * @return byte 배열
	 */
	public static final byte[] intToBytes(int value) {
		// Big-endian like shortToBytes: 0x01020304 gives {1, 2, 3, 4}.
		return new byte[] { (byte) ((value >> 24) & 0xff),
				(byte) ((value >> 16) & 0xff), (byte) ((value >> 8) & 0xff),
				(byte) (value & 0xff) };
	}

	/**
	 * long integer type 을 byte 배열로 변환
	 * 
	 * @param value
	 *            변환할 64비트 long
	 * @return byte 배열
	 */
	public static byte[] longToBytes(long value) {
		// ByteBuffer defaults to big-endian, so the byte order matches intToBytes.
		ByteBuffer lBuf = ByteBuffer.allocate(8);
		lBuf.putLong(value);
		return lBuf.array();
	}

	/**
	 * byte 배열을 16비트 short로 변환
	 * 
	 * @param b
	 *            변환할 byte 배열
	 * @return 16비트 short
	 */
	public static final short bytesToShort(byte[] b) {
		// Reads only b[0] and b[1] as a big-endian value; extra bytes are ignored and fewer than
		// two throws.
		return (short) ((b[0] & 0xff) << 8 | b[1] & 0xff);
	}

	/**
	 * byte 배열의 주어진 부분을 16비트 short로 변환
	 * 
	 * @param b
	 *            변환할 byte 배열
	 * @param off
	 *            offset
	 * @param len
	 *            length
	 * @return 16비트 short
	 */
	public static final short bytesToShortRange(byte[] b, int off, int len) {
		// len must be at least 2 and off + len must not exceed b.length, or arraycopy or
		// bytesToShort throws.
		byte[] buf = new byte[len];
		System.arraycopy(b, off, buf, 0, len);
		return bytesToShort(buf);
	}

	/**
	 * byte array to 32 bit int
	 * 
	 * @param bytes
	 * @return
	 */
	public static final int bytesToInt(byte[] bytes) {
		// Reads the first four bytes big-endian; a shorter array throws BufferUnderflowException.
		return ByteBuffer.wrap(bytes).getInt();
	}

	/**
	 * byte 배열의 주어진 부분을 32비트 int로 변환
	 * 
	 * @param b
	 *            변환할 byte 배열
	 * @param off
	 *            offset
	 * @param len
	 *            length
	 * @return 32비트 int
	 */
	public static final int bytesToIntRange(byte[] b, int off, int len) {
		// A len below 4 makes bytesToInt throw; only the first four copied bytes are used.
		byte[] buf = new byte[len];
		System.arraycopy(b, off, buf, 0, len);
		return bytesToInt(buf);
	}

	/**
	 * byte 배열을 64비트 long형으로 변환
	 * 
	 * @param b
	 * @return
	 */
	public static final long bytesToLong(byte[] b) {
		// Reads the first eight bytes big-endian; a shorter array throws BufferUnderflowException.
		return ByteBuffer.wrap(b).getLong();
	}

	/**
	 * byte 배열의 주어진 부분을 64비트 long형으로 변환
	 * 
	 * @param b
	 *            변환할 byte 배열
	 * @param off
	 *            offset
	 * @param len
	 *            length
	 * @return 64비트 long
	 */
	public static final long bytesToLongRange(byte[] b, int off, int len) {
		// A len below 8 makes bytesToLong throw.
		byte[] buf = new byte[len];
		System.arraycopy(b, off, buf, 0, len);
		return bytesToLong(buf);
	}

	/**
	 * byte 배열을 64비트 double로 변환
	 * 
	 * @param b
	 *            변환할 byte 배열
	 * @return 64비트 double
	 */
	public static double bytesToDouble(byte[] b) {
		// Reads the first eight bytes as a big-endian IEEE 754 double.
		return ByteBuffer.wrap(b).getDouble();
	}

	/**
	 * MAC 문자열을 byte 배열로 변환
	 * 
	 * @param macStr
	 *            ":"로 구분된 MAC 문자열
	 * @return byte 배열
	 */
	public static byte[] macToBytes(String macStr) {
		// Any number of groups is accepted and the result has one byte per group. A group that is
		// not hex throws NumberFormatException.
		String[] macHexs = macStr.split(":");
		byte[] macBytes = new byte[macHexs.length];

		for (int i = 0; i < macHexs.length; i++) {
			BigInteger bi = new BigInteger(macHexs[i], 16);
			// toByteArray adds a sign byte for values of 0x80 and up, so "FF" yields {0x00, 0xFF};
			// the last byte always holds the value.
			byte[] biBytes = bi.toByteArray();
			macBytes[i] = biBytes[biBytes.length - 1];
		}

		return macBytes;
	}

	/**
	 * byte 배열의 MAC을 ":"로 구분된 문자열로 변환
	 * 
	 * @param mac
	 * @return MAC "XX:XX" 형태
	 */
	public static String macToString(byte[] mac) {
		return formatMac(mac, ":");
	}

	/**
	 * byte 배열의 MAC을 구분 문자열로 구분한 MAC 문자열로 변환
	 * 
	 * @param mac
	 * @param sep
	 *            MAC 구분 문자열
	 * @return 구분 문자열로 구분된 MAC
	 */
	public static String formatMac(byte[] mac, String sep) {
		// Anything other than exactly six bytes returns null instead of a partial string.
		if (sep == null || mac == null || mac.length != 6) {
			return null;
		}

		// %02X prints a negative byte as its unsigned value, so (byte) 0xAB appears as AB.
		return String.format("%02X%s%02X%s%02X%s%02X%s%02X%s%02X", mac[0], sep,
				mac[1], sep, mac[2], sep, mac[3], sep, mac[4], sep, mac[5]);
	}

	/**
	 * 2바이트씩 바이트 순서를 바꾼 뒤 문자열로 변환
	 */
	public static String swapBytesToString(byte[] bytes) {
		// Swaps the caller's array in place. The length must be even, or bytes[i + 1] runs past
		// the end.
		for (int i = 0; i < bytes.length; i += 2) {
			byte temp = bytes[i];
			bytes[i] = bytes[i + 1];
			bytes[i + 1] = temp;
		}

		StringBuffer text = new StringBuffer();
		for (int j = 0; j < bytes.length; j++) {
			// A byte with the high bit set is joined with the following byte and decoded as one
			// UTF-16 unit. Zero bytes are dropped and other bytes are taken as single characters.
			if ((bytes[j] & 0x80) == 0x80) {
				// UTF-16
				byte[] unicodeByte = new byte[2];
				unicodeByte[0] = bytes[j];
				unicodeByte[1] = bytes[++j];

				try {
					text.append(new String(unicodeByte, "UTF-16"));
				} catch (UnsupportedEncodingException e) {
					// ignore
				}
			} else if ((bytes[j] & 0xff) != 0) {
				text.append((char) bytes[j]);
			}
		}

		return text.toString();
	}

	/**
	 * Byte 배열을 연결
	 * 
	 * @param arrays
	 *            연결할 byte 배열의 List
	 * @return 연결된 byte 배열
	 */
	public static byte[] concat(byte[]... arrays) {
		// Arrays are appended in argument order; no arguments yield an empty array.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		for (byte[] data : arrays) {
			try {
				os.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return os.toByteArray();
	}

	/**
	 * Bitmap을 JPEG 이미지 바이트 배열로 변환
	 * 
	 * @param bm
	 * @return
	 */
	public static byte[] bitmapToJpeg(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the top of the 0 to 100 JPEG scale.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 주어진 사이즈의 chunk로 배열을 분할한다.
	 * 
	 * @param bytes
	 *            분할 할 배열
	 * @param chunkSize
	 *            chunk 사이즈
	 * @return 분할 된 배열
	 */
	public static byte[][] splitChunks(byte[] bytes, int chunkSize) {
		// Rounds up: 10 bytes in chunks of 4 give 3 chunks of 4, 4 and 2. chunkSize must be
		// positive, since 0 throws ArithmeticException here.
		byte[][] split = new byte[bytes.length / chunkSize
				+ (bytes.length % chunkSize != 0 ? 1 : 0)][];
		int i = 0;
		int index = 0;
		// Empty input leaves the outer array empty.
		while (index < bytes.length) {
			byte[] chunk = new byte[Math.min(chunkSize, bytes.length - index)];
			System.arraycopy(bytes, index, chunk, 0, chunk.length);
			split[i++] = chunk;
			index += chunk.length;
		}

		return split;
	}

	/*
	 * 주민등록번호 및 성별 체크
	 */
	public static int getGenderFromId(Context context, String residentId) {
		// Expects at least 14 characters. The character at index 7 is read as a digit and index 6
		// is skipped. Odd digits give male and even digits give female. A non-digit there throws
		// NumberFormatException.
		int res = GENDER_UNKNOWN;

		if (residentId.length() < 14) {
			res = GENDER_UNKNOWN;
		} else {
			int gender = Integer.valueOf(residentId.substring(7, 8));

			res = (gender % 2 == 0) ? GENDER_FEMALE : GENDER_MALE;
		}

		return res;
	}

	/*
	 * 주민등록번호에서 생년월일(yyyyMMdd) 추출
	 */
	public static String getBirthDateFromId(String residentId) {
		String yyyyMMdd = "";

		// Same 14-character layout: the first six characters are YYMMDD and the digit at index 7
		// selects the century.
		if (residentId.length() >= 14) {
			yyyyMMdd = residentId.substring(0, 6);

			char genderId = residentId.charAt(7);
			// Digits 1, 2, 5 and 6 mean 19xx and every other character means 20xx, so "850101"
			// with 1 gives "19850101". Shorter input returns the empty string.
			if (genderId == '1' || genderId == '2' || genderId == '5'
					|| genderId == '6') {
				yyyyMMdd = "19" + yyyyMMdd;
			} else {
				yyyyMMdd = "20" + yyyyMMdd;
			}
		}

		return yyyyMMdd;
	}

	/**
	 * NMEA RMC 형식을 degree 포맷으로 변환
	 * 
	 * @param pos
	 * @return
	 */
	public static double dmToDegrees(double pos) {
		// Input is ddmm.mmmm: 3723.2475 gives 37 degrees plus 23.2475 / 60, about 37.38746.
		int deg = (int) (pos / 100);

		return deg + ((pos - deg * 100) / 60);
	}

	/*
	 * Knot to km/h
	 */
	public static double knotsToKmh(double knot) {
		// One knot is exactly 1.852 km/h, so 10 knots give 18.52.
		return knot * 1.852;
	}

	/*
	 * meter/sec to km/h
	 */
	public static double msToKmh(double ms) {
		// 3600 s per hour over 1000 m per km: 10 m/s gives 36 km/h.
		return ms * 3.6;
	}

	/**
	 * 문자열 날짜의 유효성 검사
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isValidDate(String date, String format) {
		boolean valid = true;

		SimpleDateFormat formatter = new SimpleDateFormat();
		formatter.applyPattern(format);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		formatter.setLenient(false);

		/* Verify the date: the whole string must parse */
		ParsePosition position = new ParsePosition(0);
		if (formatter.parse(date, position) == null || position.getIndex() != date.length()) {
			valid = false;
		}

		return valid;
	}

	/**
	 * UNIX Time을 날짜 포맷 문자열로 변환<br>
	 * 
	 * @param timestamp
	 * @param format
	 * @return
	 */
	public static String formatMillis(long timestamp, String format) {
		return formatDate(new Date(timestamp), format);
	}

	/**
	 * 날짜를 포맷팅된 문자열로 변환
	 * 
	 * @param d
	 * @param format
	 *            날짜 형식 패턴
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date d, String format) {
		if (format == null) {
			// A null pattern falls back to this one. The default locale and time zone are used.
			format = "yyyy-MM-dd HH:mm:ss";
		}

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}

	/**
	 * 기간을 "MM:SS" 또는 "HH:MM:SS"로 변환(초)
	 * 
	 * @param duration
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String formatDuration(long duration) {
		// duration is in seconds. 3725 gives h=1, m=2, s=5, shown as "01:02:05".
		long s = duration % 60;
		long m = (duration / 60) % 60;
		long h = (duration / 60) / 60;

		// Under an hour the hour field is dropped: 125 gives "02:05".
		return h > 0 ? String.format("%02d:%02d:%02d", h, m, s)
				: String.format("%02d:%02d", duration / 60, s);
	}

	/**
	 * 한 줄 쓰기
	 * 
	 * @param str
	 */
	public static void writeLine(String path, String str, boolean append) {
		// A null path writes nothing. Each call opens and closes the file, and write failures are
		// ignored.
		if (path != null) {
			File file = new File(path);

			File parent = FileUtils.getParentFile(file);
			// Missing parent directories are created first so FileWriter can create the file.
			if (!parent.exists()) {
				parent.mkdirs();
			}

			try (BufferedWriter writer = new BufferedWriter(new FileWriter(file,
						append))) {
				writer.append(str);
				writer.newLine();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * byte array를 16진수 문자열로 표시
	 * 
	 * @param tag
	 * @param data
	 */
	public static void logHex(String tag, byte[] data) {
		String dt = "";

		// Each byte prints as two uppercase hex digits and a space, so {0x0A, 0xFF} gives "0A FF
		// ".
		for (int i = 0; i < data.length; i++) {
			dt += String.format("%02X ", data[i]);
		}

		// The tag is joined to "length" without a separator, and every line uses the fixed log tag
		// ">>>>>".
		Log.d(">>>>>", tag + "length = " + data.length + ", data : " + dt);
	}

	/**
	 * 키보드 올려주기
	 * 
	 * @param activity
	 */
	public static void showKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The activity's currently focused view is the target.
		imm.showSoftInput(activity.getCurrentFocus(),
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 키보드 숨기기
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity, View focusedView) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
	}

	/**
	 * 방향 잠금
	 * 
	 * @param activity
	 *            대상 액티비티
	 * @param isLock
	 *            방향 잠금 여부
	 */
	public static void lockOrientation(Activity activity, boolean isLock) {
		if (isLock) {
			int currentOrientation = activity.getResources()
					.getConfiguration().orientation;
			// Only landscape and portrait are pinned; any other reported orientation leaves the
			// request unchanged.
			switch (currentOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			}
		} else {
			// Unlocking hands the orientation choice back to the system.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * 시스템 UI를 low profile 모드로 설정
	 * 
	 * @param activity
	 *            대상 액티비티
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setLowProfileMode(Activity activity) {
		// Both calls need API 11, so older releases skip them and do nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.getWindow()
					.getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			// The listener sets low profile again whenever the system clears all visibility flags.
			activity.getWindow()
					.getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new UiVisibilityListener(activity));
		}
	}

	/**
	 * 기본 런처 패키지 이름 가져오기
	 * 
	 * @param context
	 *            컨텍스트
	 * @return 패키지 이름
	 */
	public static String getDefaultLauncherPackage(Context context) {
		IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
		filter.addCategory("android.intent.category.HOME");

		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		filters.add(filter);
		List<ComponentName> components = new ArrayList<ComponentName>();

		// Only an activity the user has chosen as the preferred home is reported. This returns
		// null when no default launcher is set, and the first match is used.
		context.getPackageManager().getPreferredActivities(filters, components,
				null);

		return components.size() != 0 ? components.get(0).getPackageName()
				: null;
	}

	/**
	 * 앱 설정 시스템 화면 열기
	 * 
	 * @param context
	 *            컨텍스트
	 * @param packageName
	 *            대상 패키지명
	 */
	public static void openAppSettings(Context context, String packageName) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + packageName));
		// NEW_TASK lets this start from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	/**
	 * 바로가기 생성
	 * 
	 * @param context
	 *            context
	 * @param className
	 *            실행 파일 클래스명
	 * @param label
	 *            아이콘 이름
	 * @param resId
	 *            아이콘 이미지 리소스 ID
	 */
	public static void createShortcut(Context context, String className,
			String label, int resId) {
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.setClassName(context, className);

		ShortcutIconResource iconRes = ShortcutIconResource.fromContext(
				context, resId);

		Intent intent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		intent.putExtra("duplicate", true);

		// sendBroadcast returns no result, so the caller cannot tell whether a shortcut was added.
		context.sendBroadcast(intent);
	}

	/**
	 * Asset 디렉토리의 파일을 외부 파일로 복사
	 * 
	 * @param context
	 *            대상 context
	 * @param srcPath
	 *            원본 asset 경로
	 * @param destPath
	 *            대상 경로
	 * @return
	 */
	public static boolean copyAssetDir(Context context, String srcPath,
			String destPath) {
		// Returns true once at least one file is copied. An empty listing, or a failure before the
		// first copy, returns false.
		boolean res = false;

		AssetManager assetManager = context.getAssets();
		String[] files;
		try {
			files = assetManager.list(srcPath);
			// Trailing slashes are added so names can be appended directly.
			if (!srcPath.endsWith("/")) {
				srcPath += "/";
			}

			if (!destPath.endsWith("/")) {
				destPath += "/";
			}

			// Each entry is opened as a file. The first IOException ends the loop and leaves the
			// files copied so far in place.
			for (String filename : files) {
				try (InputStream in = assetManager.open(srcPath + filename);
						OutputStream out = new FileOutputStream(destPath + filename)) {
					copyStream(in, out);
				}

				res = true;
			}
		} catch (IOException e) {
			// ignore
		}

		return res;
	}

	/**
	 * Stream 복사
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		// Neither stream is closed here; the caller owns both.
		BufferedInputStream bis = new BufferedInputStream(in);
		BufferedOutputStream bos = new BufferedOutputStream(out);

		byte[] buffer = new byte[BUFFER_SIZE];
		int length = -1;
		while ((length = bis.read(buffer)) != -1) {
			bos.write(buffer, 0, length);
		}

		// Flushes the buffered tail so the last partial buffer reaches out.
		bos.flush();
	}

	/**
	 * 진행률 및 취소처리를 지원하는 Stream 복사
	 * 
	 * @param in
	 *            입력 스트림
	 * @param out
	 *            출력 스트림
	 * @param cancelFlag
	 *            취소 처리 플래그
	 * @param handler
	 *            진행율 처리 핸들러
	 * @throws IOException
	 * @throws CommonUtils.CancelledException
	 */
	public static void copyStreamWithProgress(InputStream in, OutputStream out,
			CommonUtils.CancelFlag cancelFlag, Handler handler)
			throws IOException, CommonUtils.CancelledException {
		BufferedInputStream bis = new BufferedInputStream(in);
		BufferedOutputStream bos = new BufferedOutputStream(out);

		byte[] buffer = new byte[BUFFER_SIZE];
		int length = -1;

		// A cancel set before this call is discarded by this reset.
		cancelFlag.cancelled = false;

		// The flag is checked after each read, so the chunk read when cancel is noticed is dropped
		// unwritten.
		while ((length = bis.read(buffer)) != -1 && !cancelFlag.cancelled) {
			bos.write(buffer, 0, length);

			// arg1 is the size of this chunk only; receivers must add the values up to get a
			// total.
			Message msg = handler.obtainMessage(MSG_PROGRESS, length, 0);
			handler.sendMessage(msg);
		}

		// Written data is flushed even on cancel, before the exception is thrown.
		bos.flush();

		if (cancelFlag.cancelled) {
			throw new CommonUtils.CancelledException();
		}
	}

	/**
	 * 파일 복사
	 * 
	 * @param in
	 *            입력 스트림
	 * @param out
	 *            출력 스트림
	 * @throws IOException
	 */
	public static void copyFile(FileInputStream in, FileOutputStream out)
			throws IOException {
		// Channel 개체를 생성한다.
		FileChannel fcin = in.getChannel();
		// Copies from position 0 of the source regardless of its current position. The channels
		// belong to the caller's streams and are not closed here.
		FileChannel fcout = out.getChannel();

		// 파일의 크기를 가져온다
		long size = fcin.size();
		// blocking 모드로 복사를 시작한다. One transferTo call may move fewer bytes than asked.
		long position = 0, count;
		while (position < size && (count = fcin.transferTo(position, size - position, fcout)) > 0) {
			position += count;
		}
	}

	/**
	 * 진행률 및 취소처리를 지원하는 파일 복사
	 * 
	 * @param in
	 *            입력 스트림
	 * @param out
	 *            출력 스트림
	 * @param cancelFlag
	 *            취소 처리 플래그
	 * @param handler
	 *            진행율 처리 핸들러
	 * @throws IOException
	 * @throws CommonUtils.CancelledException
	 */
	public static void copyFileWithProgress(FileInputStream in,
			FileOutputStream out, CommonUtils.CancelFlag cancelFlag,
			Handler handler) throws IOException, CommonUtils.CancelledException {
		FileChannel fcin = in.getChannel();
		FileChannel fcout = out.getChannel();

		int length = -1;

		cancelFlag.cancelled = false;

		// Files over 3,000,000 bytes move in steps of size/100, giving about 100 progress
		// messages; 5,000,000 bytes move 50,000 at a time. Smaller files move in one step.
		long sourceFileSize = fcin.size();
		// Handler 진행률 처리를 위해 100으로 나누어 줌
		long defaultUnit = (sourceFileSize > 3000000) ? (sourceFileSize / 100)
				: sourceFileSize;

		long byteRead = 0;
		// An empty file skips the loop and sends no progress message. Cancel is checked between
		// steps.
		while (byteRead < sourceFileSize && !cancelFlag.cancelled) {
			byteRead += (length = (int) fcin.transferTo(byteRead, defaultUnit,
					fcout));

			// length is the count actually moved, which may be less than the step.
			Message msg = handler.obtainMessage(MSG_PROGRESS, length, 0);
			handler.sendMessage(msg);
		}

		if (cancelFlag.cancelled) {
			throw new CommonUtils.CancelledException();
		}
	}

	/**
	 * zip 압축 해제
	 * 
	 * @param filePath
	 * @param extractPath
	 */
	public static void unzip(String filePath, String extractPath) {
		ZipInputStream zis = null;

		// The trailing slash lets entry names be appended to form paths.
		if (!extractPath.endsWith("/")) {
			extractPath += "/";
		}

		// Any exception stops extraction silently and leaves the entries written so far.
		try {
			FileInputStream fis = new FileInputStream(filePath);
			zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry ze;

			while ((ze = zis.getNextEntry()) != null) {
				// Entries whose path resolves outside extractPath, such as names with "../", are
				// skipped.
				if (!isInsideDir(extractPath, new File(extractPath
						+ ze.getName()))) {
					continue;
				}

				if (ze.isDirectory()) {
					File extractDir = new File(extractPath + ze.getName());
					if (!extractDir.exists()) {
						extractDir.mkdirs();
					}
				} else {
					String outputPath = ze.getName();
					// Parent directories of nested entries are created here, since they need not
					// appear as entries of their own.
					if (outputPath.contains("/")) {
						File outputParent = new File(
								FileUtils.getParentPath(extractPath
										+ outputPath));
						if (!outputParent.exists()) {
							outputParent.mkdirs();
						}
					}

					try (FileOutputStream fos = new FileOutputStream(extractPath
							+ outputPath)) {
						byte[] buffer = new byte[BUFFER_SIZE];
						int length = -1;

						while ((length = zis.read(buffer)) != -1) {
							fos.write(buffer, 0, length);
						}
					}

					zis.closeEntry();
				}
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * 대상 파일이 기준 디렉토리 안에 있는지 확인
	 * 
	 * @param basePath
	 *            기준 디렉토리 경로
	 * @param target
	 *            대상 파일
	 * @return 기준 디렉토리 안에 있으면 true
	 * @throws IOException
	 */
	private static boolean isInsideDir(String basePath, File target)
			throws IOException {
		// Canonical paths resolve "..", "." and symbolic links before comparing.
		String base = new File(basePath).getCanonicalPath();
		String path = target.getCanonicalPath();
		// The separator suffix keeps a sibling such as "/data/out2" from matching the base
		// "/data/out".
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * 첨부된 파일을 열 수 있는지 확인
	 * 
	 * @param context
	 *            컨텍스트
	 * @param file
	 *            첨부 파일 객체
	 * @return 열수 있으면 true
	 */
	@SuppressLint("DefaultLocale")
	public static boolean canOpenFile(Context context, File file) {
		boolean res = false;
		String extension = FileUtils.getExtension(file.getName());
		String mimeType = FileUtils.getMimeType(extension);

		// An extension with no known MIME type counts as not openable.
		if (!TextUtils.isEmpty(mimeType)) {
			Uri contentUri = Uri.fromFile(file);
			Intent i = new Intent(Intent.ACTION_VIEW);

			i.setDataAndType(contentUri, mimeType);

			PackageManager pm = context.getPackageManager();
			// MATCH_DEFAULT_ONLY limits the check to activities that would accept this implicit
			// intent from startActivity.
			List<ResolveInfo> apps = pm.queryIntentActivities(i,
					PackageManager.MATCH_DEFAULT_ONLY);

			res = apps.size() > 0;
		}

		return res;
	}

	/**
	 * 첨부된 파일을 해당 파일과 연결된 ACTIVITY로 열기
	 * 
	 * @param context
	 *            context
	 * @param attachedFile
	 *            파일 객체
	 */
	@SuppressLint("DefaultLocale")
	public static boolean openFile(Context context, File attachedFile) {
		boolean res = false;

		String extension = FileUtils.getExtension(attachedFile.getName());
		String mimeType = FileUtils.getMimeType(extension);

		if (!TextUtils.isEmpty(mimeType)) {
			Uri contentUri = Uri.fromFile(attachedFile);
			Intent i = new Intent(Intent.ACTION_VIEW);

			i.setDataAndType(contentUri, mimeType);

			// Returns true once the activity is started; startActivity throws
			// ActivityNotFoundException when nothing handles the type.
			context.startActivity(i);
			res = true;
		}

		return res;
	}

	/**
	 * 텍스트 파일인지 확인
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isTextFile(File f) throws FileNotFoundException,
			IOException {
		boolean res = false;

		// An empty file never counts as text.
		if (f.length() == 0) {
			return res;
		}

		String extension = FileUtils.getExtension(f.getName());
		String mimeType = FileUtils.getMimeType(extension);

		// A text/ MIME type is accepted without reading the file.
		if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("text/")) {
			res = true;
		} else {
			final byte[] buf = new byte[2048];

			// Only the first 2048 bytes are examined; count is smaller for short files.
			int count;
			try (BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(f))) {
				count = bis.read(buf);
			}

			// A recognised binary signature for the extension means the file is not text.
			if (matchesSignature(extension, buf)) {
				return res;
			}

			// Accepts if every byte is in the text range. That range includes 128 to 255, so
			// single-byte and UTF-8 text pass. Any zero byte, as in UTF-16, falls through to the
			// checks below.
			boolean allTextBytes = true;
			for (int i = 0; i < count; i++) {
				if (!isTextByte(buf[i] & 0xFF)) {
					allTextBytes = false;
					break;
				}
			}

			if (allTextBytes) {
				return true;
			}

			// UTF-8
			if ((buf[0] & 0xFF) == 0xEF && (buf[1] & 0xFF) == 0xBB && (buf[2] & 0xFF) == 0xBF) {
				return true;
			}

			// Rounds down to whole 16-bit units: 2047 bytes give 2046.
			int evenCount = (count / 2) * 2;

			// A BOM decides the byte order. Otherwise a leading zero byte means big-endian, since
			// ASCII in UTF-16BE starts with 0x00, and anything else means little-endian.
			boolean isLittleEndian = false;
			boolean hasBom = true;

			// UTF-16 Big Endian
			if ((buf[0] & 0xFF) == 0xFE && (buf[1] & 0xFF) == 0xFF) {
				isLittleEndian = false;
				hasBom = true;
			}
			// UTF-16 Little Endian
			else if ((buf[0] & 0xFF) == 0xFF && (buf[1] & 0xFF) == 0xFE) {
				isLittleEndian = true;
				hasBom = true;
			} else if (buf[0] == 0) {
				isLittleEndian = false;
				hasBom = false;
			} else {
				isLittleEndian = true;
				hasBom = false;
			}

			boolean isAllPrintable = true;

			// Little Endian
			if (isLittleEndian) {
				// Skips the two BOM bytes when present.
				int startPos = 0;
				if (hasBom) {
					startPos = 2;
				}

				for (int i = startPos; i < evenCount; i += 2) {
					// The second byte of each pair is the high byte: bytes 41 00 give 0x0041.
					if (!isPrintableChar(bytesToInt(new byte[] { 0, 0,
							buf[i + 1], buf[i] }))) {
						isAllPrintable = false;
						break;
					}
				}
			} else {
				int startPos = 0;
				if (hasBom) {
					startPos = 2;
				}

				for (int i = startPos; i < evenCount; i += 2) {
					if (!isPrintableChar(bytesToInt(new byte[] { 0, 0,
							buf[i], buf[i + 1] }))) {
						isAllPrintable = false;
						break;
					}
				}
			}

			// A full 2048-byte sample must also contain a CR LF pair (units 0x0D then 0x0A) to
			// count as text. Shorter files pass on printability alone.
			if (isAllPrintable && count == 2048) {
				if (isLittleEndian) {
					// CR-LF
					for (int i = 0; i < (evenCount - 2); i += 2) {
						if (bytesToInt(new byte[] { 0, 0, buf[i + 1], buf[i] }) != 0x0D) {
							continue;
						}

						if (bytesToInt(new byte[] { 0, 0, buf[i + 3],
								buf[i + 2] }) != 0x0A) {
							continue;
						}

						return true;
					}
				} else {
					// CR-LF
					for (int i = 0; i < (evenCount - 2); i += 2) {
						if (bytesToInt(new byte[] { 0, 0, buf[i],
								buf[i + 1] }) != 0x0D) {
							continue;
						}

						if (bytesToInt(new byte[] { 0, 0, buf[i + 2],
								buf[i + 3] }) != 0x0A) {
							continue;
						}

						return true;
					}
				}
			} else {
				return isAllPrintable;
			}
		}

		return res;
	}

	/**
	 * 첨부 파일이 문서류 확장자로부터 일치하는 시그니처를 갖고 있는지 검사
	 * 
	 * @param extension
	 *            파일 확장자
	 * @param bytes
	 *            확인할 파일 시그니처
	 * @return
	 */
	private static boolean matchesSignature(String extension, byte[] bytes) {
		// True when the start of bytes matches a known format. bytes must hold at least four
		// entries. The values 73, 68 and 51 are the ASCII letters "ID3".
		boolean res = false;

		// PDF
		if (extension.equalsIgnoreCase("pdf")
				&& (bytes[0] & 0xFF) == '%' && (bytes[1] & 0xFF) == 'P'
				&& (bytes[2] & 0xFF) == 'D' && (bytes[3] & 0xFF) == 'F') {
			res = true;
		}
		// MP3
		else if (extension.equalsIgnoreCase("mp3")
				&& (bytes[0] & 0xFF) == 255 && (bytes[1] & 0xFF) > 240) {
			res = true;
		}
		// ID3 태그 (확장자와 무관)
		else if ((bytes[0] & 0xFF) == 73 && (bytes[1] & 0xFF) == 68
				&& (bytes[2] & 0xFF) == 51) {
			res = true;
		}
		// PIX
		else if (extension.equalsIgnoreCase("pix")) {
			res = true;
		}
		// 숫자 세 자리 확장자
		else if (extension.length() == 3) {
			// A three-character extension counts as a match only when all three characters are
			// digits.
			char c0 = extension.charAt(0);
			char c1 = extension.charAt(1);
			char c2 = extension.charAt(2);
			res = c0 >= '0' && c0 <= '9' && c1 >= '0' && c1 <= '9'
					&& c2 >= '0' && c2 <= '9';
		}

		return res;
	}

	/**
	 * 주어진 값이 텍스트 바이트 범위인지 확인
	 * 
	 * @param b
	 *            바이트 값
	 * @return 텍스트 바이트 범위이면 true
	 */
	private static boolean isTextByte(int b) {
		// Accepts tab through CR (9 to 13) and 32 to 255, except DEL (127).
		return b >= 9 && (b <= 13 || b >= 32) && b != 127 && b <= 255;
	}

	/**
	 * 주어진 값이 출력 가능한 범위인지 확인
	 * 
	 * @param b
	 *            바이트 값
	 * @return 출력 가능한 범위이면 true
	 */
	private static boolean isPrintableChar(int b) {
		// Same as isTextByte without the upper limit, so any 16-bit unit from 32 up, except 127,
		// passes.
		return b >= 9 && (b <= 13 || b >= 32) && b != 127;
	}
}
