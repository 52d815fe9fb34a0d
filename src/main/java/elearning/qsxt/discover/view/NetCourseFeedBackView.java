/*
 * Shows like and dislike controls for a course item and sends the user's choice to the server.
 * bindData loads the current flags, count and content id. A click disables the tapped container,
 * submits an action code chosen from the current state and may log an analytics event. The result
 * callback re-enables the container, updates the flags, count and icons on success, and shows a
 * toast.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.CatalogDetailResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.behavior.BehaviorRelatedManager;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.analytics.CrashLogger;

import java.util.ArrayList;

public class NetCourseFeedBackView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in the constructor; these fields are package-private so the
     * binding class can assign them.
     */
    RelativeLayout thumbsUpContainer;
    RelativeLayout thumbsDownContainer;
    ImageView thumbsUpClickedImg;
    ImageView thumbsUpUnClickedImg;
    TextView thumbsUpCount;
    ImageView thumbsDownClickedImg;
    ImageView thumbsDownUnClickedImg;

    private String contentId;
    private int thumbsUpNum = 0;
    private int contentType;
    private boolean thumbsUp;
    private boolean thumbsDown;
    private String moduleId;
    private String parentId;
    private String ownerId;

    public NetCourseFeedBackView(Context context) {
        this(context, null);
    }

    public NetCourseFeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before binding, because the bindings look up ids
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.net_course_feed_back_view, this);
        ButterKnife.bind(this);
    }

    /**
     * bindData must run before any click so that contentId and contentType are set for the
     * request.
     */
    public void bindData(CatalogDetailResponse response, int contentType) {
        this.thumbsUp = response.isHasThumbsUp();
        this.thumbsDown = response.isHasThumbsDown();
        this.thumbsUpNum = response.getThumbsUpNum();
        this.contentId = response.getId();
        this.contentType = contentType;
        refreshViews();
    }

    private void refreshViews() {
        updateUpIcons();
        updateDownIcons();
    }

    /**
     * The container stays unclickable until the server result arrives, so a second tap cannot send
     * a conflicting action. Example: with thumbsUp false, a tap on the like container sends 61;
     * with it true, it sends 62.
     */
    public void onViewClick(View view) {
        String action = "";
        switch (view.getId()) {
            case R.id.thumbs_down_container:
                thumbsDownContainer.setClickable(false);
                sendFeedback(thumbsDown ? 72 : 71);
                action = thumbsDown ? "CancelDislike" : "Dislike";
                break;
            case R.id.thumbs_up_container:
                thumbsUpContainer.setClickable(false);
                sendFeedback(thumbsUp ? 62 : 61);
                action = thumbsUp ? "CancelLike" : "Like";
                break;
        }
        // The event is logged as soon as the request is sent, without waiting for its result, and
        // only when every course id from setCourseInfo is non-empty.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(moduleId))
            CrashLogger.release(PageTracker.getInstance().buildFeedbackEvent(parentId, action, moduleId, ownerId));
    }

    private void sendFeedback(final int action) {
        // Success and error both reach handleFeedbackResult with the same code, so the container
        // is re-enabled either way.
        BehaviorRelatedManager.getInstance().submitFeedback(buildFeedbackRequest(action), new BehaviorRelatedManager.BehaviorCallback() {
            @Override
            public void onError(String error) {
                handleFeedbackResult(action, false);
            }

            @Override
            public void onSuccess() {
                handleFeedbackResult(action, true);
            }
        });
    }

    private FeedbackRequest buildFeedbackRequest(int action) {
        // Wraps a single content item that carries the action code and the content id.
        FeedbackRequest re = new FeedbackRequest(0, 0);
        FeedbackRequest.ContentItem contentItem = new FeedbackRequest.ContentItem();
        ArrayList<FeedbackRequest.ContentItem> contentList = new ArrayList<>();

        contentItem.setAction(action);
        contentItem.setId(contentId);
        contentList.add(contentItem);

        re.setContentList(contentList);
        re.setContentType(contentType);
        return re;
    }

    private void handleFeedbackResult(int action, boolean success) {
        // Stays the generic error message unless the action succeeds.
        int msgId = R.string.operation_error;
        switch (action) {
            case 61: //点赞
                thumbsUpContainer.setClickable(true);
                if (success) {
                    msgId = R.string.thumbs_up_success;
                    thumbsUp = true;
                    // A like clears any dislike, which is why both icon sets refresh.
                    thumbsDown = false;
                    thumbsUpNum++;
                    updateUpIcons();
                    updateDownIcons();
                }
                break;
            case 62: //取消点赞
                thumbsUpContainer.setClickable(true);
                if (success) {
                    msgId = R.string.thumbs_up_cancel_success;
                    thumbsUp = false;
                    // The count never drops below zero.
                    if (thumbsUpNum > 0)
                        thumbsUpNum--;
                    updateUpIcons();
                }
                break;
            case 71: //点踩
                thumbsDownContainer.setClickable(true);
                if (success) {
                    msgId = R.string.thumbs_down_success;
                    // A dislike removes the user's like and takes one off the count only when that
                    // like was set.
                    if (thumbsUpNum > 0 && thumbsUp) {
                        thumbsUpNum--;
                    }
                    thumbsUp = false;
                    thumbsDown = true;
                    updateUpIcons();
                    updateDownIcons();
                }
                break;
            case 72: //取消点踩
                thumbsDownContainer.setClickable(true);
                if (success) {
                    msgId = R.string.thumbs_down_cancel_success;
                    thumbsDown = false;
                    updateDownIcons();
                }
                break;
        }
        // A network error message takes the place of the result message, even after a success.
        ToastUtil.toast(getContext(), getResources().getString(NetReceiver.isNetworkError(CApplication.getAppContext()) ? R.string.net_error : msgId));
    }

    private void updateUpIcons() {
        thumbsUpClickedImg.setVisibility(thumbsUp ? VISIBLE : GONE);
        thumbsUpUnClickedImg.setVisibility(thumbsUp ? GONE : VISIBLE);
        // With no likes, a fixed label replaces the count.
        thumbsUpCount.setText(thumbsUpNum > 0 ? String.valueOf(thumbsUpNum) : ResourceUtils.getString(R.string.detail_thumbs_up));
    }

    private void updateDownIcons() {
        thumbsDownClickedImg.setVisibility(thumbsDown ? VISIBLE : GONE);
        thumbsDownUnClickedImg.setVisibility(thumbsDown ? GONE : VISIBLE);
    }

    /**
     * Used only for the analytics event in onViewClick; any empty value stops the event from being
     * logged.
     */
    public void setCourseInfo(String parentId, String ownerId, String moduleId) {
        this.parentId = parentId;
        this.ownerId = ownerId;
        this.moduleId = moduleId;
    }
}
