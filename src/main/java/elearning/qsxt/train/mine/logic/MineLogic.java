/*
 * Backs the personal-area screens by running each server request as a WorkerTask through asynReq
 * and reporting the outcome as a numeric message, sometimes carrying a Result. A fresh manager is
 * built per request from the stored Context. Shared state lives in App's user data, SPUtils
 * storage and the HelpCenterData singleton. Customer-service user calls go straight to UserInfoAPI
 * callbacks instead, and a failed create falls back to a login with the same parameters. Feedback
 * and replies upload every picture first and send the request only when all uploads give ids,
 * while deleteCache runs on the caller's thread.
 */
package elearning.qsxt.train.mine.logic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.kf5.sdk.system.init.UserInfoAPI;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.SafeJson;

import edu.zalteno.qsxt.train.R;

import elearning.common.framwork.logic.BaseLogic;
import elearning.common.utils.download.DownloadUtil;
import com.obrario.libcommon.utils.FileUtil;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.manager.GetBindInfoManager;
import elearning.qsxt.common.login.manager.SchoolListManager;
import elearning.qsxt.common.login.manager.StudentInfoManager;
import elearning.qsxt.common.login.model.PreStudentInfo;
import elearning.qsxt.common.login.model.School;
import elearning.qsxt.degree.find.live.manager.BooleanManager;
import elearning.qsxt.degree.more.news.manager.NewsDetailManager;
import elearning.qsxt.degree.more.news.manager.NewsListManager;
import elearning.qsxt.train.course.qanda.manager.UploadImageManager;
import elearning.qsxt.train.course.qanda.model.UploadImgResult;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;
import elearning.qsxt.train.mine.manager.CreateFeedbackManager;
import elearning.qsxt.train.mine.manager.GetHelpCenterManager;
import elearning.qsxt.train.mine.manager.GetKFUserManager;
import elearning.qsxt.train.mine.manager.ReplyFeedbackManager;
import elearning.qsxt.train.mine.manager.UpdatePersonManager;
import elearning.qsxt.train.mine.manager.notification.manager.GetNtfManager;
import elearning.qsxt.train.mine.manager.notification.model.Notification;
import elearning.qsxt.train.mine.manager.notification.model.NotificationResult;
import elearning.qsxt.train.mine.model.CloudKFUser;
import elearning.qsxt.train.mine.model.HelpCenter;
import elearning.qsxt.train.mine.model.HelpCenterData;
import elearning.qsxt.train.share.manager.ShareStoryManager;
import elearning.qsxt.train.share.model.ShareResult;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineLogic extends BaseLogic implements IMineLogic {

    /**
     * Used to build every manager and to read package info and resources.
     */
    private Context mContext;

    public MineLogic(Context context) {
        mContext = context;
    }

    /**
     * Blocking, so it is called only from worker tasks. It adds the Base64 image to the user's
     * base bundle and returns the server's image id as a string, or null when the upload returned
     * no data.
     */
    private String uploadImgSingle(String imgStr) {
        Bundle bundle = App.getUserBundle();
        bundle.putString("imgBase64", imgStr);
        Result<UploadImgResult> result = new UploadImageManager(mContext).getDataFromServer(bundle);
        return (result.getData() == null) ? null : "" + result.getData().getId();
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup throws.
     */
    protected String getVersion() {
        String version = "";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }

    @Override
    public void getHelpCenters(final Bundle bundle) {
        asynReq("getHelpCenters", new WorkerTask() {
            @Override
            public void run() {
                Result<List<HelpCenter>> result = new GetHelpCenterManager(mContext).getDataServerPriority(bundle);
                // The list goes into the singleton rather than the message; a null result stores
                // null.
                HelpCenterData.getInstance().setHelpCenterData((result != null) ? result.getData() : null);
                // Carries no payload, so receivers read the list from HelpCenterData.
                sendEmptyMessage(16387);
            }
        });
    }

    @Override
    public void getKFUser(final Bundle bundle) {
        asynReq("getKF5User", new WorkerTask() {
            @Override
            public void run() {
                Result<CloudKFUser> result = new GetKFUserManager(mContext).getDataFromServer(bundle);
                // The Result is forwarded as is, so receivers must handle a failed or empty one.
                sendMessage(16394, result);
            }
        });
    }

    @Override
    public void updateKFUser(final Bundle bundle, final String email, final String phone) {
        // The cloud update is started at once and does not wait for, or depend on, the backend
        // outcome below.
        final Map<String, String> params = new ArrayMap<>();
        params.put("email", email);
        params.put("phone", phone);
        // 在云服务器同步更新客服用户信息
        updateCloudUser(params);
        // 在后台更新用户信息
        asynReq("updateKFUser", new WorkerTask() {
            @Override
            public void run() {
                // Only the bundle goes to the backend. When it answers true, email and phone are
                // saved locally, and no message is sent in any case.
                Result<Boolean> result = new BooleanManager(mContext).getDataFromServer(bundle);
                if (result.getData() != null && result.getData()) {
                    SPUtils.saveUserEmail(email);
                    SPUtils.saveUserPhone(phone);
                    App.saveBindEmail(email);
                }
            }
        });
    }

    @Override
    public void createCloudUser(final Map<String, String> params) {
        // An error field of 0 stores the cloud token and id and sends 16404. Any other error value
        // retries as a login with the same params, and a transport failure sends 16405.
        UserInfoAPI.getInstance().createUser(params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = SafeJson.parseObj(result);
                int error = SafeJson.safeInt(obj, "error");
                if (error == 0) {
                    initCloudData(obj);
                    sendEmptyMessage(16404);
                } else {
                    loginCloudUser(params);
                }
            }

            @Override
            public void onFailure(String msg) {
                sendEmptyMessage(16405);
            }
        });
    }

    /**
     * Same success handling as createCloudUser, but every non-zero error or failure ends in 16405,
     * so the login is never retried.
     */
    private void loginCloudUser(final Map<String, String> params) {
        UserInfoAPI.getInstance().loginUser(params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = SafeJson.parseObj(result);
                int error = SafeJson.safeInt(obj, "error");
                if (error == 0) {
                    initCloudData(obj);
                    sendEmptyMessage(16404);
                } else {
                    sendEmptyMessage(16405);
                }
            }

            @Override
            public void onFailure(String msg) {
                sendEmptyMessage(16405);
            }
        });
    }

    /**
     * Fire-and-forget: both callbacks ignore the outcome, and no message is sent.
     */
    private void updateCloudUser(Map<String, String> params) {
        UserInfoAPI.getInstance().updateUser(params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // nothing to do
            }

            @Override
            public void onFailure(String msg) {
                // nothing to do
            }
        });
    }

    /**
     * Reads data.user from the response. Both getString and getInt run before either save, so a
     * missing or mistyped field throws, is logged, and leaves nothing stored. A missing user
     * object also stores nothing.
     */
    private static void initCloudData(JSONObject result) {
        try {
            JSONObject data = SafeJson.safeObject(result, "data");
            JSONObject user = SafeJson.safeObject(data, "user");
            if (user != null) {
                String userToken = user.getString("userToken");
                int uid = user.getInt("id");
                SPUtils.saveUserToken(userToken);
                SPUtils.saveUserId(uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getNotificaiton(final Bundle bundle, final boolean isUpdate) {
        asynReq("getNotificaiton", new WorkerTask() {
            @Override
            public void run() {
                // A missing payload still sends a Result, with null data.
                Result<NotificationResult> result = new GetNtfManager(mContext, "getNotificaiton").getDataServerPriority(bundle);
                Result<List<Notification>> rst = new Result<>();
                if (result.getData() != null) {
                    rst.setData(result.getData().getNtfList());
                }
                // isUpdate picks the message: true gives 16399 and false gives 16400.
                sendMessage(isUpdate ? 16399 : 16400, rst);
            }
        });
    }

    @Override
    public void getCacheSize() {
        asynReq("getCacheSize", new WorkerTask() {
            @Override
            public void run() {
                // Measures the whole resource root on external storage and reports the byte count
                // with 16391.
                long iSize = FileUtil.getFileSize(new File(ResourceFactory.BASE_PATH_ON_SDCARD_ROOT));

                Result<Long> result = new Result<>();
                result.setData(Long.valueOf(iSize));
                sendMessage(16391, result);
            }
        });
    }

    @Override
    public void deleteCache() {
        // Runs synchronously, so a caller on the UI thread blocks for the whole deletion.
        DownloadUtil.destory();

        FileUtil.deleteFile(new File(ResourceFactory.BASE_PATH_ON_SDCARD_ROOT));
        // Also removes the QingShuCache entries under the external storage root.
        FileUtil.deleteAllRelatedFiles(new File(Environment.getExternalStorageDirectory() + ""), "QingShuCache");

        // 16392 is sent only when the root directory is gone afterwards; if deletion leaves it
        // behind, no message is sent at all.
        if (!new File(ResourceFactory.BASE_PATH_ON_SDCARD_ROOT).exists()) {
            sendEmptyMessage(16392);
        }
    }

    @Override
    public void getSchoolList() {
        asynReq("getSchoolList", new WorkerTask() {
            @Override
            public void run() {
                Result<List<School>> result = new SchoolListManager(mContext).getDataServerPriority(null);
                // A list of zero or one school sends nothing, and neither does a non-zero hr. For
                // example, hr 0 with two schools sends 16393.
                if (result.getHr() == 0 && result.getData().size() > 1) {
                    sendMessage(16393, result);
                }
            }
        });

    }

    @Override
    public void getShareContent(final Bundle bundle) {
        asynReq("getShareContent", new WorkerTask() {
            @Override
            public void run() {
                Result<ShareResult> result = new ShareStoryManager(mContext).getDataFromServer(bundle);
                // The thumbnail is attached before sending, so the receiver gets a ready bitmap,
                // with the download done on the worker thread.
                getBitmap(result.getData());
                sendMessage(16401, result);
            }
        });
    }

    private void getBitmap(ShareResult shareResult) {
        if (shareResult != null && shareResult.getData() != null && !ListUtil.isEmpty(shareResult.getData().getImgs())) {
            Bitmap thumbBmp;

            // Only the first image is used.
            String iconUrl = shareResult.getData().getImgs().get(0);
            Bitmap bmp = null;
            try (InputStream in = new URL(iconUrl).openStream()) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An IOException from the URL or stream, or content that is no image, falls back to
            // the bundled share icon.
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_share);
            }

            // The thumbnail is always 150x150, whatever the source aspect ratio. The full-size
            // bitmap is recycled right after scaling, unless it already was 150x150 and is the
            // thumbnail itself.
            thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            shareResult.getData().setThumb(thumbBmp);
        }
    }

    @Override
    public void getStudentInfo() {
        asynReq("getStudentInfo", new WorkerTask() {
            @Override
            public void run() {
                Result<PreStudentInfo> rst = new StudentInfoManager(mContext).getDataFromServer(null);
                sendMessage(16389, rst);
            }
        });
    }

    @Override
    public void checkBindPhone() {
        asynReq("checkBindInfo", new WorkerTask() {
            @Override
            public void run() {
                GetBindInfoManager getBindInfoManager = new GetBindInfoManager(mContext);
                // A bound phone sends nothing; only the unbound case sends 16390.
                boolean isBindMobie = getBindInfoManager.isBindPhone(App.getUser().getLoginId());
                if (!isBindMobie) {
                    sendEmptyMessage(16390);
                }
            }
        });

    }

    @Override
    public void updatePersonInfo(final Bitmap avatar) {
        asynReq("UpdatePersonInfo", new WorkerTask() {
            @Override
            public void run() {
                // The avatar is uploaded as an ordinary image, and its id is then saved as the
                // user's avatar. A failed upload or a failed profile update both send 16403, and
                // success sends 16402.
                String imgStr = UploadImgManager.Bitmap2Base64Str(avatar);
                String id = uploadImgSingle(imgStr);
                if (TextUtils.isEmpty(id)) {
                    sendEmptyMessage(16403);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("userId", App.getUser().getId());
                bundle.putString("avatar", id);

                Result<Boolean> result = new UpdatePersonManager(mContext).getDataFromServer(bundle);
                boolean isSuccess = result.getData() != null && result.getData();
                sendEmptyMessage(isSuccess ? 16402 : 16403);
            }
        });
    }

    @Override
    public void getNewsListByType(final Bundle bundle, final String newscate, final int pageIndex) {
        asynReq("getNewsListByType_" + newscate, new WorkerTask() {
            @Override
            public void run() {
                NewsListManager newsListManager = new NewsListManager(mContext, newscate);
                // The first page (pageIndex 0) sends 32769, and any other page, for example 2,
                // sends 32770.
                int what = pageIndex == 0 ? 32769 : 32770;
                sendMessage(what, newsListManager.getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void getNewsDetail(final Bundle bundle, final String id) {
        asynReq("getNewsDetail_" + id, new WorkerTask() {
            @Override
            public void run() {
                int what = 32771;
                // The result is forwarded unchecked, as with the news list.
                sendMessage(what, new NewsDetailManager(mContext, id).getDataServerPriority(bundle));
            }
        });
    }

    /**
     * Uploads the pictures first; if any of them fails, nothing is sent and 16386 reports the
     * failure. 16385 reports success.
     */
    @Override
    public void submitFeedback(final String content, final List<String> picPathList) {
        // The timestamp gives every submission a distinct task name.
        asynReq("submitFeedback" + System.currentTimeMillis(), new WorkerTask() {
            @Override
            public void run() {
                ArrayList<String> imageIds = uploadPictures(picPathList);
                boolean success = false;
                // A null or empty picture list yields an empty, non-null list, so text-only
                // feedback is still sent.
                if (imageIds != null) {
                    Bundle bundle = App.getUserBundle();
                    bundle.putString("userId", App.getUser().getId());
                    bundle.putString("contact", App.getUser().getStudentPhone());
                    bundle.putString("content", content);
                    // Formed as "Android <release> <model> <versionName>"; when the version lookup
                    // fails, the string ends in a trailing space.
                    bundle.putString("systemInfo", "Android " + Build.VERSION.RELEASE + " " + Build.MODEL + " " + getVersion());
                    bundle.putStringArrayList("imageIds", imageIds);
                    Boolean data = new CreateFeedbackManager(mContext).getDataFromServer(bundle).getData();
                    success = data != null && data;
                }
                sendEmptyMessage(success ? 16385 : 16386);
            }
        });
    }

    /**
     * Same as submitFeedback, for a reply to feedback feedbackId: 16396 on success, 16397 on
     * failure.
     */
    @Override
    public void replyFeedback(final String feedbackId, final String content, final List<String> picPathList) {
        asynReq("replyFeedback" + System.currentTimeMillis(), new WorkerTask() {
            @Override
            public void run() {
                ArrayList<String> imageIds = uploadPictures(picPathList);
                boolean success = false;
                // Unlike submitFeedback, no contact or systemInfo is sent, only the target id in
                // feedId.
                if (imageIds != null) {
                    Bundle bundle = App.getUserBundle();
                    bundle.putString("userId", App.getUser().getId());
                    bundle.putString("feedId", feedbackId);
                    bundle.putString("content", content);
                    bundle.putStringArrayList("imageIds", imageIds);
                    Boolean data = new ReplyFeedbackManager(mContext).getDataFromServer(bundle).getData();
                    success = data != null && data;
                }
                sendEmptyMessage(success ? 16396 : 16397);
            }
        });
    }

    /**
     * Returns the ids of the uploaded pictures, in order, or null when any picture cannot be read
     * or uploaded.
     */
    private ArrayList<String> uploadPictures(List<String> picPathList) {
        ArrayList<String> imageIds = new ArrayList<String>();
        if (!ListUtil.isEmpty(picPathList)) {
            for (String path : picPathList) {
                // Each picture is read with a limit of 500 * 1024 = 512000. An unreadable picture
                // gives null, which stops the loop like a failed upload.
                Bitmap bitmap = UploadImgManager.revitionImageSize(path, 500 * 1024);
                String id = bitmap == null ? null : uploadImgSingle(UploadImgManager.Bitmap2Base64Str(bitmap));
                if (TextUtils.isEmpty(id)) {
                    // The first failure discards the ids already gathered, so no partial id list
                    // reaches a request.
                    return null;
                }
                imageIds.add(id);
            }
        }
        return imageIds;
    }

}
