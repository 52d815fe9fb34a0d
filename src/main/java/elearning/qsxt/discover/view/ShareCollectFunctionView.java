/*
 * Shows like, dislike, collect and share buttons for one catalog entry and keeps their icons and
 * like count in step with the server. setData or updateCatalog copies the flags and count from the
 * response into local fields and redraws everything. A click on a container becomes a feedback
 * action code, and the local fields are toggled and redrawn only after that request succeeds. Like
 * and dislike are kept mutually exclusive locally, and share skips the request and goes straight
 * to the listener.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.qsxt.behavior.BehaviorRelatedManager;

import java.util.ArrayList;

/**
 * 分享收藏组件
 */

public class ShareCollectFunctionView extends LinearLayout {


    @BindView(R.id.like_click_icon)
    ImageView likeClickIcon;


    @BindView(R.id.unlike_click_icon)
    ImageView unlikeClickIcon;


    @BindView(R.id.collect_click_icon)
    ImageView collectClickIcon;

    @BindView(R.id.like_number)
    TextView likeNumber;


    /**
     * Source of the initial state and of the id sent with feedback; clicks do nothing until it is
     * set.
     */
    private CatalogDetailResponse catalog;


    private ShareClickListener shareListener;
    //点赞状态数据
    private boolean likeSelected;

    //踩状态数据
    private boolean unlikeSelected;

    //收藏状态数据
    private boolean collected;

    //点赞数量,默认0
    private int likeCount = 0;

    /**
     * The caller's content type, translated into the feedback API's type in buildFeedbackRequest.
     */
    private int contentType;


    public ShareCollectFunctionView(Context context) {
        this(context, null);
    }

    public ShareCollectFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.share_and_collect_layout, this);
        ButterKnife.bind(this);
    }


    public void setData(CatalogDetailResponse catalogDetailResponse, int contentType, ShareClickListener listener) {
        catalog = catalogDetailResponse;
        this.contentType = contentType;
        shareListener = listener;
        // Loading must come before refreshing, because refreshAll reads only the local fields, not
        // the response.
        loadFromResponse();
        refreshAll();
    }

    private void loadFromResponse() {
        // With a null response the previous local state is kept and simply redrawn.
        if (catalog != null) {
            likeCount = catalog.getThumbsUpNum();
            likeSelected = catalog.isHasThumbsUp();
            unlikeSelected = catalog.isHasThumbsDown();
            collected = catalog.isCollected();
        }
    }


    private void refreshAll() {
        refreshLikeView();
        refreshUnlikeView();
        refreshCollectView();
    }


    /**
     * Needs a non-null catalog, and it does not redraw the icon, so callers must call
     * refreshCollectView afterwards to show the change.
     */
    public void setCollected(boolean collected) {
        catalog.setCollected(collected);
        this.collected = collected;
    }


    private void refreshLikeView() {
        // A count of zero or less shows the thumbs_up label instead of a number.
        String likeText = (likeCount <= 0 ? getContext().getResources().getString(R.string.thumbs_up)
                : likeCount + "");
        likeNumber.setText(likeText);
        likeClickIcon.setImageResource(likeSelected ? R.drawable.discover_like_clicked : R.drawable.discover_like_icon);
    }

    private void refreshUnlikeView() {
        unlikeClickIcon.setImageResource(unlikeSelected ? R.drawable.discover_unlike_clicked : R.drawable.discover_unlike_icon);
    }

    public void refreshCollectView() {
        collectClickIcon.setImageResource(collected ? R.drawable.discover_collect_clicked : R.drawable.discover_collect);
    }

    @OnClick({R.id.like_container, R.id.unlike_container, R.id.collect_container, R.id.share_contiainer})
    public void onFunctionClick(View view) {
        if (catalog == null) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.like_container:
                // The same like code 6 is sent whether the like is being set or cleared; dislike
                // likewise always sends 7.
                sendFeedback(6, id);
                break;
            case R.id.unlike_container:
                sendFeedback(7, id);
                break;
            case R.id.collect_container:
                //3 取消收藏, 2 收藏
                sendFeedback(collected ? 3 : 2, id);
                break;
            case R.id.share_contiainer:
                if (shareListener != null) {
                    shareListener.onShareClick();
                }
                break;
        }

    }

    public void sendFeedback(final int action, final int viewId) {
        final FeedbackRequest feedbackRequest = buildFeedbackRequest(action);
        BehaviorRelatedManager.getInstance().submitFeedback(feedbackRequest, new BehaviorRelatedManager.BehaviorCallback() {
            @Override
            public void onSuccess() {
                // onFeedbackSuccess must run before toggleLocal, because for collect it sets the
                // new flag that toggleLocal's refresh then draws.
                onFeedbackSuccess(viewId, action);
                toggleLocal(viewId);
            }

            @Override
            public void onError(String errorMsg) {
                // Local state stays unchanged on error, so the user sees no toggle.
                ToastUtil.toast(getContext(), getErrorMessage(viewId));
            }
        });
    }

    public void onFeedbackSuccess(int viewId, int action) {
        switch (viewId) {
            case R.id.collect_container:
                //动作2为收藏
                collected = action == 2;
                ToastUtil.toast(getContext(), getResources().getString(collected ? R.string.collect_success : R.string.cancel_collect_success));
                break;
        }
    }


    public String getErrorMessage(int viewId) {
        // A network failure takes priority over every other message; otherwise, for collect,
        // collected still holds the value from before the request, so true means the uncollect
        // attempt failed.
        return NetReceiver.isNetworkError(getContext()) ? getResources().getString(R.string.net_fail) :
                (
                        viewId == R.id.collect_container ? getResources().getString(collected ? R.string.cancel_collect_failed : R.string.collect_failed)
                                : getResources().getString(R.string.api_error_tips));
    }

    public void toggleLocal(int viewId) {
        switch (viewId) {
            case R.id.like_container:
                likeSelected = !likeSelected;
                //更新点赞数量
                updateLikeCount();
                refreshLikeView();
                //点赞和点踩状态互斥
                if (likeSelected) {
                    unlikeSelected = false;
                    refreshUnlikeView();
                }
                break;
            case R.id.unlike_container:
                unlikeSelected = !unlikeSelected;
                refreshUnlikeView();
                // If dislike becomes selected while like was on, like is dropped and the count
                // goes down by one, e.g. 10 becomes 9.
                if (unlikeSelected && likeSelected) {
                    likeSelected = false;
                    updateLikeCount();
                    refreshLikeView();
                }
                break;
            case R.id.collect_container:
                refreshCollectView();
                break;
            case R.id.share_contiainer:
                if (shareListener != null) {
                    shareListener.onShareClick();
                }
                break;
        }
    }

    private void updateLikeCount() {
        // Called after likeSelected has changed, so the new state decides the direction:
        // deselecting at 5 gives 4, and at 0 the result -1 is clamped back to 0.
        likeCount = likeSelected ? likeCount + 1 : likeCount - 1;
        //避免变成负数
        likeCount = likeCount < 0 ? 0 : likeCount;
    }

    private FeedbackRequest buildFeedbackRequest(int action) {
        // Each request carries one content item holding the action code and the catalog id.
        FeedbackRequest feedbackRequest = new FeedbackRequest(0, 0);
        FeedbackRequest.ContentItem contentItem = new FeedbackRequest.ContentItem();
        ArrayList<FeedbackRequest.ContentItem> contentList = new ArrayList<>();
        contentItem.setAction(action);
        contentItem.setId(catalog.getId());
        contentList.add(contentItem);
        feedbackRequest.setContentList(contentList);
        //内容类型转换为反馈接口的内容类型
        switch (contentType) {
            case 2:
                feedbackRequest.setContentType(11);
                break;
            case 3:
                feedbackRequest.setContentType(13);
                break;
            case 6:
                feedbackRequest.setContentType(12);
                break;
            case 8:
                feedbackRequest.setContentType(14);
                break;
        }
        return feedbackRequest;
    }


    public void updateCatalog(CatalogDetailResponse response) {
        // Replaces the response while keeping the current content type and listener.
        this.catalog = response;
        loadFromResponse();
        refreshAll();
    }

    public interface ShareClickListener {
        void onShareClick();
    }
}
