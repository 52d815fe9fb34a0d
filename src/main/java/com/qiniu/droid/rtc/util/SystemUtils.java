/*
 * Gathers static helpers that keep no state: screen size and orientation, app package data,
 * testing switches read from private shared preferences, string cleanup and checks, random ids,
 * the GL ES version, permission checks and a device label. The Context-based helpers query the
 * system on every call. getDeviceModel relies on pickValidName to drop generic maker names and on
 * stripControlChars, so its result holds only printable ASCII.
 */
package com.qiniu.droid.rtc.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.webrtc.StatsReport;

public final class SystemUtils {

    /**
     * Landscape means strictly wider than tall, so a square display counts as portrait.
     */
    public static boolean isLandscape(Context context) {
        Point size = getScreenSize(context);
        return size.x > size.y;
    }

    /**
     * Display.getSize needs API 13; the default display's size is read afresh on every call.
     */
    @TargetApi(13)
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Keeps only printable ASCII, codes 0x20 through 0x7E, and drops tabs, newlines, DEL and every
     * non-ASCII character. Example: a tab between a and b is removed, giving "ab". The input must
     * not be null.
     */
    public static String stripControlChars(String s) {
        StringBuilder sb = new StringBuilder();
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            char c = s.charAt(i);
            if (c > 0x1F && c < 0x7F) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getPackageName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, and this branch returns an empty string
            // rather than null.
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Both testing switches live in the same private preferences file under different keys, and
     * each reads false when its key is absent.
     */
    public static boolean isTestingEnvEnabled(Context context) {
        SharedPreferences sharedPref =
                context.getSharedPreferences("com.qiniu.rtn.testing", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("QNRTCTestingEnvEnabled", false);
    }

    public static boolean isRealTimeStatsEnabled(Context context) {
        SharedPreferences sharedUtils =
                context.getSharedPreferences("com.qiniu.rtn.testing", Context.MODE_PRIVATE);
        return sharedUtils.getBoolean("QNRTCRealTimeStatsEnabled", false);
    }

    public static String joinNonEmpty(String joinString, String extString) {
        // Example: ("a", "b") gives "a-b", while a null or empty second part returns the first
        // part unchanged.
        return TextUtils.isEmpty(extString) ? joinString : (joinString + "-" + extString);
    }

    public static long nextRandomLong() {
        Random random = new Random();
        return Math.abs(random.nextLong());
    }

    public static Map<String, String> statsReportToMap(StatsReport statsReport) {
        Map<String, String> map = new HashMap<String, String>();
        // An entry whose name repeats overwrites the earlier one, so the last value in the report
        // wins.
        for (StatsReport.Value value : statsReport.values) {
            map.put(value.name, value.value);
        }
        return map;
    }

    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // Accepts an optional sign, then digits, then an optional fraction that itself needs
        // digits: "-12.5" and "+3" pass, while ".5", "1." and "1e3" fail.
        String regExp = "^(\\-|\\+)?\\d+(\\.\\d+)?$";
        return str.matches(regExp);
    }

    // Returns null for generic chipset/vendor names or names already contained in the model.
    private static String pickValidName(String candidate, String model) {
        // Lowercases with the default locale and tests by prefix. The model test is a substring
        // match, so an empty candidate is rejected in every case, since every string contains it.
        String candidateLower = candidate.toLowerCase(Locale.getDefault());
        if (candidateLower.startsWith("unknown") ||
                candidateLower.startsWith("alps") ||
                candidateLower.startsWith("android") ||
                candidateLower.startsWith("sprd") ||
                candidateLower.startsWith("spreadtrum") ||
                candidateLower.startsWith("rockchip") ||
                candidateLower.startsWith("wondermedia") ||
                candidateLower.startsWith("mtk") ||
                candidateLower.startsWith("mt65") ||
                candidateLower.startsWith("nvidia") ||
                candidateLower.startsWith("brcm") ||
                candidateLower.startsWith("marvell") ||
                model.toLowerCase(Locale.getDefault()).contains(candidateLower)) {
            return null;
        }
        return candidate;
    }

    public static int getGlEsMajorVersion(Context context) {
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo config = activityManager.getDeviceConfigurationInfo();
        int reqGlEsVersion = config.reqGlEsVersion;
        // When no version is recorded, the method reports 1 instead of decoding the field.
        if (reqGlEsVersion != ConfigurationInfo.GL_ES_VERSION_UNDEFINED) {
            return extractMajorVersion(reqGlEsVersion);
        } else {
            return 1; // GLES version 1.
        }
    }

    // The major version is stored in the upper 16 bits.
    private static int extractMajorVersion(int glEsVersion) {
        // Example: 0x00030001 masks to 0x00030000 and shifts to 3; the minor part in the low bits
        // is discarded.
        return (glEsVersion & 0xffff0000) >> 16;
    }

    public static void ensureTrue(boolean isTrue) {
        if (!isTrue) {
            // Throws directly, so the check runs whether or not JVM assertions are enabled.
            throw new AssertionError("Expected condition to be true");
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context short-circuits to false; the check uses this process's pid and uid.
        return ((context != null) && (context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED));
    }

    public static String base64Decode(String base64) {
        try {
            // Malformed input returns null; the decoded bytes become a String in the platform
            // default charset.
            return new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String getSystemInfo() {
        return stripControlChars(
                ("os version:" + Build.VERSION.RELEASE
                        + ", Android SDK_INT:" + Build.VERSION.SDK_INT
                        + ", SoC Hardware:" + Build.HARDWARE).trim());
    }

    public static String generateId() {
        Random random = new Random();
        // Appends a random number from 0 to 998 to the millisecond clock with no padding, so the
        // length of the id varies.
        return "" + System.currentTimeMillis() + (random.nextInt(999));
    }

    public static boolean isAfterTodayStart(long mills) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // Zeroing the time fields gives local midnight of today in the default time zone; mills at
        // or after it return true.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Date date = now.getTime();
        return mills >= date.getTime();
    }

    // Return the General Information of the mobile phone
    public static String getDeviceModel() {
        final String model = Build.MODEL.trim();
        String manufacturer = Build.MANUFACTURER;
        manufacturer = manufacturer.trim();
        // The brand is tried only when the manufacturer is rejected; if both are rejected, the
        // result is the model alone.
        String aliasManufacturer = pickValidName(manufacturer, model);
        if (TextUtils.isEmpty(aliasManufacturer)) {
            aliasManufacturer = pickValidName(Build.BRAND.trim(), model);
        }
        final StringBuilder builder = new StringBuilder();
        if (aliasManufacturer != null) {
            builder.append(aliasManufacturer).append(" ");
        }
        builder.append(model);
        String device = builder.toString();
        // Example: maker "Foo" with model "X1 Pro" gives "Foo_X1_Pro"; with model "Foo X1" and a
        // brand also "Foo", both names are contained in the model, so the result is "Foo_X1".
        device = device.replace(" ", "_");
        return stripControlChars(device);
    }
}
