/*
 * Works as a SAX handler that fills one bookCert while the parser walks a certificate document.
 * The caller reads the key with getCert after parsing.
 */
package com.elnoren.util;

import com.elnoren.document.bookCert;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a book certificate: the text of its "bookkey" element (any letter case) is the key.
 */
public class CertXmlHandler extends DefaultHandler {
	private final bookCert cert = new bookCert();
	private StringBuilder text;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// A parser that is not namespace aware gives an empty localName, so the qualified name is
		// used in its place.
		String name = localName != null && localName.length() > 0 ? localName : qName;
		// Every start tag resets the buffer, so text is collected only directly inside a bookkey
		// element.
		text = "bookkey".equalsIgnoreCase(name) ? new StringBuilder() : null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			// The parser can deliver the text of one element in several chunks, so each chunk is
			// appended.
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (text != null) {
			// If there are several bookkey elements, the last one wins.
			cert.setBookKey(text.toString().trim());
			text = null;
		}
	}

	public bookCert getCert() {
		return cert;
	}
}
