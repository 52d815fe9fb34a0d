/*
 * Sets up app-wide infrastructure in a fixed order: it loads the build config from a raw resource,
 * builds the Room database, and sets up the HTTP layer with a logging interceptor and a token
 * interceptor that carries custom headers. AppBuildConfig must be initialised before its config
 * map is read as the URL table, so the resource load comes first. Header changes made after
 * startup, such as a new token or refreshed device info, go through the same interceptor instance.
 * Token failures reported by the interceptor lead either to a silent token refresh or to a
 * re-login dialog on the topmost activity.
 */
package elearning.qsxt;

import androidx.room.Room;
import android.content.Context;
import android.text.TextUtils;

import com.obrario.libbase.config.AppBuildConfig;
import com.obrario.libbase.db.DatabaseManager;
import com.obrario.libbase.http.HttpManager;
import com.obrario.libbase.http.auth.AuthHandler;
import com.obrario.libbase.http.auth.TokenInterceptor;
import com.google.gson.Gson;

import edu.zalteno.qsxt.R;

import elearning.bean.request.DeviceInfo;
import elearning.common.framwork.controller.BaseActivity;
import elearning.common.utils.cache.GlobalCache;
import elearning.common.utils.download.DownloadUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.AppDatabase;
import elearning.qsxt.common.dialog.AlertDialog;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.utils.LocalCacheUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class AppConfig {

    /**
     * Names of custom request headers; DEVICE_INFO_QS is also the key that saveUserAgentQS
     * overwrites.
     */
    public static final String DEVICE_INFO_QS = "Device-Info-QS";
    public static final String USER_AGENT_QS = "User-Agent-QS";

    /**
     * Initial header map handed to the TokenInterceptor; later header changes are made through
     * tokenInterceptor.addAddHeaders, not through this map.
     */
    private Map<String, String> addHeaders;
    private TokenInterceptor tokenInterceptor;

    public AppConfig(Context context) {
        // 从配置文件更新配置数据
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.config);
            // Any exception while opening or reading the resource is caught and ignored, and setup
            // continues with whatever AppBuildConfig holds.
            AppBuildConfig.init(is);
        } catch (Exception x) {
        } finally {
            // Closing happens in finally, so the stream is released whether init succeeded or
            // threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // 初始化数据库框架
        DatabaseManager.init(
                Room.databaseBuilder(
                        context,
                        AppDatabase.class,
                        "dbqsxt")
                        .fallbackToDestructiveMigration()
                        .build());

        // 网络服务的日志拦截器（不记录请求头和请求体，避免token写入日志）
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // 添加自定义请求头
        addHeaders = new HashMap<>();
        addHeaders.put(USER_AGENT_QS, "QSXT");
        // A fresh DeviceInfo is serialised to JSON at startup; saveUserAgentQS recomputes it
        // later.
        addHeaders.put(DEVICE_INFO_QS, getDeviceInfoQS());

        // 添加token拦截器
        tokenInterceptor = new TokenInterceptor(addHeaders, new AuthHandler() {

            // Successful responses need no handling here.
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFault(int statusCode, String errorMessage) {
                // The error message is passed in as the second argument of onTokenAction, and
                // whether it is empty decides which branch runs there.
                onTokenAction(statusCode, errorMessage);
            }
        });

        // URL映射表
        Map<String, String> urlMap = AppBuildConfig.getConfigMap();

        // 初始化网络框架
        HttpManager.init(urlMap, tokenInterceptor, logger);
    }

    /**
     * The second parameter receives the interceptor's error message. An empty message means a
     * quiet token refresh, and a non-empty one means the user is asked to log in again.
     */
    private void onTokenAction(final int code, String token){
        if (TextUtils.isEmpty(token)) {
            // token失效后不退出应用，而是继续取得token
            if (!TextUtils.isEmpty(LocalCacheUtils.getLoginToken())) {
                // Rebuilds the session token from the cached login token.
                App.initToken(LocalCacheUtils.getLoginToken());
            } else {
                // With no login token cached, the cached anonymous token entry is dropped.
                GlobalCache.clearCache("anonymous_token");
            }
        } else {
            // 获取当前展示的Activity
            final BasicActivity activity = (BasicActivity)BaseActivity.mActivityStack.get(BaseActivity.mActivityStack.size() - 1);
            if (activity == null) return;
            // Dialog and view work is posted to the activity's UI thread, since views may only be
            // touched there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 提示重新登录
                    String tips;
                    // One specific status code selects token_error_tips; every other code shows
                    // relogin_tips.
                    if (code == -2004318080) {
                        tips = activity.getResources().getString(R.string.token_error_tips);
                    } else {
                        tips = activity.getResources().getString(R.string.relogin_tips);
                    }
                    AlertDialog noticeDialog = new AlertDialog(activity, tips, new AlertDialog.CustomDialogListener() {
                        @Override
                        public void positive() {
                            // Confirming the dialog quits through the activity's quit().
                            activity.quit();
                        }
                    });
                    // 停止下载
                    DownloadUtil.destory();
                    noticeDialog.show();
                }
            });
        }
    }

    /**
     * 保存token并更新到token拦截器
     * @param token
     */
    public void saveToken(String token){
        // A null or empty token is sent as an empty Authorization-QS value rather than removing
        // the header.
        tokenInterceptor.addAddHeaders("Authorization-QS", TextUtils.isEmpty(token) ? "" : token);
    }

    /**
     * 更新设备信息到token拦截器
     */
    public void saveUserAgentQS(){
        // Builds a new DeviceInfo JSON and replaces the DEVICE_INFO_QS header value.
        tokenInterceptor.addAddHeaders(DEVICE_INFO_QS, getDeviceInfoQS());
    }

    private String getDeviceInfoQS() {
        // A new Gson instance is created on every call.
        return new Gson().toJson(new DeviceInfo());
    }
}
