/*
 * Guesses a file's text encoding. It starts from a default based on the default locale: the
 * Korean, Japanese and Simplified Chinese locales map to EUC variants, and any other locale gives
 * null. It then reads up to four leading bytes and replaces that default when they match a Unicode
 * byte-order mark. A missing file or a read error returns the locale default, so callers must
 * accept null.
 */
package com.sysazo.aramoviepro;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class TextEncodingDetector {
	public static String detectEncoding(String input) {

		String fileEncoding = getLocaleEncoding();

		FileInputStream fis;
		try {
			fis = new FileInputStream(input);
		} catch (FileNotFoundException e) {
			return fileEncoding;
		}

		boolean ok = true;

		byte[] headerBytes = new byte[4];

		try {
			fis.read(headerBytes, 0, 4);
		} catch (IOException e) {
			ok = false;
		} finally {
			try {
				// Closed in finally so the stream is released even when read throws.
				fis.close();
			} catch (IOException e) {
				// a failed close does not invalidate the bytes already read
			}
		}

		if (ok) {
			if ((headerBytes[0] & 0xFF) == 0xEF
					&& ((headerBytes[1] & 0xFF) == 0xBB)
					&& ((headerBytes[2] & 0xFF) == 0xBF)) {
				fileEncoding = "UTF-8";
			} else if ((headerBytes[0] & 0xFF) == 0xFE
					&& (headerBytes[1] & 0xFF) == 0xFF) {
				fileEncoding = "UTF-16BE";
			} else if ((headerBytes[0] & 0xFF) == 0xFF
					&& (headerBytes[1] & 0xFF) == 0xFE
					&& (headerBytes[2] != 0 || headerBytes[3] != 0)) {
				fileEncoding = "UTF-16LE";
			} else if ((headerBytes[0] & 0xFF) == 0x00
					&& (headerBytes[1] & 0xFF) == 0x00
					&& (headerBytes[2] & 0xFF) == 0xFE
					&& (headerBytes[3] & 0xFF) == 0xFF) {
				fileEncoding = "UTF-32BE";
			} else if ((headerBytes[0] & 0xFF) == 0xFF
					&& (headerBytes[1] & 0xFF) == 0xFE
					&& (headerBytes[2] & 0xFF) == 0x00
					&& (headerBytes[3] & 0xFF) == 0x00) {
				fileEncoding = "UTF-32LE";
			}
		}

		return fileEncoding;
	}

	private static String getLocaleEncoding() {
		String ret = null;

		final String localeName = Locale.getDefault().toString();

		// Compares the whole locale string, so "ko_KR" matches but "ko" or a locale with a variant
		// does not.
		if (localeName.compareToIgnoreCase("ko_KR") == 0)
			ret = "EUC-KR";
		else if (localeName.compareToIgnoreCase("ja_JP") == 0)
			ret = "EUC-JP";
		else if (localeName.compareToIgnoreCase("zh_CN") == 0)
			ret = "EUC-CN";

		return ret;
	}
}
