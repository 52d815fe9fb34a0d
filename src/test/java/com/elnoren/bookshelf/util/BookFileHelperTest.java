/*
 * Checks how BookFileHelper picks a book's file and builds the reader intent. With no bookPath, a
 * bookType 1 book is read from <root>/<ssid>/<ssid>.epub. The intent is null until that file
 * exists, and a set bookPath is used as it stands.
 */
package com.elnoren.bookshelf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elnoren.document.Book;
import com.elnoren.widget.ReaderEx4Phone;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which file a shelf book is read from, and what the reader screen is opened with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookFileHelperTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void readerOpensOnlyABookWhoseFileIsThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Book book = new Book();
        book.ssid = "123";
        book.bookType = 1;

        File file = BookFileHelper.getBookFile(home.getRoot(), book);
        assertEquals(new File(new File(home.getRoot(), "123"), "123.epub"), file);
        // The file is not on disk yet, so no reader intent is built.
        assertNull(BookFileHelper.buildReaderIntent(home.getRoot(), true, context, book));

        // The parent folder has to exist first, or createNewFile throws.
        file.getParentFile().mkdirs();
        file.createNewFile();
        Intent intent = BookFileHelper.buildReaderIntent(home.getRoot(), true, context, book);
        // The intent targets the phone reader and carries the ssid and the Book itself.
        assertEquals(ReaderEx4Phone.class.getName(), intent.getComponent().getClassName());
        assertEquals("123", intent.getStringExtra("ssid"));
        assertSame(book, intent.getSerializableExtra("bookInfo"));

        // An imported file's own path takes the place of the ssid-based location.
        book.bookPath = home.newFile("imported.pdf").getPath();
        assertEquals(new File(book.bookPath), BookFileHelper.getBookFile(home.getRoot(), book));
    }
}
