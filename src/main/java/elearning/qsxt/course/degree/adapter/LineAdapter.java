/*
 * Renders notification rows, each with a content text and a publish time formatted by DateUtil.
 * The content is taken either straight from the notification body or from a JSON object parsed out
 * of that body, depending on the notification type.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.google.gson.Gson;

import edu.zalteno.qsxt.R;

import elearning.bean.response.SearchNotificationResponse;

import java.util.List;

public class LineAdapter extends BaseQuickAdapter<SearchNotificationResponse.Notification,BaseViewHolder> {

    protected Context context;

    public LineAdapter(int layoutResId, @Nullable List<SearchNotificationResponse.Notification> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchNotificationResponse.Notification notification) {
        // Type 0 carries plain text in its body. Any other type value carries JSON that Gson maps
        // onto NotificationBody, and that object's content is shown instead.
        switch (notification.getType()){
            case 0:
                baseViewHolder.setText(R.id.content,notification.getBody());
                break;
            default:
              // A new Gson instance is built each time a non-zero-type row is bound.
              SearchNotificationResponse.Notification.NotificationBody notificationBody = new Gson().fromJson(notification.getBody(), SearchNotificationResponse.Notification.NotificationBody.class);
              baseViewHolder.setText(R.id.content,notificationBody.getContent());
                break;
        }
        // This runs after either branch, so every row gets its time whatever its type.
        baseViewHolder.setText(com.kf5.sdk.R.id.time, DateUtil.getDetilTime(notification.getPublishTime()));
    }
}
