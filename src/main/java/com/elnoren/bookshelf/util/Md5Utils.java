/*
 * Hashes a string with MD5 and returns the digest as lowercase hex: md5 gives all 32 characters,
 * and md5Short gives the 16 in the middle. Both return null for null or empty input, and also when
 * the MD5 algorithm is unavailable.
 */
package com.elnoren.bookshelf.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * 生成字符串的MD5效验码（取第8到24位）
	 * @param name
	 */
	public static String md5Short(String name) {
		try {
			if (null == name || name.length() == 0)
				return null;
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			md5.update(name.getBytes());

			byte[] digest = md5.digest();

			StringBuffer hexString = new StringBuffer("");
			String md5_64 = null;

			for (int i = 0; i < digest.length; i++) {
				int selfByte = digest[i];
				// Maps the signed byte into 0..255 and pads values below 16 with a zero, so every
				// byte gives two digits: -1 becomes ff and 10 becomes 0a.
				if (selfByte < 0)
					selfByte += 256;
				if (selfByte < 16)
					hexString.append("0");
				hexString.append(Integer.toHexString(selfByte));
			}

			md5_64 = hexString.toString();
			// Keeps characters 8 through 23 of the 32-digit hex, 16 in all.
			md5_64 = md5_64.substring(8, 24);

			return md5_64;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成字符串的MD5效验码
	 * @param sourcename
	 */
	public static String md5(String sourcename) {
		try {
			if (null == sourcename || sourcename.length() == 0) {
				return null;
			}
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(sourcename.getBytes());

			byte[] digest = md5.digest();

			StringBuffer hexString = new StringBuffer("");
			String md5_64 = null;

			for (int i = 0; i < digest.length; i++) {
				int selfByte = digest[i];
				if (selfByte < 0)
					selfByte += 256;
				if (selfByte < 16)
					hexString.append("0");
				hexString.append(Integer.toHexString(selfByte));
			}
			md5_64 = hexString.toString();

			return md5_64;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
