/*
 * Percent-encodes a string for use in a URL, leaving ASCII letters, digits and the punctuation - _
 * . * : / ? ; & = as they are. Every other run of characters is turned into bytes in the named
 * charset, and each byte is written as %XX in uppercase hex, so a space becomes %20 rather than
 * '+'. The urlEncode overloads are the public entry points. With no charset they use UTF-8, and if
 * the charset name is rejected they return the input unchanged.
 */
package com.obrario.libcommon.utils;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class CustomURLEncode {
	/**
	 * Indexed by char code. Only the codes set in the static block pass through literally.
	 */
	static BitSet dontNeedEncoding;
	static final int caseDiff = ('a' - 'A');

	/**
	 * You can add chars which don't need to encode
	 */
	static {
		dontNeedEncoding = new BitSet(256);
		int i;
		for (i = 'a'; i <= 'z'; i++) {
			dontNeedEncoding.set(i);
		}
		for (i = 'A'; i <= 'Z'; i++) {
			dontNeedEncoding.set(i);
		}
		for (i = '0'; i <= '9'; i++) {
			dontNeedEncoding.set(i);
		}
		dontNeedEncoding.set('-');
		dontNeedEncoding.set('_');
		dontNeedEncoding.set('.');
		dontNeedEncoding.set('*');
		dontNeedEncoding.set(':');
		dontNeedEncoding.set('/');
		dontNeedEncoding.set('?');
		dontNeedEncoding.set(';');
		dontNeedEncoding.set('&');
		dontNeedEncoding.set('=');
	}

	private static String encode(String str, String charsetName) throws UnsupportedEncodingException {
		boolean needToChange = false;
		// A null str throws NullPointerException here, before the charset is checked.
		StringBuffer out = new StringBuffer(str.length());
		Charset charset;
		CharArrayWriter charArrayWriter = new CharArrayWriter();
		int c;
		if (charsetName == null) {
			throw new NullPointerException("charsetName");
		}
		try {
			charset = Charset.forName(charsetName);
		} catch (IllegalCharsetNameException e) {
			throw new UnsupportedEncodingException(charsetName);
		} catch (UnsupportedCharsetException e) {
			throw new UnsupportedEncodingException(charsetName);
		}
		for (int i = 0; i < str.length(); ) {
			c = str.charAt(i);
			if (dontNeedEncoding.get(c)) {
				out.append((char) c);
				i++;
			} else {
				// Collects the longest run of characters that need encoding, so the run, including
				// any surrogate pair, is converted in a single getBytes call.
				do {
					charArrayWriter.write(c);
					// A high surrogate followed by a low surrogate is written as a pair and the
					// extra index is skipped, so the charset sees one whole code point.
					if (c >= 0xD800 && c <= 0xDBFF) {
						if ((i + 1) < str.length()) {
							int d = str.charAt(i + 1);
							if (d >= 0xDC00 && d <= 0xDFFF) {
								charArrayWriter.write(d);
								i++;
							}
						}
					}
					i++;
				} while (i < str.length() && !dontNeedEncoding.get((c = (int) str.charAt(i))));
				charArrayWriter.flush();
				String str2 = new String(charArrayWriter.toCharArray());
				byte[] ba = str2.getBytes(charset);
				for (int j = 0; j < ba.length; j++) {
					out.append('%');
					// Bytes are signed, so the & 0xF mask is needed. For 0xE4 (-28), >> 4 gives -2
					// and the mask gives 0xE. forDigit then returns 'e', and subtracting caseDiff
					// (32) makes it 'E'.
					char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
					// converting to use uppercase letter as part of the hex value
					// if ch is a letter.
					if (Character.isLetter(ch)) {
						ch -= caseDiff;
					}
					out.append(ch);
					ch = Character.forDigit(ba[j] & 0xF, 16);
					if (Character.isLetter(ch)) {
						ch -= caseDiff;
					}
					out.append(ch);
				}
				charArrayWriter.reset();
				needToChange = true;
			}
		}
		// When nothing was escaped, the original instance is returned instead of the buffer's
		// copy.
		return (needToChange ? out.toString() : str);
	}

	public static String urlEncode(String src) {
		return urlEncode(src, "UTF-8");
	}

	public static String urlEncode(String src, String enc) {
		String encode;
		try {
			encode = encode(src, enc);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encode = src;
		}
		return encode;
	}
}
