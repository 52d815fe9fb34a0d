/*
 * Describes one electronic book and exposes it to the download layer through DownloadItem. The key
 * comes from the id, the download URL is the stored URL, and the file name joins the book name
 * with the URL's extension. The remaining accessors pass fields through, with the boxed numbers
 * and flags unwrapped by DomainUtil.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.common.download.DownloadItem;

public class CourseEBookResponse implements DownloadItem {
    /**
     * 电子资源类别:电子教材
     */
    public static final int E_BOOK_TYPE_EPUB_PDF = 1;

    private String id;
    private String name;
    private String coverImg;
    private String author;
    private Boolean free;
    private String url;
    private String isbn;
    private String publisher;
    private Integer ebookType;
    private Long studyTimes;

    public String getAuthor() {
        return author;
    }

    public String getCoverImg() {
        return coverImg;
    }

    /**
     * The file name is the trimmed book name plus the extension of the URL's last path segment,
     * ignoring any query or fragment. Example: name
     * " Algebra " with URL "x/book.pdf" gives "Algebra.pdf". An empty URL returns the name alone.
     */
    @Override
    public String getDownloadFileName() {
        String filename = getEbookName();
        // Trims only a non-empty name, so a null name stays null.
        if (!TextUtils.isEmpty(filename)) {
            filename = filename.trim();
        }

        if (TextUtils.isEmpty(url)) {
            return filename;
        }

        // A split limit of 2 keeps only the text before the first '?' or '#'.
        String path = url.split("[?#]", 2)[0];
        int lastDotIndex = path.lastIndexOf(".");
        // The dot must come after the last slash. A dot in a directory name, as in "v1.2/book",
        // adds nothing, and a path with no dot gives -1, which fails the test too.
        if (lastDotIndex > path.lastIndexOf("/")) {
            String ext = path.substring(lastDotIndex);
            filename = filename + ext;
        }

        return filename;
    }

    @Override
    public String getDownloadKey() {
        // String concatenation always yields a non-null key; a null id becomes "null".
        return id + "";
    }

    @Override
    public String getDownloadUrl() {
        return url;
    }

    public String getEbookId() {
        return id;
    }

    public String getEbookName() {
        return name;
    }

    public int getEbookType() {
        return DomainUtil.getSafeInteger(ebookType);
    }

    public boolean getFree() {
        return DomainUtil.getSafeBoolean(free);
    }

    public String getIsbn() {
        return isbn;
    }

    public String getPublisher() {
        return publisher;
    }

    public long getStudyTimes() {
        return DomainUtil.getSafeLong(studyTimes);
    }

    public String getUrl() {
        return url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setEbookId(String id) {
        this.id = id;
    }

    public void setEbookName(String name) {
        this.name = name;
    }

    /**
     * The primitive setters box their argument, so they can never store null.
     */
    public void setEbookType(int ebookType) {
        this.ebookType = ebookType;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setStudyTimes(long studyTimes) {
        this.studyTimes = studyTimes;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
