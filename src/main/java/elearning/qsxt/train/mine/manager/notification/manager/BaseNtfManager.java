/*
 * Turns a notification response into a NotificationResult and tracks the newest push time seen,
 * which PollNtfManager sends back on its next poll. The data array is read only when hr is 0, and
 * entries pushed after the current device time are dropped. Reads of the newest time take the
 * larger of lastDate and the cached value. Writes update both, and only when the new time is
 * larger than lastDate.
 */
package elearning.qsxt.train.mine.manager.notification.manager;

import static elearning.qsxt.train.mine.manager.notification.constant.NtfConstant.*;

import android.content.Context;

import elearning.common.utils.cache.UserCache;
import elearning.qsxt.common.App;
import elearning.qsxt.train.mine.manager.notification.model.Notification;
import elearning.qsxt.train.mine.manager.notification.model.NotificationResult;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses notification responses and keeps, per user, the push time of the newest notification
 * received in UserCache under "line_last_time_" plus the user id.
 */
public abstract class BaseNtfManager extends AbstractManager<NotificationResult> {

    public BaseNtfManager(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Returns the current user's id, which makes every cache key in this class per user; this
     * method does not consult the tag passed to the constructor.
     */
    protected String getTag() {
        return App.getUser().getId();
    }

    /**
     * Only this constructor loads lastDate from the cache; the two-argument one leaves it at
     * DEFAULT_LAST_DATE. The field initializer runs inside this(...), before getLastUpdateTime, so
     * it does not overwrite the loaded value.
     */
    public BaseNtfManager(Context context) {
        this(context, null);
        getLastUpdateTime(context);
    }

    private void getLastUpdateTime(Context context) {
        lastDate = getLastDateFromSp();
    }

    private long getLastDateFromSp() {
        return UserCache.getLong("line_last_time_" + getTag(), DEFAULT_LAST_DATE);
    }

    /**
     * Picks up a time stored by another instance; e.g. cache 9000 and field 4000 give 9000, and
     * the field is set to it.
     */
    protected long getNewLastDate() {
        long temp = getLastDateFromSp();
        lastDate = Math.max(temp, lastDate);
        return lastDate;
    }

    /**
     * Only strictly larger times are written, so seeing the same newest time again causes no cache
     * write.
     */
    protected void updateLastTime(long time) {
        if (time > lastDate) {
            lastDate = time;
            UserCache.cacheLong("line_last_time_" + getTag(), time);
        }
    }

    protected static final long DEFAULT_LAST_DATE = 0;
    private long lastDate = DEFAULT_LAST_DATE;

    @Override
    protected NotificationResult parse(String responseString) {
        NotificationResult result;
        try {
            result = new NotificationResult();
            JSONObject obj = new JSONObject(responseString);
            result.setHr(obj.getInt(HR));
            result.setMessage(obj.getString(MESSAGE));
            if (result.getHr() == 0) {
                List<Notification> ntfList = new ArrayList<Notification>();
                // Starting at 0 means an empty or fully filtered page writes nothing; e.g. push
                // times 3000 and 7000 plus one in the future keep two entries and leave 7000.
                long newestPushTime = DEFAULT_LAST_DATE;
                JSONObject jobj = new JSONObject(responseString);
                JSONArray array = jobj.getJSONArray(DATA);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Notification lm = new Notification();
                    lm.setId(ParserJSONUtil.getInt(ID, object));
                    lm.setContent(ParserJSONUtil.getString(CONTENT, object));
                    lm.setCustomType(ParserJSONUtil.getInt(CUSTOM_TYPE, object));
                    lm.setCustomValue(ParserJSONUtil.getString(CUSTOM_VALUE, object));
                    lm.setPushTime(ParserJSONUtil.getLong(PUSHED_TIME, object));
                    lm.setHasRead(ParserJSONUtil.getBoolean(HAS_READ, object));
                    if (isNtfLegal(lm)) {
                        ntfList.add(lm);
                        newestPushTime = Math.max(newestPushTime, lm.getPushTime());
                    }
                }
                result.setNtfList(ntfList);
                // Stores the newest push time received, and only when hr is 0.
                updateLastTime(newestPushTime);
            }
        } catch (Exception ex) {
            // Any failure, such as malformed JSON or a missing hr or message key, yields null
            // rather than a result with a non-zero hr.
            result = null;
        }
        return result;
    }

    protected boolean isNtfLegal(Notification ntf) {
        return ntf.getPushTime() <= System.currentTimeMillis();
    }
}
