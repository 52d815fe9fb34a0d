/*
 * ListView with a text header that grows as the user drags down at the top, and a text footer
 * shown while the next page loads. onTouchEvent tracks the drag and, when it is released past the
 * threshold, sets refreshing and calls onUpdateLast. onScroll calls onUpdateMore once the last row
 * comes into view after a user scroll. The refreshing and loadingMore flags block repeat calls
 * until the caller reports completion, and touch handling pauses while refreshing.
 */
package elearning.qsxt.utils.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

/**
 * 分页列表：在顶部下拉并松开时刷新（onUpdateLast），滚到底部时加载下一页（onUpdateMore）。
 * 刷新或加载完成后调用 onUpdateLastComplete / onUpdateMoreComplete 收起提示。
 */
public class CustomPagingListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnUpdateListener {
        /** 加载更多 */
        void onUpdateMore();

        /** 下拉刷新 */
        void onUpdateLast();
    }

    /** 下拉超过这个距离（像素）松开才刷新 */
    private final int refreshDistance;
    private final TextView headerView;
    private final TextView footerView;
    private OnUpdateListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean userScrolled;
    private float downY = -1;
    private int pullDistance;

    public CustomPagingListView(Context context) {
        this(context, null);
    }

    public CustomPagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, for example 120 at density 2. It is also the header height while
        // refreshing.
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = createTipView(context);
        footerView = createTipView(context);
        footerView.setText(R.string.paging_loading_more);
        // The header and footer are not selectable and are always present, so list positions
        // include one header row before the data.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        setHeaderHeight(0);
        footerView.setVisibility(GONE);
        super.setOnScrollListener(this);
    }

    private TextView createTipView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    private void setHeaderHeight(int height) {
        // Height 0 hides the header entirely instead of leaving an empty padded strip.
        headerView.setVisibility(height > 0 ? VISIBLE : GONE);
        headerView.setHeight(height);
    }

    public void setOnRefreshListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 显示“正在刷新”；调用方随后自己加载第一页，完成后调用 onUpdateLastComplete。
     */
    public void updateLastState() {
        // Does not call onUpdateLast; it only shows the refreshing state, and setSelection(0)
        // brings the header into view.
        refreshing = true;
        headerView.setText(R.string.paging_refreshing);
        setHeaderHeight(refreshDistance);
        setSelection(0);
    }

    public void onUpdateLastComplete() {
        refreshing = false;
        pullDistance = 0;
        setHeaderHeight(0);
    }

    public void onUpdateMoreComplete() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    private boolean atTop() {
        // True when the first row, which is the header, is fully visible; an empty list counts as
        // at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener != null && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag is tracked only when the gesture starts at the top, or when a later
                    // move finds the list at the top; -1 means not tracking.
                    downY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 && atTop()) {
                        downY = ev.getY();
                    }
                    if (downY >= 0) {
                        // Header height is half the finger travel: moving down 250 px gives 125,
                        // which passes a 120 px threshold and shows the release text. Returning
                        // true keeps the list from scrolling while the user pulls.
                        pullDistance = Math.max(0, (int) ((ev.getY() - downY) / 2));
                        if (pullDistance > 0) {
                            headerView.setText(pullDistance >= refreshDistance
                                    ? R.string.paging_release_to_refresh : R.string.paging_pull_to_refresh);
                            setHeaderHeight(pullDistance);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release or cancel past the threshold starts the refresh and keeps the
                    // header at full height until onUpdateLastComplete.
                    if (downY >= 0 && pullDistance >= refreshDistance) {
                        refreshing = true;
                        headerView.setText(R.string.paging_refreshing);
                        setHeaderHeight(refreshDistance);
                        downY = -1;
                        listener.onUpdateLast();
                        return true;
                    }
                    boolean pulled = downY >= 0 && pullDistance > 0;
                    downY = -1;
                    pullDistance = 0;
                    setHeaderHeight(0);
                    // A pull that did not reach the threshold is passed on as a cancel, so the
                    // list does not treat the gesture as a tap on a row.
                    if (pulled) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // Any drag or fling marks a user scroll, so onScroll calls made during layout alone
            // cannot start a load.
            userScrolled = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 用户滚动到最后一项（底部提示）且列表有数据时加载下一页
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // userScrolled is cleared here, so a load starts at most once per scroll. No load starts
        // while a refresh or another load is running, or when the list holds only the header and
        // footer.
        if (listener != null && userScrolled && !loadingMore && !refreshing && dataCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            userScrolled = false;
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            listener.onUpdateMore();
        }
    }
}
