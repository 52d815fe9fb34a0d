/*
 * Builds reader intents, resolves where each book's files live on disk, and extracts or renders
 * cover images. Paths follow one layout: a folder named by the book's ssid under a home folder,
 * holding the book file and Cover.jpg. The overloads without a folder argument pass the static
 * ConstantModule.homeFolder. Certificate parsing feeds exportEpubToTemp, which writes an EPUB to a
 * fixed temp path. saveCoverFromEpub reads an EPUB at a given path and then deletes it, so passing
 * it the export's path also removes that temp file. computeMd5 fingerprints a file from its
 * leading bytes only.
 */
package com.elnoren.bookshelf.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;

import com.artifex.mupdf.MuPDFCore;
import com.elnoren.core.ResourceUtil;
import com.elnoren.core.util.BaseUtils;
import com.elnoren.core.util.ToastUtils;
import com.elnoren.core.util.ValueUtils;
import com.elnoren.document.Book;
import com.elnoren.document.bookCert;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.util.BookUtils;
import com.elnoren.util.CertXmlHandler;
import com.elnoren.util.ConstantModule;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.elnoren.widget.ReaderEx4Phone;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class BookFileHelper extends BaseUtils {
    private static final String TAG = "Util";
    /**
     * Characters that toLikeKeyword turns into spaces. The string sits inside a regex character
     * class, so the hyphen, square brackets and backslash are escaped to be read literally.
     */
    private static final String PUNCTUATION_CHARS = "!@#$%^&*()_+\\-}{/.,?><~、】【‘；’、。，￥……）（|:\"\\[\\]\\\\";

    public static Intent buildReaderIntent(Context context, Book book) {
        return buildReaderIntent(ConstantModule.homeFolder, context, book);
    }

    public static Intent buildReaderIntent(File homeFolder, Context inContext, Book book) {
        return buildReaderIntent(homeFolder, false, inContext, book);
    }

    public static Intent buildReaderIntent(boolean flag, Context context, Book book) {
        return buildReaderIntent(ConstantModule.homeFolder, flag, context, book);
    }

    /**
     * Returns null when the resolved book file does not exist. A toast is shown in that case only
     * when handleError is false, so callers passing true must report the missing file themselves.
     * On success the intent targets ReaderEx4Phone and carries fromType 0, the ssid and the Book
     * itself as extras; that putExtra call requires Book to be Parcelable or Serializable.
     */
    public static Intent buildReaderIntent(File homeFolder, boolean handleError, Context context, Book book) {
        Intent intent = null;
        if (!getBookFile(homeFolder, book).exists()){
            if (!handleError) {
                ToastUtils.showMessage(context, ResourceUtil.getResourceId(context, "string", "error"),
                        ResourceUtil.getResourceId(context, "string", "file_not_exists"));
            }
        } else{
            intent = new Intent(context, ReaderEx4Phone.class).putExtra("fromType", 0).putExtra("ssid", book.ssid).putExtra("bookInfo",book);
            Log.v(TAG,"--------");
        }
        return intent;
    }

    // 若已安装iReader，返回用其打开该文件的Intent，否则返回null
    private static Intent buildIReaderIntent(File file,Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse("file:///" + file.getAbsolutePath());
        intent.setData(uri);
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // Matching uses the activity class name alone, while the component set afterwards names a
        // fixed package, so a returned intent always targets that package's activity.
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.name
                    .equals("com.chaozh.iReader.ui.activity.WelcomeActivity")) {
                        intent.setComponent(new ComponentName(
                                "com.chaozh.iReaderFree",
                                "com.chaozh.iReader.ui.activity.WelcomeActivity"));
                return intent;
            }
        }
        return null;
    }

    /**
     * A non-empty bookPath on the Book takes precedence. Otherwise the path is derived from ssid
     * and bookType; for example, ssid "123" with type 1 gives <home>/123/123.epub.
     */
    public static File getBookFile(File homeFolder, Book book) {
        File file = null;
        if (ValueUtils.isEmpty(book.bookPath)) {
            file = getBookFileByType(homeFolder, book.ssid, book.bookType);
        } else {
            file = new File(book.bookPath);
        }
        return file;
    }

    /**
     * Types 0 to 3 map to .pdz, .epub, .pdf and .pdg. Any other value leaves the extension empty,
     * so the file is named by the ssid alone.
     */
    public static File getBookFileByType(File homeFolder, String ssid, int bookType) {
        String fileExt = "";
        switch (bookType) {
            case 0:
                fileExt = ".pdz";
                break;
            case 1:
                fileExt = ".epub";
                break;
            case 2:
                fileExt = ".pdf";
                break;
            case 3:
                fileExt = ".pdg";
                break;
            default:
                break;
        }
        return new File(getBookDir(homeFolder, ssid), ssid + fileExt);
    }

    public static File getBookFile(Book book) {
        return getBookFile(ConstantModule.homeFolder, book);
    }

    public static File getCoverFile(Book book) {
        return getCoverFile(ConstantModule.homeFolder, book);
    }

    public static File getCoverFile(File homeFolder, Book book) {
        // The cover sits in the same ssid folder as the book file under the fixed name Cover.jpg,
        // the file name the saveCover methods also write.
        return new File(getBookDir(homeFolder, book), "Cover.jpg");
    }

    public static File getCoverFile(String ssid) {
        return getCoverFile(ConstantModule.homeFolder, ssid);
    }

    public static File getCoverFile(File homeFolder, String ssid) {
        return new File(getBookDir(homeFolder, ssid), "Cover.jpg");
    }

    public static File getBookDir(File homeFolder, Book book) {
        return getBookDir(homeFolder, book.ssid);
    }

    public static File getBookDir(Book book) {
        return getBookDir(ConstantModule.homeFolder, book);
    }

    public static File getBookDir(File homeFolder, String ssid) {
        return new File(homeFolder, ssid);
    }

    public static File getBookDir(String ssid) {
        return getBookDir(ConstantModule.homeFolder, ssid);
    }

    /**
     * Produces a LIKE-style pattern in four steps: punctuation becomes spaces, the ends are
     * trimmed, each run of whitespace becomes %, and the result is wrapped in %. For example,
     * "Java, 编程" → "Java  编程" → "Java%编程" → "%Java%编程%". Input made only of punctuation or blanks
     * returns null, and a null keyword throws NullPointerException.
     */
    public static String toLikeKeyword(String keyword) {
        keyword = keyword.replaceAll("["+ PUNCTUATION_CHARS+"]"," ").trim().replaceAll("\\s+", "%");
        return ValueUtils.isEmpty(keyword) ? null : "%" + keyword + "%";
    }

    /**
     * Returns null when no certificate with a book key can be read, and nothing is written in that
     * case. Otherwise the parser writes its output for key to pdzx_temp.epub in the home folder,
     * using the certificate's book key, and that path is returned. Every call reuses the same
     * path, so each export replaces the previous one.
     */
    public static String exportEpubToTemp(PdgParserEx pdg, String key, String str) {
        String pdzxKey = null;
        String epubPath = null;
        bookCert cert = parseBookCert(pdg, key, str);
        if (cert != null) {
            pdzxKey = cert.getBookKey();
            epubPath = ConstantModule.homeFolder.toString() + "/pdzx_temp.epub";
            File epubFile = new File(epubPath);
            // Removes any file left by an earlier export before the parser writes the new one.
            if (epubFile.exists()) {
                epubFile.delete();
            }
            pdg.getOutputFile(key, epubPath, pdzxKey);
        }
        return epubPath;
    }

    /**
     * Yields a cert only when the XML parses and the handler's cert has a non-empty book key.
     * Missing XML, any parse exception or an empty key all give null.
     */
    private static bookCert parseBookCert(PdgParserEx pdg, String key, String str) {
        bookCert cert = null;
        String xmlString = fetchCertXml(pdg, key, str);
        if (xmlString != null) {
            bookCert parsed;
            try {
                XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                try {
                    // Turning off external general and parameter entities stops the parser from
                    // loading outside resources named in the certificate XML. If the parser
                    // rejects these features, parsing continues with its default settings.
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                    // 解析器不支持这些特性时保持默认设置
                }
                CertXmlHandler handler = new CertXmlHandler();
                xmlReader.setContentHandler(handler);
                xmlReader.parse(new InputSource(new ByteArrayInputStream(xmlString.getBytes())));
                parsed = new bookCert();
                parsed = handler.getCert();
            } catch (Exception e) {
                return cert;
            }
            if (parsed != null && !ValueUtils.isEmpty(parsed.getBookKey())) {
                cert = parsed;
            }
        }
        return cert;
    }

    /**
     * Asks the parser for the certificate of key, with the fixed second argument "0". Both null
     * and the empty string come back as null, so callers test only one case.
     */
    private static String fetchCertXml(PdgParserEx pdg, String key, String str) {
        int[] ci = new int[1];
        ci[0] = 0;
        int[] si = new int[1];
        si[0] = 0;
        String xmlString = pdg.getCert(key, "0", str);
        if (xmlString != null && xmlString.length() > 0) {
            return xmlString;
        }
        return null;
    }

    /**
     * A null path does nothing, which matches the null that exportEpubToTemp returns on failure.
     * Otherwise the cover bytes read from the EPUB are decoded and saved as Cover.jpg in the
     * ssid's output folder. The EPUB is deleted afterwards whether or not a cover was found.
     */
    public static void saveCoverFromEpub(String epubPath, EpubParser epub, String ssid) {
        if (epubPath != null) {
            Book book = epub.getBookInfo(epubPath, "com/elnoren/document/Book");
            Bitmap bitmap = null;
            if (book != null && book.coverData != null) {
                bitmap = BitmapUtils.decodeBitmap(book.coverData);
            }
            if (bitmap != null) {
                BitmapUtils.saveBitmap(BookUtils.getOutputDir(ssid), "Cover.jpg", bitmap);
            }
            File epubFile = new File(epubPath);
            if (epubFile.exists()) {
                epubFile.delete();
            }
        }
    }

    /**
     * Hashes at most the first 1024 bytes, so two files that share that prefix get the same value.
     * For example, a 5000-byte file hashes bytes 0–1023, and a 300-byte file hashes all 300. Any
     * failure returns null.
     */
    public static String computeMd5(File inFile) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(inFile);
            MessageDigest hashDigest = MessageDigest.getInstance("MD5");
            int maxLen = 1024;
            byte[] bytes;
            if (inFile.length() > maxLen) {
                bytes = new byte[maxLen];
            } else {
                bytes = new byte[(int) inFile.length()];
            }
            in.read(bytes, 0, bytes.length);
            hashDigest.update(bytes, 0, bytes.length);
            in.close();
            // BigInteger treats the digest as a positive number and prints it in hex without
            // leading zeros, so the result can be shorter than 32 characters.
            return new BigInteger(1, hashDigest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Renders the first page as a thumbnail that fits a grid item and saves it as Cover.jpg in the
     * ssid's output folder. Failures are only logged, and the MuPDF core is released in finally.
     */
    public static void saveCoverFromPdf(File pdfFile, String ssid, Context context) {
        MuPDFCore core = null;
        try {
            PageInfo pageInfo = new PageInfo();
            pageInfo.pageNo = 1;
            pageInfo.pageType = 6;
            core = new MuPDFCore(pdfFile.getAbsolutePath());
            core.countPages();
            // PageInfo numbers pages from 1, while MuPDFCore takes a zero-based index, hence
            // pageNo - 1.
            PointF pointF = core.getPageSize(pageInfo.pageNo - 1);
            int viewWidth = context.getResources().getDimensionPixelSize(ResourceUtil.getResourceId(context, "dimen", "grid_item_width")) - 2 ;
            int viewHeight = context.getResources().getDimensionPixelSize(ResourceUtil.getResourceId(context, "dimen", "grid_item_height")) - 2;
            // Taking the smaller ratio keeps the aspect ratio within both limits. For example, a
            // 600×800 page in a 198×278 area gives min(0.33, 0.3475) = 0.33, so the bitmap is
            // 198×264.
            float minScale = Math.min(viewWidth / pointF.x, viewHeight / pointF.y);
            Point point = new Point((int) (pointF.x * minScale), (int) (pointF.y * minScale));
            Bitmap bitmap = null;
            // A zero-sized page or grid item gives a 0 dimension, which Bitmap.createBitmap
            // rejects, so in that case nothing is drawn or saved.
            if (point.x > 0 && point.y > 0) {
                 bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
                core.drawPage(pageInfo.pageNo - 1, bitmap, point.x, point.y, 0, 0, point.x, point.y);
            }
            if (bitmap != null) {
                BitmapUtils.saveBitmap(BookUtils.getOutputDir(ssid), "Cover.jpg", bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (core != null) {
                core.onDestroy();
            }
        }
    }
}
