package com.sysazo.compat;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文件及字符串加密解密操作类，使用PBKDF2WithHmacSHA1派生密钥，算法为AES/CBC/PKCS5Padding。<br/>
 * encryptString的加密结果由三部分组成，依次为加密后的16进制数据、PBKDF2算法的salt、AES算法的IV，后两部分同样用16进制表示；
 * decryptString的参数依次为key、salt、IV和加密数据。<br/>
 * 加密文件时，salt、IV及IV长度追加在密文之后；解密文件时从文件末尾（向前跳过backward字节）读取这些数据。
 */
public class FileCipher {
	public static final int RESULT_SUCCESS=1;
	public static final int RESULT_FAILED=0;
	public static final int RESULT_PENDING=2;
	/** 迭代次数 */
	private static final int ITERATION_COUNT = 1000;
	/** 盐长度 */
	private static final int SALT_LENGTH = 16;
	/** 密钥长度 */
	private static final int KEY_LENGTH_BITS = 128;

	/** 加密Cipher及其salt、IV */
	private static class CipherParams {
		Cipher cipher;
		byte[] salt;
		byte[] iv;

		CipherParams(Cipher cipher, byte[] salt, byte[] iv) {
			this.cipher = cipher;
			this.salt = salt;
			this.iv = iv;
		}
	};

	/**
	 * 加密字符串
	 * @param key
	 * @param clear
	 * @return 加密数据、salt、IV的16进制字符串，失败时为null
	 */
	public static String[] encryptString(String key, String clear) {
		// Each call draws a new salt and IV, so the same text yields different output, and
		// decryptString needs all three returned strings. Text bytes use the platform default
		// charset, as decryptString does.
		CipherParams params = deriveEncryptParams(key.toCharArray());
		String[] result = null;
		if (params != null) {
			byte[] encrypted = null;
			try {
				encrypted = params.cipher.doFinal(clear.getBytes());
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
			if (encrypted != null) {
				result = new String[] { bytesToHex(encrypted), bytesToHex(params.salt), bytesToHex(params.iv) };
			}
		}
		return result;
	}

	/**
	 * 加密文件
	 * 
	 * @param key
	 * @param srcFile
	 * @param destFile
	 * @param append
	 * @return
	 * @throws IOException
	 */
	public static boolean encryptFile(String key, File srcFile, File destFile, boolean append) throws IOException {
		// Without a progress handler the plain copy is used, and any cancellation is reported as
		// false rather than thrown.
		try {
			return encryptFileWithProgress(key, srcFile, destFile, null, append, null);
		} catch (CommonUtils.CancelledException e) {
			return false;
		}
	}

	/**
	 * 加密文件，带进度
	 * 
	 * @param key
	 * @param srcFile
	 * @param destFile
	 * @param progressHandler
	 * @param append
	 * @param cancelFlag
	 * @return true - 执行成功<br/>
	 *         false - 无法创建加密Cipher
	 * @throws IOException,CancelledException
	 */
	public static boolean encryptFileWithProgress(String key, File srcFile, File destFile, Handler progressHandler, boolean append,CommonUtils.CancelFlag cancelFlag) throws IOException, CommonUtils.CancelledException {
		CipherParams params = deriveEncryptParams(key.toCharArray());
		boolean result = false;
		if (params != null) {
			FileInputStream in = new FileInputStream(srcFile);
			// With append, the existing content of destFile stays in front of the ciphertext, and
			// decryption must then skip it with offset.
			FileOutputStream out = new FileOutputStream(destFile, append);
			CipherInputStream cIn = new CipherInputStream(in, params.cipher);
			if (progressHandler != null) {
				CommonUtils.copyStreamWithProgress(cIn, out, cancelFlag,progressHandler);
			} else {
				CommonUtils.copyStream(cIn, out);
			}
			// The trailer order is salt (16 bytes), then IV (cipher block size, 16 for AES), then
			// the 4-byte IV length, so decryption can read the length from the end first. A
			// 100-byte source gives 112 bytes of padded ciphertext plus 36, 148 bytes in all.
			out.write(params.salt);
			out.write(params.iv);
			out.write(CommonUtils.intToBytes(params.iv.length));
			in.close();
			out.close();
			result = true;
		}
		return result;
	}

	/**
	 * 解密字符串
	 * 
	 * @param key
	 * @param salt
	 * @param iv
	 * @param encrypted
	 * @return
	 */
	public static String decryptString(String key, String salt, String iv, String encrypted) {
		Cipher decipher = createDecryptCipher(key.toCharArray(), hexToBytes(salt), hexToBytes(iv));
		String decrypted = null;
		if (decipher != null) {
			byte[] original = null;
			byte[] encryptedBytes = hexToBytes(encrypted);
			try {
				original = decipher.doFinal(encryptedBytes);
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
			if (original != null) {
				decrypted = new String(original);
			}

		}
		return decrypted;
	}

	/**
	 * 解密文件
	 * 
	 * @param key
	 * @param encryptedFile
	 * @param outputFile
	 * @param offset
	 * @param backward
	 * @return
	 * @throws IOException
	 */
	public static boolean decryptFile(String key, File encryptedFile, File outputFile, int offset, int backward) throws IOException {
		try {
			return decryptFileWithProgress(key, encryptedFile, outputFile, null, offset, backward, null);
			
		} catch (CommonUtils.CancelledException e) {
			return false;
		}
	}

	/**
	 * 解密文件，带进度
	 * 
	 * @param key
	 * @param encryptedFile
	 * @param outputFile
	 * @param progressHandler
	 * @param offset
	 * @param backward
	 * @param cancelFlag
	 * @return true - 执行成功<br/>
	 *         false - 无法创建解密Cipher
	 * @throws IOException
	 * @throws CancelledException 
	 */
	public static boolean decryptFileWithProgress(String key, File encryptedFile, File outputFile, Handler progressHandler, int offset, int backward, CommonUtils.CancelFlag cancelFlag) throws IOException, CommonUtils.CancelledException {
		byte[] ivLengthBytes = new byte[4];
		byte[] salt = new byte[SALT_LENGTH];

		RandomAccessFile raf = new RandomAccessFile(encryptedFile, "rw");
		// The IV length sits in the last 4 bytes before the backward region. It is read back with
		// bytesToInt, which must match the layout intToBytes wrote.
		raf.seek(raf.length() - (backward + 4));
		raf.read(ivLengthBytes);
		int ivLength = CommonUtils.bytesToInt(ivLengthBytes);
		long available = raf.length() - ((long) backward + 4 + SALT_LENGTH);
		// Rejects a length that is negative or larger than the bytes left after the fixed trailer
		// fields, before it is used to size the array.
		if (ivLength < 0 || ivLength > available) {
			raf.close();
			return false;
		}
		byte[] iv = new byte[ivLength];

		// start is where the ciphertext ends. For a 148-byte file with backward 0 and a 16-byte
		// IV, it is 148 - 36 = 112.
		long start = raf.length() - (backward + 4 + SALT_LENGTH + ivLength);
		raf.seek(start);
		raf.read(salt);
		raf.read(iv);
		Cipher decipher = createDecryptCipher(key.toCharArray(), salt, iv);
		if (decipher == null) {
			raf.close();
			return false;
		} else {
			// Truncating at start drops the trailer and any backward bytes from the encrypted file
			// itself, so the input is rewritten in place. After a successful run it no longer
			// carries its salt and IV; a failed or cancelled run appends the dropped bytes again.
			byte[] trailer = new byte[(int) (raf.length() - start)];
			raf.seek(start);
			raf.readFully(trailer);
			raf.setLength(start);
			raf.close();
			FileInputStream in = null;
			FileOutputStream fout = null;
			try {
				in = new FileInputStream(encryptedFile);
				// offset skips bytes in front of the ciphertext, such as content that was already
				// there before an appended encryption.
				if (offset != 0) {
					in.skip(offset);
				}
				fout = new FileOutputStream(outputFile);
				CipherOutputStream cOut = new CipherOutputStream(fout, decipher);
				if (progressHandler != null) {
					CommonUtils.copyStreamWithProgress(in, cOut, cancelFlag,progressHandler);
				} else {
					CommonUtils.copyStream(in, cOut);
				}
				// Closing the cipher stream finishes decryption and writes the last block.
				cOut.close();
			} catch (IOException | CommonUtils.CancelledException e) {
				//恢复原文件
				FileOutputStream out = new FileOutputStream(encryptedFile, true);
				out.write(trailer);
				out.close();
				throw e;
			} finally {
				if (fout != null) fout.close();
				if (in != null) in.close();
			}
			return true;
		}
	}
	
	public static String toHexString(String str){
		return bytesToHex(str.getBytes());
	}
	
	public static String hexToString(String hex){
		return new String(hexToBytes(hex));
	}

	/**
	 * Converts the given hex string to bytes.
	 * 
	 * @param hex
	 * @return
	 */
	public static byte[] hexToBytes(String hex) {
		// Two characters make one byte; an odd trailing character is ignored, and non-hex text
		// throws NumberFormatException. "ff" parses as 255, and byteValue() turns it into -1.
		int nBytes = hex.length() / 2;
		byte[] bts = new byte[nBytes];
		for (int i = 0; i < nBytes; i++) {
			bts[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		return bts;
	}

	/**
	 * Converts the given byte array to a hex string.
	 * 
	 * @param in
	 * @return
	 */
	public static String bytesToHex(byte[] in) {
		// Null input gives the empty string.
		if (in != null) {
			StringBuffer buffer = new StringBuffer(2 * in.length);
			for (int i = 0; i < in.length; i++) {
				appendHexByte(buffer, in[i]);
			}
			return buffer.toString();
		} else {
			return "";
		}
	}

	private static final String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Appends the value of the specified byte to the given buffer as a
	 * hexadecimal string.
	 * 
	 * @param buf
	 * @param value
	 */
	private static void appendHexByte(StringBuffer buf, byte value) {
		// The high nibble comes first. Masking with 0x0f undoes sign extension, so byte -1 becomes
		// "FF". Output is uppercase, which hexToBytes also accepts.
		buf.append(HEX_DIGITS.charAt((value >> 4) & 0x0f)).append(HEX_DIGITS.charAt(value & 0x0f));
	}

	/**
	 * Creates an encryption cipher with a random salt and IV and returns it
	 * together with the salt and IV, or null on failure.
	 */
	private static CipherParams deriveEncryptParams(char[] passPhrase) {
		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[SALT_LENGTH];
		random.nextBytes(salt);
		// Iteration count and key length must match createDecryptCipher, or the two sides derive
		// different keys.
		PBEKeySpec keySpec = new PBEKeySpec(passPhrase, salt, ITERATION_COUNT, KEY_LENGTH_BITS);
		byte[] rawKey = null;
		try {
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			SecretKey key = secretKeyFactory.generateSecret(keySpec);
			rawKey = key.getEncoded();
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		} catch (InvalidKeySpecException ikse) {
			ikse.printStackTrace();
		}
		Cipher cipher = null;
		if (rawKey != null) {
			SecretKeySpec key = new SecretKeySpec(rawKey, "AES");
			byte[] iv = null;
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				// The IV is as long as the cipher block, 16 bytes for AES. If getInstance throws,
				// cipher stays null, so the empty catches still lead to the null return.
				iv = new byte[cipher.getBlockSize()];
				random.nextBytes(iv);
				cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			} catch (NoSuchAlgorithmException nsae) {
			} catch (NoSuchPaddingException nspe) {
			} catch (InvalidKeyException nske) {
				cipher = null;
			} catch (InvalidAlgorithmParameterException e) {
				cipher = null;
			}
			if (cipher != null) {
				return new CipherParams(cipher, salt, iv);
			}
		}
		return null;
	}

	/**
	 * Creates a decryption cipher from the pass phrase, salt and IV, or returns null on failure.
	 * 
	 * @param passPhrase
	 * @param salt
	 * @param iv
	 */
	private static Cipher createDecryptCipher(char[] passPhrase, byte[] salt, byte[] iv) {
		// A wrong pass phrase is not detected here; it shows up only when the data is decrypted.
		PBEKeySpec keySpec = new PBEKeySpec(passPhrase, salt, ITERATION_COUNT, KEY_LENGTH_BITS);
		byte[] rawKey = null;
		try {
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			SecretKey key = secretKeyFactory.generateSecret(keySpec);
			rawKey = key.getEncoded();
		} catch (NoSuchAlgorithmException nsae) {
		} catch (InvalidKeySpecException ikse) {
		}
		if (rawKey != null) {
			try {
				SecretKeySpec key = new SecretKeySpec(rawKey, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
				return cipher;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
