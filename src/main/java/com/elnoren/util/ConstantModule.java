/*
 * Holds application-wide settings as public static mutable fields, with no setup code of its own;
 * other code assigns and reads them directly. Strings, Uris and the File start as null. Ints start
 * at 0, except LoginSchoolId. Booleans start as false, except the two initialised to true.
 */
package com.elnoren.util;

import android.net.Uri;

import java.io.File;

/**
 * Abstract with nothing to implement, so it is used only through its static fields.
 */
public abstract class ConstantModule {

    public static String USER_ROOT_DIR,APP_ROOT_DIR,updateXmlName,subFolderRelativePath,packageName,ProviderPackage,BookDownloadManagerAction;
    public static String SS_VER,cloudServer,syName,HostActivityAction,LoginActivityAction,SettingsActivityAction;
    public static String LoginName,LoginPw,PathRequestActivityAction,SSVideoPlayerAction,InstallAppAction,RSSDownloadServiceAction;
    public static String BOOK_DOWNLOADED_ACTION,WidgetUpdateAction,BookUploadManagerAction,HttpServerAction;
    /**
     * LoginSchoolId starts at -1 rather than the int default of 0; SettingsActivityItemAccount
     * starts at 0.
     */
    public static int LoginSchoolId=-1,SettingsActivityItemAccount;
    public static Uri RecentProviderModel_RECENT_BOOKS_URI,RecentProviderModel_RECENT_BOOKS_URI_TOP;
    public static String USER_AGENT;
    public static File homeFolder;
    public static boolean isUseBaiduModule=true,isAutoRetryDownload=true,isReisterShuCangShow=false;
    public static Uri ClassifiesProviderModel_CLASSIFY_BY_ID_URI,ClassifiesProviderModel_ALL_CLASSIFYS_URI;
    public static Uri ClassifiesProviderModel_SINGLE_DEFAULT_NAME_TYPE_URI,ClassifiesProviderModel_SINGLE_UUID_URI;
    public static String provider_package_name,bookShareAction;
    public static Uri CourseProviderModel_ALL_COURSE_URI,CourseProviderModel_COURSE_BY_ID_URI;
    public static Uri BooksProviderModel_ALL_BOOKS_URI,BooksProviderModel_BOOK_BY_ID_URI;
    public static Uri BooksProviderModel_BOOK_BY_MD5_URI,BooksProviderModel_BOOK_BY_PATH_URI;

    public static Uri ShlefProviderModel_ALL_BOOKS_URI,ShlefProviderModel_BOOK_BY_ID_URI;
    public static Uri ShlefProviderModel_ALL_BOOKS_URI_S,ShlefProviderModel_BOOK_BY_ID_URI_S;
    public static boolean isLibrary=false,isMirror = false,oneUserDb =false,supportBookShare=false;
}
