/*
 * Performs one-time application setup in its constructor, in this order: it loads AppConfig from
 * the raw config resource, then builds the Room database and hands it to ReflectionFactory. It
 * then creates the header interceptor and initialises SingletonFactory with it and a logging
 * interceptor. The interceptor is kept in a field so that setAuthorization and updateDeviceInfo
 * can change headers later, which needs the constructor to have finished. Authentication failures
 * the interceptor reports come back through onHttpError.
 */
package elearning.qsxt;

import androidx.room.Room;
import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig;
import com.obrario.libbase.locator.ReflectionFactory;
import com.obrario.libbase.network.SingletonFactory;
import com.obrario.libbase.network.interceptor.AuthListener;
import com.obrario.libbase.network.interceptor.HeaderInterceptor;
import com.google.gson.Gson;

import edu.zalteno.qsxt.R;

import elearning.bean.request.DeviceInfo;
import elearning.bus.ErrorEvent;
import elearning.bus.EventBus;
import elearning.qsxt.common.AppDatabase;
import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.GlobalCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class AppInitializer {
    private HeaderInterceptor apiClient;

    public AppInitializer(Context context) {
        // 读取配置
        InputStream config = null;
        // Any failure while loading the config is swallowed and setup continues; the stream is
        // closed in finally whichever way loading ends.
        try {
            config = context.getResources().openRawResource(R.raw.config);
            AppConfig.load(config);
        } catch (Exception ignore) {
        } finally {
            if (config != null) {
                try {
                    config.close();
                } catch (IOException ignore) {
                }
            }
        }

        // 创建数据库
        ReflectionFactory.setTarget(Room.databaseBuilder(context, AppDatabase.class, "dbqsxt")
                .addMigrations(DatabaseMigrations.MIGRATION_4_5)
                .addMigrations(DatabaseMigrations.MIGRATION_5_6)
                .addMigrations(DatabaseMigrations.MIGRATION_6_7)
                .addMigrations(DatabaseMigrations.MIGRATION_7_8)
                .fallbackToDestructiveMigration()
                .build());

        // 初始化HTTP客户端，日志不输出请求头和内容，避免泄露token
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent-QS", "QSXT");
        // Serialised once here; updateDeviceInfo replaces it later with a fresh value.
        headers.put("Device-Info-QS", deviceInfoJson());

        // 注册HTTP拦截监听器
        apiClient = new HeaderInterceptor(headers, new AuthListener() {
            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onAuthFailed(int code, String rawJson) {
                // Only authentication failures are acted on; onResponse ignores ordinary
                // responses.
                onHttpError(code, rawJson);
            }
        });

        // Runs after AppConfig.load, so getEnvProperties reads the configuration loaded above.
        SingletonFactory.init(AppConfig.getEnvProperties(), apiClient, interceptor);
    }

    /**
     * 处理HTTP响应错误码
     * 1. 如果rawJson为空，根据缓存的token设置当前节点，没有token时删除匿名token
     * 2. 如果rawJson存在，发送一个错误事件
     *
     * @param code    code
     * @param rawJson rawJson
     */
    private void onHttpError(int code, String rawJson) {
        if (TextUtils.isEmpty(rawJson)) {
            // 根据缓存的登录token设置当前节点
            if (!TextUtils.isEmpty(LocalCacheUtils.getLoginToken())){
                AppGlobals.setCurrentNodeId(LocalCacheUtils.getLoginToken());
            }else {
                //未登录时把匿名token删除
                GlobalCache.remove("anonymous_token");
            }

        } else {
            // Any handler registered through EventBus for ErrorEvent receives this code on its own
            // scheduler.
            EventBus.post(new ErrorEvent(code));
        }
    }

    public void setAuthorization(String token) {
        // A null or empty token is sent to addHeader as an empty string.
        apiClient.addHeader("Authorization-QS", TextUtils.isEmpty(token) ? "" : token);
    }

    public void updateDeviceInfo() {
        apiClient.addHeader("Device-Info-QS", deviceInfoJson());
    }

    /**
     * Serialises a new DeviceInfo on each call rather than reusing one.
     */
    private String deviceInfoJson() {
        return new Gson().toJson(new DeviceInfo());
    }


}
