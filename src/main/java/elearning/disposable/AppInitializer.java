/*
 * Sets up shared infrastructure at construction: it loads the raw config, builds the Room database
 * and registers it in three places, then creates one header interceptor that both the service
 * factory and the HTTP manager use. The interceptor's callback syncs a server clock from response
 * Date headers and sends 401 responses to handleUnauthorized on the main thread. setAuthorization
 * and updateDeviceInfoHeader later change headers on that shared interceptor.
 */
package elearning.disposable;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.config.AppConfig;
import app.locator.ServiceLocator;
import app.net.ServiceFactory;
import app.net.interceptor.HeaderInterceptor;
import app.net.interceptor.NetworkCallback;
import com.google.gson.Gson;
import com.obrario.libbase.db.DatabaseManager;
import com.obrario.libbase.http.HttpManager;
import com.obrario.libbase.locator.ReflectionFactory;

import elearning.CApplication;
import elearning.bean.request.DeviceInfo;
import elearning.event.EventBus;
import elearning.event.IntEvent;
import elearning.qsxt.common.AppDatabase;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.cache.ServerTime;
import elearning.qsxt.utils.r.LogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class AppInitializer {
  /**
   * Despite its name, this is the header interceptor that both HTTP stacks share.
   */
  private final HeaderInterceptor httpClient;

  public AppInitializer(Context context) {
    // Any failure opening or parsing the config is swallowed, so construction continues with
    // whatever AppConfig already holds.
    try (InputStream is = context.getResources().openRawResource(R.raw.config)) {
      AppConfig.load(is);
    } catch (Exception e) {
      //ignore
    }

    //创建数据库
    RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(context, AppDatabase.class, "dbqsxt");
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_4_5);
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_5_6);
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_6_7);
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_7_8);
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_8_9);
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_9_10);
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_10_11);
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_11_12);
    databaseBuilder.addMigrations(DatabaseMigrations.MIGRATION_12_13);
    // Migrations step one version at a time from 4 to 13. With no matching path, Room drops and
    // recreates the tables, which loses local data.
    AppDatabase database = databaseBuilder.fallbackToDestructiveMigration().build();
    ServiceLocator.setTarget(database);
    ReflectionFactory.setTarget(database);
    DatabaseManager.init(database);

    //API 通用HTTP 客户端
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    // BASIC logs only request lines and response codes, without headers or bodies.
    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

    Map<String, String> commonHeaders = new HashMap<>();
    commonHeaders.put("User-Agent-QS", "MDJY");
    // This value is captured once here and stays stale until updateDeviceInfoHeader replaces it.
    commonHeaders.put("Device-Info-QS", deviceInfoJson());
    httpClient = new HeaderInterceptor(commonHeaders, new NetworkCallback() {
      @Override
      public void handleResponse(Response response) {
        // The clock is adjusted only while ServerTime reports local time. It is skipped when the
        // Date header is missing or can't be parsed.
        if (ServerTime.isLocalTime()) {
          Date date = response.headers().getDate("Date");
          if (date != null) {
            ServerTime.setServerTime(date.getTime());
          }
        }
      }

      @Override
      public void handleFailure(Response response, Request request) {
        try {
          if (response.code() == 401) {
            String authHeader = response.headers().get("Authorization-QS-Code");
            // A missing or empty code becomes -1. A non-numeric code throws, the catch below logs
            // it, and no unauthorized handling runs.
            int code = TextUtils.isEmpty(authHeader) ? -1 : Integer.valueOf(authHeader);
            handleUnauthorized(code, request.header("Authorization-QS"));
          }
          else {
            LogHelper.error("httpTag", request.url() + "  " + response.code());
          }
        } catch (Exception e) {
          LogHelper.error("httpTag", e.getMessage());
        }
      }
    });
    ServiceFactory.init(AppConfig.getEnvProperties(), httpClient, interceptor);
    HttpManager.init(AppConfig.getEnvProperties(), httpClient, interceptor);
  }

  private String deviceInfoJson() {
    Gson gson = new Gson();
    DeviceInfo deviceInfo = new DeviceInfo();
    return gson.toJson(deviceInfo);
  }

  /**
   * For a 401 there are three cases. If the request carried no token, the current token is pushed
   * into the headers. If the token matches for an anonymous user, the session is reset. If it
   * matches for a signed-in user, an IntEvent with the server code is posted. A token that no
   * longer matches is ignored as stale.
   */
  private void handleUnauthorized(final int code, final String authorization) {
    //在主线程上运行
    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
      @Override
      public void run() {
        if (TextUtils.isEmpty(authorization)) {
          CApplication.getAppComponent().setAuthorization(UserManager.getInstance().getToken());
        }
        else if (UserManager.getInstance().isAnonymous()) {
          if (authorization.equals(UserManager.getInstance().getToken())) {
            UserManager.getInstance().resetSession();
          }
        }
        else {
          if (authorization.equals(UserManager.getInstance().getToken())) {
            EventBus.post(new IntEvent(code));
          }
        }
      }
    });
  }

  public void setAuthorization(String token) {
    // A null or empty token stores an empty header value rather than removing the header.
    httpClient.putHeader("Authorization-QS", TextUtils.isEmpty(token) ? "" : token);
  }

  public void updateDeviceInfoHeader() {
    httpClient.putHeader("Device-Info-QS", deviceInfoJson());
  }
}
