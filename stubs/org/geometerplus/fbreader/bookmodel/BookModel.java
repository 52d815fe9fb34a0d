// Stand-in for the FBReader library (book model): reads a book file as plain paragraphs: a text file line by line,
// an EPUB (zip) by its HTML entries in name order, one table-of-contents entry per entry.
package org.geometerplus.fbreader.bookmodel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class BookModel {
	private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern BLOCK_END = Pattern.compile("</(p|div|h\\d|li)>|<br\\s*/?>", Pattern.CASE_INSENSITIVE);

	public final Book Book;
	public final TOCTree TOCTree = new TOCTree();
	private final ZLTextModel myTextModel = new ZLTextModel();

	private BookModel(Book book) {
		Book = book;
	}

	public ZLTextModel getTextModel() {
		return myTextModel;
	}

	/** Null when the file cannot be read. */
	public static BookModel createModel(Book book) {
		final BookModel model = new BookModel(book);
		final File file = new File(book.getPath());
		try {
			if (isZip(file)) {
				model.readEpub(file);
			} else {
				// Plain text is always decoded as UTF-8, whereas FBReader detects the file's
				// encoding.
				model.readText(new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8), book.getTitle());
			}
		} catch (IOException e) {
			return null;
		}
		return model;
	}

	private void readText(String text, String title) {
		final int start = myTextModel.getParagraphsNumber();
		for (String line : text.split("\r?\n")) {
			if (line.trim().length() > 0) {
				myTextModel.addParagraph(line.trim());
			}
		}
		if (myTextModel.getParagraphsNumber() > start) {
			new TOCTree(TOCTree, title, start);
		}
	}

	private void readEpub(File file) throws IOException {
		final ZipFile zip = new ZipFile(file);
		try {
			final List<String> names = new ArrayList<String>();
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
				final String name = e.nextElement().getName();
				if (name.matches("(?i).*\\.x?html?$")) {
					names.add(name);
				}
			}
			// Entries follow file-name order, not the EPUB spine's reading order that FBReader
			// uses.
			Collections.sort(names);
			for (String name : names) {
				final String html = new String(readAll(zip.getInputStream(zip.getEntry(name))), StandardCharsets.UTF_8);
				final Matcher title = TITLE.matcher(html);
				final Matcher body = BODY.matcher(html);
				String text = body.find() ? body.group(1) : html;
				// Tags are dropped by pattern and only these four entities are decoded. FBReader
				// parses the XHTML instead, so styles, images and links survive there.
				text = BLOCK_END.matcher(text).replaceAll("\n").replaceAll("<[^>]+>", "")
						.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
				readText(text, title.find() ? title.group(1).trim() : name);
			}
		} finally {
			zip.close();
		}
	}

	private static boolean isZip(File file) throws IOException {
		final InputStream in = new FileInputStream(file);
		try {
			return in.read() == 'P' && in.read() == 'K';
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
