/*
 * Records how long a page was shown and uploads those records in batches. startBehavior stamps a
 * page name and a start time. endBehavior computes the duration, turns the record into JSON
 * carrying the current user's id and school symbol, and queues it through EventDBUtil. upload
 * schedules uploadAction as a worker task; that task posts up to 100 pending rows as one JSON
 * array and deletes those rows only when the response state is OK. The single shared instance
 * holds one current Behavior, so a second startBehavior before endBehavior replaces the first
 * record.
 */
package elearning.qsxt.common.collection.manager;

import android.content.Context;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import elearning.qsxt.common.App;
import elearning.qsxt.common.collection.db.EventDBUtil;
import elearning.qsxt.common.collection.model.Behavior;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.url.QsUrl;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户行为数据收集
 */
public class BehaviorManager {

    private static BehaviorManager instance        = null;
    private        Behavior        behavior        = null;
    private        EventDBUtil     eventDBUtil     = null;

    private BehaviorManager(Context context) {
        eventDBUtil = new EventDBUtil(context);
    }

    /**
     * Lazy creation without locking. Whichever overload runs first decides the Context, and later
     * calls ignore theirs.
     */
    public static BehaviorManager getInstance() {
        if (instance == null) {
            instance = new BehaviorManager(App.getApplicationContext());
        }
        return instance;
    }

    public static BehaviorManager getInstance(Context context) {
        if (instance == null) {
            instance = new BehaviorManager(context);
        }
        return instance;
    }

    public void startBehavior(String pageName){
        behavior = new Behavior() ;
        behavior.setPageName(pageName);
        behavior.setCreatedDate(System.currentTimeMillis());
    }

    public void endBehavior(){
        // Skips the insert if startBehavior never ran. The record is not cleared afterwards, so a
        // second endBehavior stores it again with a recomputed duration.
        if(behavior != null && behavior.getCreatedDate() != 0) {
            behavior.setDurstioin();
            JSONObject jsonObject = generateJsonObject(behavior);
            // A failed conversion passes null, which insert rejects by returning false, so that
            // record is not stored.
            eventDBUtil.insert(jsonObject == null ? null : jsonObject.toString());
        }
    }

    /*
    * 将Behavior 转换为JSONObject, 失败时返回null
    * */
    private JSONObject generateJsonObject(Behavior behavior){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            // If App.getUser returns null, user.getId throws; the catch below then turns the whole
            // record into null.
            User user = App.getUser();
            jsonObject.put("userId",user.getId());
            jsonObject.put("schoolSymbol",user.getSchoolSymbol());
            jsonObject.put("pageName",behavior.getPageName());
            jsonObject.put("duration",behavior.getDurstioin());
            jsonObject.put("createdDate",behavior.getCreatedDate());
            jsonObject.put("clientType","Android");

        }catch (Exception e){
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * 上传本地未上传事件
     */
    public void onAppStart() {
        // onAppStart and onAppClose both call upload, so each one schedules a single upload
        // attempt.
        upload();
    }

    /**
     * 上传本地未上传事件
     */
    public void onAppClose() {
        upload();
    }


    /**
     * 上传本地未上传事件
     */
    public void upload() {

        ThreadProvider.getInstance().scheduleTask("collection", new WorkerTask() {

            @Override
            public void run() {
                uploadAction();
            }
        }, 1000);
    }


    /**
     * 上传本地未上传事件
     */
    public boolean uploadAction() {

        HashMap<Integer, String> hashmap = eventDBUtil.get();

        Set<Integer> idSet = hashmap.keySet();

        JSONArray jsonArray = new JSONArray();

        for (Integer id : idSet) {
            try {
                // A row whose text is not valid JSON is left out of the array, but its id stays in
                // idSet, so it is deleted with the rest after a successful post.
                jsonArray.put(new JSONObject(hashmap.get(id)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            // An empty batch is still posted, as "[]". Any exception, including one from the post,
            // returns false and keeps the rows for a later attempt.
            ResponseInfo responseInfo = CSInteraction.getInstance().post(QsUrl.getUserBehaviorURL(), new ReqParams(ReqParams.ParamType.JSON, jsonArray.toString()));

            if (responseInfo.responseState == ResponseInfo.State.OK) {
                // Deletes exactly the ids that were read, so rows inserted during the post wait
                // for the next upload. The true result does not reflect whether this delete
                // succeeded.
                eventDBUtil.delete(idSet);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean hasUploadEvent() {
        return eventDBUtil.getCount() > 0;//有未上传事件
    }

}
