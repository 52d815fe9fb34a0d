package com.elnoren.util;

/**
 * Reader of the certificate and content of protected PDG/PDZ books. Their format is read by the
 * reader's native library, which is not part of this app, so no certificate is found and no book
 * is exported.
 */
public class PdgParserEx {

	/**
	 * The certificate XML of the book, or null when none can be read.
	 */
	public String getCert(String key, String index, String str) {
		return null;
	}

	/**
	 * Writes the book's content to outPath; returns false when nothing was written.
	 */
	public boolean getOutputFile(String key, String outPath, String bookKey) {
		return false;
	}
}
