/*
 * Unit tests for the compat helpers, run against a Robolectric activity and a temporary folder
 * that write fills with named files. The FileCipher tests encrypt and decrypt files and strings,
 * and check that failed or cancelled decryptions leave the encrypted file unchanged. The
 * FileUtils, FileComparators and CommonUtils tests pin conversions and formats with worked values.
 * The last test covers the activity helpers and the Compat layer chosen for the running SDK.
 */
package com.sysazo.compat;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, byte[] data) throws IOException {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), data);
		return file;
	}

	@Test
	public void fileCipherRoundTripsFilesAndStrings() throws Exception {
		byte[] clear = new byte[100];
		Arrays.fill(clear, (byte) 'x');
		File source = write("clear.bin", clear);
		File encrypted = new File(tmp.getRoot(), "enc.bin");
		File decrypted = new File(tmp.getRoot(), "dec.bin");
		assertTrue(FileCipher.encryptFile("secret", source, encrypted, false));
		// The 100 clear bytes grow to this fixed size, so any change to the stored trailer or the
		// padding changes this assertion.
		assertEquals(148, encrypted.length());
		assertTrue(FileCipher.decryptFile("secret", encrypted, decrypted, 0, 0));
		assertArrayEquals(clear, Files.readAllBytes(decrypted.toPath()));

		String[] parts = FileCipher.encryptString("secret", "hello");
		// decryptString takes the parts in the order 1, 2, 0, not in the order encryptString
		// returns them.
		assertEquals("hello", FileCipher.decryptString("secret", parts[1], parts[2], parts[0]));
		// A wrong passphrase returns other text instead of throwing here.
		assertNotEquals("hello", FileCipher.decryptString("wrong", parts[1], parts[2], parts[0]));
		// Hex input may be lower case, and the output comes back in upper case.
		assertEquals("7FFF00", FileCipher.bytesToHex(FileCipher.hexToBytes("7fff00")));
	}

	@Test
	public void fileCipherWithTheWrongPassphraseGivesNoClearText() throws Exception {
		File source = write("clear.txt", "some subtitle text".getBytes(StandardCharsets.UTF_8));
		File encrypted = new File(tmp.getRoot(), "enc.bin");
		File decrypted = new File(tmp.getRoot(), "dec.txt");
		FileCipher.encryptFile("secret", source, encrypted, false);
		try {
			// Decrypting with the wrong passphrase either throws or writes bytes that differ from
			// the source; the assert after the catch covers both outcomes.
			FileCipher.decryptFile("wrong", encrypted, decrypted, 0, 0);
		} catch (IOException e) {
			// bad padding
		}
		assertFalse(Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(decrypted.toPath())));
		// a trailer whose IV length does not fit is refused
		assertFalse(FileCipher.decryptFile("secret", write("short.bin", new byte[] { 0, 0, 0, 99 }), decrypted, 0, 0));
	}

	@Test
	public void fileCipherKeepsTheEncryptedFileWhenDecryptionStops() throws Exception {
		File encrypted = new File(tmp.getRoot(), "enc.bin");
		File decrypted = new File(tmp.getRoot(), "dec.bin");
		FileCipher.encryptFile("secret", write("clear.bin", new byte[5000]), encrypted, false);
		// Three extra bytes follow the cipher output. Every later check compares against this
		// whole content, so it shows that a failed or cancelled run leaves the encrypted file
		// exactly as it was.
		Files.write(encrypted.toPath(), new byte[] { 1, 2, 3 }, StandardOpenOption.APPEND);
		byte[] whole = Files.readAllBytes(encrypted.toPath());
		try {
			// the output can't be written
			FileCipher.decryptFile("secret", encrypted, tmp.getRoot(), 0, 3);
			fail();
		} catch (IOException e) {
		}
		assertArrayEquals(whole, Files.readAllBytes(encrypted.toPath()));
		CommonUtils.CancelFlag flag = new CommonUtils.CancelFlag();
		// Any progress message posted by the decryption sets the cancel flag and is dropped
		// instead of queued, so the run stops after its first report.
		Handler cancelling = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				flag.cancelled = true;
				return true;
			}
		};
		try {
			FileCipher.decryptFileWithProgress("secret", encrypted, decrypted, cancelling, 0, 3, flag);
			fail();
		} catch (CommonUtils.CancelledException e) {
		}
		assertArrayEquals(whole, Files.readAllBytes(encrypted.toPath()));
		// After both failures the same file still decrypts to the 5000 zero bytes.
		assertTrue(FileCipher.decryptFile("secret", encrypted, decrypted, 0, 3));
		assertArrayEquals(new byte[5000], Files.readAllBytes(decrypted.toPath()));
	}

	@Test
	public void fileUtilsSplitPathsAndMapTypes() {
		// Only the part after the last dot counts, and a leading or trailing dot gives no
		// extension.
		assertEquals("gz", FileUtils.getExtension("/a/b.tar.gz"));
		assertEquals("", FileUtils.getExtension(".nomedia"));
		assertEquals("", FileUtils.getExtension("name."));
		// The mime lookup ignores case, and an empty extension gives null.
		assertEquals("video/mp4", FileUtils.getMimeType("MP4"));
		assertNull(FileUtils.getMimeType(""));
		assertTrue(FileUtils.isVideoPath("/sdcard/Movies/a.mkv"));
		assertFalse(FileUtils.isVideoPath("/sdcard/a.smi"));
		assertEquals("b.txt", FileUtils.getLastPathSegment("/a/b.txt"));
		// A trailing slash leaves an empty last segment.
		assertEquals("", FileUtils.getLastPathSegment("/a/b/"));
		assertEquals("/sdcard", FileUtils.getParentPath("/sdcard/a.txt"));
		// joinPath does not double the separator when the parent already ends in one.
		assertEquals("/sdcard/a", FileUtils.joinPath("/sdcard/", "a").getPath());
		assertFalse(FileUtils.isLocalPath("http://host/v.mp4"));
		assertFalse(FileUtils.isLocalPath("https://host/v.mp4"));
		assertTrue(FileUtils.isMediaStoreUri("content://media/external/video/media/3"));
		// 1572864 is 1.5 × 1048576, shown with one decimal; 1536 bytes show as 1 KB with no
		// fraction.
		assertEquals("1.5 MB", FileUtils.formatSize(1572864));
		assertEquals("1 KB", FileUtils.formatSize(1536));
		// 1234567 / 1024 is about 1205.6, shown as 1,205 with digit grouping and K before the
		// given unit.
		assertEquals("1,205 KB", FileUtils.formatCountWithUnit(1234567, "B"));
	}

	@Test
	public void fileComparatorsOrderByNameTimeSizeAndExtension() throws Exception {
		File b = write("b.TXT", new byte[3]);
		File a = write("A.mp4", new byte[3]);
		File c = write("c.avi", new byte[1]);
		// a and b tie on both time and size, so the stable List.sort keeps their earlier order in
		// those sorts.
		b.setLastModified(5000);
		a.setLastModified(5000);
		c.setLastModified(3000);
		List<File> files = new ArrayList<>(Arrays.asList(b, c, a));
		files.sort(new FileComparators.NameComparator());
		// Names compare without case, so A.mp4 comes first.
		assertEquals(Arrays.asList(a, b, c), files);
		files.sort(new FileComparators.ModifiedTimeComparator());
		// c is oldest at 3000; a and b tie at 5000 and keep their name order.
		assertEquals(Arrays.asList(c, a, b), files);
		files.sort(new FileComparators.SizeComparator());
		// c is 1 byte; a and b tie at 3 bytes.
		assertEquals(Arrays.asList(c, a, b), files);
		files.sort(new FileComparators.ExtensionComparator());
		// Extensions compare with case, so TXT sorts before avi and mp4.
		assertEquals(Arrays.asList(b, c, a), files);
	}

	@Test
	public void commonUtilsConvertBytesNumbersAndDates() {
		// The order is big-endian, with the high byte first.
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, CommonUtils.intToBytes(0x01020304));
		assertEquals(-2, CommonUtils.bytesToInt(CommonUtils.intToBytes(-2)));
		assertArrayEquals("가나".getBytes(StandardCharsets.UTF_8), CommonUtils.encodeChars("가나".toCharArray(), StandardCharsets.UTF_8));
		assertEquals(0x1234, CommonUtils.bytesToShort(CommonUtils.shortToBytes((short) 0x1234)));
		// Reads eight bytes starting at offset 2, past the two padding bytes.
		assertEquals(1L << 40, CommonUtils.bytesToLongRange(CommonUtils.concat(new byte[2], CommonUtils.longToBytes(1L << 40)), 2, 8));
		assertEquals(2.5, CommonUtils.bytesToDouble(java.nio.ByteBuffer.allocate(8).putDouble(2.5).array()), 0);
		// 10 bytes in chunks of 4 give chunks of 4, 4 and 2.
		assertEquals(3, CommonUtils.splitChunks(new byte[10], 4).length);
		// Each part is padded to two upper-case hex digits.
		assertEquals("00:1A:FF:02:03:04", CommonUtils.macToString(CommonUtils.macToBytes("0:1a:ff:2:3:4")));
		// Five bytes are too few, so no text is produced.
		assertNull(CommonUtils.formatMac(new byte[5], "-"));
		// The digit after the hyphen carries gender and century: 2 means female, 1 gives 19xx and
		// 3 gives 20xx, as the next lines show.
		assertEquals(CommonUtils.GENDER_FEMALE, CommonUtils.getGenderFromId(null, "850101-2345678"));
		assertEquals("19850101", CommonUtils.getBirthDateFromId("850101-1345678"));
		assertEquals("20050101", CommonUtils.getBirthDateFromId("050101-3345678"));
		// The input is degrees and decimal minutes: 37 plus 23.2475 / 60 is 37.38746.
		assertEquals(37.38746, CommonUtils.dmToDegrees(3723.2475), 0.00001);
		// One knot is 1.852 km/h and one m/s is 3.6 km/h.
		assertEquals(18.52, CommonUtils.knotsToKmh(10), 0.0001);
		assertEquals(36, CommonUtils.msToKmh(10), 0.0001);
		// 2024 is a leap year. Month 13 fails, and so does text after the date, so the whole
		// string must match the pattern.
		assertTrue(CommonUtils.isValidDate("2024-02-29", "yyyy-MM-dd"));
		assertFalse(CommonUtils.isValidDate("2024-13-01", "yyyy-MM-dd"));
		assertFalse(CommonUtils.isValidDate("2024-02-29 and more", "yyyy-MM-dd"));
		// 3725 s is 1 h 2 min 5 s; under an hour the hours field is left out.
		assertEquals("01:02:05", CommonUtils.formatDuration(3725));
		assertEquals("02:05", CommonUtils.formatDuration(125));
		assertEquals("1970", CommonUtils.formatMillis(0, "yyyy").substring(0, 4));
	}

	@Test
	public void commonUtilsCopyStreamsAndUnzipInsideTheTarget() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CommonUtils.copyStream(new ByteArrayInputStream(new byte[3000]), out);
		assertEquals(3000, out.size());

		File zip = new File(tmp.getRoot(), "a.zip");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			zos.putNextEntry(new ZipEntry("sub/inner.txt"));
			zos.write("inner".getBytes(StandardCharsets.UTF_8));
			// An entry that climbs out with .. must not land beside the target.
			zos.putNextEntry(new ZipEntry("../escape.txt"));
			zos.write("no".getBytes(StandardCharsets.UTF_8));
		}
		File target = tmp.newFolder("out");
		CommonUtils.unzip(zip.getPath(), target.getPath());
		assertEquals("inner", new String(Files.readAllBytes(new File(target, "sub/inner.txt").toPath()), StandardCharsets.UTF_8));
		assertFalse(new File(tmp.getRoot(), "escape.txt").exists());

		File line = new File(tmp.getRoot(), "logs/log.txt");
		// The logs folder does not exist yet, so writeLine creates it; false overwrites the file
		// and true appends to it.
		CommonUtils.writeLine(line.getPath(), "one", false);
		CommonUtils.writeLine(line.getPath(), "two", true);
		assertEquals(Arrays.asList("one", "two"), Files.readAllLines(line.toPath()));
	}

	@Test
	public void commonUtilsTellTextFilesFromBinaries() throws Exception {
		// UTF-16 with a byte-order mark counts as text in either byte order.
		assertTrue(CommonUtils.isTextFile(write("a.smi", "<SAMI>\r\n".getBytes(StandardCharsets.UTF_8))));
		assertTrue(CommonUtils.isTextFile(write("b.smi", "\uFEFF<SAMI>\r\n".getBytes(StandardCharsets.UTF_16LE))));
		assertTrue(CommonUtils.isTextFile(write("c.srt", "1\r\n".getBytes(StandardCharsets.UTF_16BE))));
		// Control and zero bytes without a byte-order mark make the file binary.
		assertFalse(CommonUtils.isTextFile(write("d.bin", new byte[] { 0x01, 0x00, 0x02, 0x00 })));
		// The .001 and .pdf files hold readable text yet are refused, and an empty file is refused
		// too.
		assertFalse(CommonUtils.isTextFile(write("e.001", "plain".getBytes(StandardCharsets.UTF_8))));
		assertFalse(CommonUtils.isTextFile(write("f.smi", new byte[0])));
		assertFalse(CommonUtils.isTextFile(write("g.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.UTF_8))));
		// a UTF-8 byte-order mark makes it text even with control bytes
		assertTrue(CommonUtils.isTextFile(write("h.smi", new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a', 1, 0 })));
	}

	@Test
	public void activityHelpersAndCompatLayer() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// true locks the screen to portrait, and false unlocks it.
		CommonUtils.lockOrientation(activity, true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		CommonUtils.lockOrientation(activity, false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		CommonUtils.setLowProfileMode(activity);
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, activity.getWindow().getDecorView().getSystemUiVisibility());
		File video = new File(tmp.getRoot(), "v.mp4");
		// The check goes by file name: v.mp4 is never created yet can be opened, while notes.txt
		// cannot.
		assertTrue(CommonUtils.canOpenFile(activity, video));
		assertFalse(CommonUtils.canOpenFile(activity, new File("notes.txt")));
		assertTrue(CommonUtils.openFile(activity, video));
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		// The view intent carries the mime type for the extension.
		assertEquals("video/mp4", started.getType());
		assertFalse(CommonUtils.openFile(activity, new File("x.unknownext")));
		// The test environment yields no launcher package.
		assertNull(CommonUtils.getDefaultLauncherPackage(activity));

		Compat compat = Compat.create();
		// At the test's SDK level, create picks CompatJellyBean.
		assertTrue(compat instanceof CompatJellyBean);
		android.view.Display display = activity.getWindowManager().getDefaultDisplay();
		assertTrue(compat.getDisplayWidth(display) > 0);
		// The raw height is never below the reported display height here.
		assertTrue(compat.getRawHeight(display) >= compat.getDisplayHeight(display));
		ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
		// Both the plain helper and the created Compat add to the same adapter: 2 plus 1 gives 3.
		new ApiCompat().addAllToAdapter(adapter, Arrays.asList("a", "b"));
		compat.addAllToAdapter(adapter, Arrays.asList("c"));
		assertEquals(3, adapter.getCount());
	}
}
