/*
 * Describes one textbook material, such as a PDF or EPUB e-book or a document, and sorts it into a
 * type by file extension. The extension comes from the suffix field if set, else from the URL,
 * else from the local file path. The display name and every type check build on that single lookup
 * in getSuffix.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.text.TextUtils;

import java.io.Serializable;

import org.apache.commons.io.FilenameUtils;

/**
 * 教材资料实体，包括pdf/epub电子书和文档
 */
class MaterialFile implements Serializable {

    String id;
    String name;
    String url;
    /**
     * The constructor does not set this; getSuffix uses it only when something else has given it a
     * non-null value.
     */
    String suffix;
    String filePath;

    public MaterialFile(String id, String name, String url, String filePath) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * An empty name gives the fixed fallback label. The extension is stripped only when it matches
     * getSuffix: name "unit1.pdf" with url "x/a.pdf" gives "unit1", but with url "x/a.epub" it
     * stays "unit1.pdf".
     */
    public String getNameWithoutSuffix() {
        if (TextUtils.isEmpty(name))
            return "资料";
        String suffix = FilenameUtils.getExtension(name);
        if (!TextUtils.isEmpty(suffix) && suffix.equals(getSuffix()))
            return FilenameUtils.removeExtension(name);
        return name;
    }

    /**
     * Falls back to filePath when the url has no extension, and returns "" rather than null so the
     * equals checks below never see null.
     */
    public String getSuffix() {
        if (this.suffix != null)
            return this.suffix;
        String suffix = FilenameUtils.getExtension(url);
        if (TextUtils.isEmpty(suffix))
            suffix = FilenameUtils.getExtension(filePath);
        return TextUtils.isEmpty(suffix) ? "" : suffix;
    }

    /**
     * Matches are exact and case-sensitive, so an extension "PDF" is not a PDF here; the same
     * holds for the other type checks.
     */
    public boolean isPdfFile() {
        String suffix = getSuffix();
        return !TextUtils.isEmpty(suffix) && suffix.equals("pdf");
    }

    public boolean isEpubFile() {
        String suffix = getSuffix();
        return !TextUtils.isEmpty(suffix) && suffix.equals("epub");
    }

    public boolean isPdzFile() {
        String suffix = getSuffix();
        return !TextUtils.isEmpty(suffix) && suffix.equals("pdz");
    }

    protected boolean isTextFile() {
        String suffix = getSuffix();
        return !TextUtils.isEmpty(suffix) && (suffix.equals("txt") || suffix.equals("doc") || suffix.equals("docx") || suffix.equals("ppt") || suffix.equals("pptx"));
    }
}
