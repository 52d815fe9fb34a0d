/*
 * Prepares the host app's shared runtime state in two stages. staticInit fills ConstantModule with
 * names and content-provider URIs derived from the package name. init is called from InitActivity
 * after the storage permission check. It creates the home folder on external storage, then loads
 * or creates two persistent identifiers, unpacks bundled resources on a background thread, wires
 * the scholarship bridge and download listener, and configures the image loader.
 * ConstantModule.homeFolder, HDD_INFO and UNIQUE_ID are static state shared with other code, and
 * homeFolder must be set before any later step of init reads it.
 */
package com.zenlevex.lib.sdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import androidx.core.content.PermissionChecker;
import android.webkit.CookieSyncManager;

import com.elnoren.ReaderApplication;
import com.elnoren.bookshelf.BookshelfManager;
import com.elnoren.core.ResourceUtil;
import com.elnoren.zenlevex.R;
import com.elnoren.util.ConstantModule;
import com.gartetor.scholarship.ScholarshipAccount;
import com.gartetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

public class BaseRoboApplication extends ReaderApplication {

    private static final String SP_NAME_CONFIG = "ss_config";
    private static final String SP_KEY_CONFIG_UNIQUE_ID = "ss_config_unique_id";

    /**
     * Built once when the class loads, from the device model, SDK level and release, appended in
     * parentheses and separated by commas.
     */
    public final static String USER_AGENT = "ZENLEVEX/3.9.4.2010_ANDROID_2.2(" + Build.MODEL +
            "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE + ")";
    /**
     * Stays 0 until init runs getHDDInfo, which only ever stores a nonzero value here.
     */
    public static int HDD_INFO = 0;
    /**
     * Null until init has run getUniqueId.
     */
    public static String UNIQUE_ID;

    public void onCreate() {
        super.onCreate();
        // CookieSyncManager.getInstance only works after createInstance, so the instance is
        // created here before any other code can ask for it.
        CookieSyncManager.createInstance(this);
    }

    /**
     * Static and independent of any instance, so it can run before the application object is used;
     * it must run before anything reads these ConstantModule fields.
     */
    public static void staticInit(String packageName) {
        //hostPackageName
        ConstantModule.packageName = packageName;
        ConstantModule.provider_package_name = packageName + ".provider";
        ConstantModule.isLibrary = false;
        ConstantModule.USER_AGENT = "ZENLEVEX/3.9.4.2010_ANDROID_2.6";
        ConstantModule.SS_VER = "android2.2_ZENLEVEX/4.0.0.0001";
        ConstantModule.oneUserDb = true;
        // Reads ConstantModule.packageName, so it has to come after that field is assigned above.
        ConstantModule.BOOK_DOWNLOADED_ACTION = ConstantModule.packageName + ".bookdetail.downloaded";


        ConstantModule.PathRequestActivityAction = "com.zenlevex.sdk.PathRequestActivity";
        ConstantModule.HttpServerAction = "com.zenlevex.sdk.HttpAsyncService";
        ConstantModule.BookDownloadManagerAction = "com.elnoren.zenlevex.ZenlevexBookDownloadManager";

        /* path */
        ConstantModule.BooksProviderModel_BOOK_BY_PATH_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/bookpath");
        ConstantModule.BooksProviderModel_ALL_BOOKS_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/books");
        // The by-id URIs end in "/" so that callers can append a book id directly.
        ConstantModule.BooksProviderModel_BOOK_BY_ID_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/book/");

        ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S = Uri.parse("content://" + ConstantModule.provider_package_name + "/shelf/simple/books");
        ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S = Uri.parse("content://" + ConstantModule.provider_package_name + "/shelf/simple/book/");
        ConstantModule.ShlefProviderModel_ALL_BOOKS_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/shelf/books");
        ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI = Uri.parse("content://" + ConstantModule.provider_package_name + "/shelf/book/");
    }

    /**
     * The order matters: initHomeFolder sets ConstantModule.homeFolder, and both getUniqueId
     * (through the "di" file) and unZipFontFile build their paths from it.
     */
    public void init(String appDir) {
        initHomeFolder(appDir);
        initModulesGlobalVariables();
        unZipFontFile();
        ScholarshipAccount.getInstance().setBridge(new ScholarshipBridge(getApplicationContext()));
        BookshelfManager.getInstance().setBookDownloadListener(new BookDownloadListener());
        initImageLoader(getApplicationContext());
    }

    private void initHomeFolder(String appDir) {
        // The mkdirs result is not checked; if the folder cannot be made, later file writes under
        // it fail and are only logged.
        ConstantModule.homeFolder = new File(Environment.getExternalStorageDirectory(), appDir);
        if (!ConstantModule.homeFolder.exists()) {
            ConstantModule.homeFolder.mkdirs();
        }
        // Only the path string is recorded here; the Users folder itself is not created.
        ConstantModule.USER_ROOT_DIR = ConstantModule.homeFolder.getAbsolutePath() + "/Users";
        // An empty .nomedia file makes the Android media scanner skip this folder; a failure to
        // create it is logged and init continues.
        File ss_nomedia = new File(ConstantModule.homeFolder, ".nomedia");
        if (!ss_nomedia.exists()) {
            try {
                ss_nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initModulesGlobalVariables() {
        HDD_INFO = getHDDInfo();
        // Must run after initHomeFolder, because the id file lives in the home folder.
        UNIQUE_ID = getUniqueId(getContext());
    }

    /**
     * Returns a random nonzero int that is kept in the "zenlevex" preferences. A stored 0 means
     * unset, so the loop draws again until the value is nonzero, and the same value comes back on
     * every later launch.
     */
    private int getHDDInfo() {
        SharedPreferences sp = getSharedPreferences("zenlevex", MODE_PRIVATE);
        int hdd = sp.getInt("HDDINFO", 0);
        if (hdd == 0) {
            Random r = new Random(System.nanoTime());
            while (hdd == 0) {
                hdd = r.nextInt();
            }
            sp.edit().putInt("HDDINFO", hdd).commit();
        }
        return hdd;
    }

    /**
     * With read permission the id is looked for in the file first, then in preferences (copying a
     * found value into the file), and only then created. Without permission only preferences are
     * checked. On a fresh install with permission, both are empty, so createUniqueId writes a new
     * id to both places. An id read from the file is returned without being copied into
     * preferences.
     */
    public static String getUniqueId(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME_CONFIG, Context.MODE_PRIVATE);
        // The leading separator on the child name still resolves to homeFolder/di.
        final File file = new File(ConstantModule.homeFolder, File.separator + "di");
        String id = null;

        // The permission is checked against BaseRoboApplication.getContext(), not the context
        // argument.
        if (PermissionChecker.checkSelfPermission(BaseRoboApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //get id from file
            id = CommonUtils.readFile(file);
            if (CommonUtils.isEmpty(id)) {
                id = sp.getString(SP_KEY_CONFIG_UNIQUE_ID, null);
                if (!CommonUtils.isEmpty(id)) {
                    //save the id from sp to the file when the file has none.
                    CommonUtils.writeFile(file, id);
                }
            }
            if (CommonUtils.isEmpty(id)) {
                id = createUniqueId(context, file);
            }
        } else {
            //get id from sp
            id = sp.getString(SP_KEY_CONFIG_UNIQUE_ID, null);
            if (CommonUtils.isEmpty(id)) id = createUniqueId(context, file);
        }
        return id;
    }

    private static String createUniqueId(Context context, File file) {
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME_CONFIG, Context.MODE_PRIVATE);
        //create new id and put it into sp
        final String id = Math.abs(UUID.randomUUID().toString().hashCode()) + "";
        // commit writes synchronously, so preferences hold the id before any attempt to write the
        // file.
        sp.edit().putString(SP_KEY_CONFIG_UNIQUE_ID, id).commit();
        //save new id to file
        if (PermissionChecker.checkSelfPermission(BaseRoboApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // The file copy is made only when external storage can be read; otherwise the id lives
            // only in preferences.
            CommonUtils.writeFile(file, id);
        }
        return id;
    }

    /**
     * Returns "" when there is no Wi-Fi service or no connection info; otherwise it returns
     * whatever WifiInfo reports.
     */
    private String getLocalMacAddress() {
        String macAddress = "";
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        }
        return macAddress;
    }

    /**
     * Overwrites the file with the message's bytes in the platform default charset. Returns 0 on
     * success or -1 after any exception, which is logged.
     */
    public int writeFileSdcard(String fileName, String message) {
        int result = 0;
        try {
            FileOutputStream fout = new FileOutputStream(fileName);
            try {
                fout.write(message.getBytes());
            } finally {
                fout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Reads as many bytes as available() reports in a single read and decodes them as UTF-8.
     * Returns "" for an empty file or after any exception, and getLocalResVersion treats "" as
     * version 0.
     */
    public String readFileSdcard(String fileName) {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(fileName);
            try {
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                res = EncodingUtils.getString(buffer, "UTF-8");
            } finally {
                fin.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public void exit() {
        // The parent's exit runs first; then each service whose class name is in serviceNamePool
        // is stopped. A name that cannot be loaded is logged and skipped, and the remaining
        // services are still stopped.
        super.exit();
        for (String serviceName : serviceNamePool) {
            try {
                stopService(new Intent(this, Class.forName(serviceName)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void unZipFontFile() {
        // Nothing is extracted unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    /* resource */
            final File resourcesDir = new File(ConstantModule.homeFolder, "resources");

    /* skin resource */
            final File skinResDir = new File(ConstantModule.homeFolder, "skin_res");

    /* version */
            final int resVersion = Integer.valueOf(getResources().getString(
                    R.string.resources_version));
            // Stays 0 when the resources folder is missing, and the missing folder forces
            // extraction anyway.
            int localVersion = 0;

    /* check version */
            if (resourcesDir.exists() && resourcesDir.isDirectory()) {
                // getLocalResVersion creates an empty version file if none exists, which reads as
                // version 0.
                localVersion = getLocalResVersion(resourcesDir.getAbsolutePath());
            }

    /* update resource */
            if (!resourcesDir.exists() || !resourcesDir.isDirectory()
                    || !skinResDir.exists() || !skinResDir.isDirectory()
                    || localVersion < resVersion) {
                final int newResVersion = resVersion;

                // Extraction runs on its own thread, so init returns before the files exist. The
                // version file is written only after unzip has unpacked every entry.
                Thread resource = new Thread() {
                    public void run() {
                        InputStream inputStream = getResources().openRawResource(R.raw.resources);
                        if (inputStream != null) {
                            // The version is updated only when unzip reports full success, so a
                            // failed extraction keeps the old number and the check above repeats
                            // on the next init.
                            if (unzip(inputStream, ConstantModule.homeFolder.getAbsolutePath())) {
                                // reset local version
                                setLocalResVersion(resourcesDir.getAbsolutePath(), newResVersion);
                            }
                        }
                        // Runs whether or not the resources archive unpacked.
                        copyDefaultReadBk();
                    }
                };
                resource.start();
            }
        }
    }

    /**
     * Reads the number stored in resourcePath/version, creating the file empty if it is missing so
     * the result is 0. Non-numeric content makes Integer.valueOf throw NumberFormatException,
     * which is not caught here.
     */
    private int getLocalResVersion(String resourcePath) {
        int version = 0;
        final String localVersionPath = resourcePath + "/version";
        final File localVersion = new File(resourcePath, "version");

        if (!localVersion.exists() || !localVersion.isFile()) {
            try {
                localVersion.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (localVersion.exists() && localVersion.isFile()) {
            String readFileSdcard = readFileSdcard(localVersionPath);
            if (!readFileSdcard.equals("")) {
                version = Integer.valueOf(readFileSdcard);
            }
        }

        return version;
    }

    /**
     * Each entry is written under localPath by its name. Directory entries lose their trailing "/"
     * before mkdir. A file entry needs its parent folder to exist already, from an earlier entry.
     * An I/O error is logged and stops extraction at that entry. Returns true only when every
     * entry was unpacked.
     */
    private boolean unzip(InputStream inputStream, String localPath) {
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            File tmp = new File(localPath);
            if (!tmp.exists()) {
                // mkdir creates only the last path segment; the home folder passed here has
                // already been created by initHomeFolder.
                tmp.mkdir();
            }
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                if (!zipEntry.isDirectory()) {
                    File file = new File(localPath + File.separator + zipEntry.getName());
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int count = 0;
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so this loop copies exactly one entry.
                        while ((count = zipInputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                } else {
                    String entryName = zipEntry.getName();
                    // Strips the last character, the trailing "/": "skin_res/" becomes "skin_res".
                    entryName = entryName.substring(0, entryName.length() - 1);
                    File folder = new File(localPath + File.separator + entryName);
                    folder.mkdir();
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                zipInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, since the success path returns inside try.
        return false;
    }

    /**
     * Returns the writeFileSdcard result, 0 or -1. It also returns 0 when the version file could
     * not be created, because no write is attempted then.
     */
    private int setLocalResVersion(String resourcePath, int version) {
        int result = 0;
        final String localVersionPath = resourcePath + "/version";
        final File localVersion = new File(resourcePath, "version");

        if (!localVersion.exists() || !localVersion.isFile()) {
            try {
                localVersion.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (localVersion.exists() && localVersion.isFile()) {
            // Stores the version as plain decimal text, for example "5", which getLocalResVersion
            // parses back.
            result = writeFileSdcard(localVersionPath, String.valueOf(version));
        }
        return result;
    }

    /**
     * 此方法复制阅读背景文件夹到用户指定文件夹中，不判断是否存在，直接覆盖，以却保皮肤的正确
     */
    private void copyDefaultReadBk() {
        // The raw resource is looked up by its name "skin_res" at run time, and the unzip result
        // is ignored.
        final int skinId = ResourceUtil.getResourceId(getContext(), "raw", "skin_res");
        InputStream inputStream = getResources().openRawResource(skinId);
        if (inputStream != null) {
            unzip(inputStream, ConstantModule.homeFolder.getAbsolutePath());
        }
    }


    /**
     * Images are cached in memory only, up to 30 * 1024 * 1024 = 31,457,280 bytes, and loaded by 5
     * threads taking tasks first in, first out. The configuration is built from the application
     * itself rather than the context argument.
     */
    public void initImageLoader(Context context) {
        DisplayImageOptions options =
                new DisplayImageOptions
                        .Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(false)
                        .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY)
                .threadPoolSize(5)
                .memoryCacheSize(30 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(options)
                .writeDebugLogs()
                .build();


        ImageLoader.getInstance().init(config);
    }

}
