/*
 * Shows the user's past search keywords as tappable tags and keeps that list in the local cache.
 * At construction, views are bound, the tag adapter is attached and the cached list is loaded into
 * historyList, which the adapter reads. recordSearch only writes the cache, so the tags change
 * only after reloadHistory or mergeHistory. mergeHistory joins local and remote keywords into at
 * most 10 entries and saves them back. Clearing asks for confirmation, sends a feedback request to
 * the server, and wipes the cache only on an OK reply.
 */
package elearning.qsxt.discover.view;

import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.google.gson.Gson;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.FeedBackResponse;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.TagLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchHistoryView extends LinearLayout {
    LinearLayout historyContent;
    TagLayout historyTagContainer;

    private final FragmentActivity activity;
    /**
     * The adapter renders directly from this list; the methods below fill it.
     */
    private final List<String> historyList = new ArrayList<>();
    private HistoryItemClickListener itemClickListener;

    public SearchHistoryView(FragmentActivity activity) {
        this(activity, null);
    }

    private SearchHistoryView(FragmentActivity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        // The layout must be inflated and bound before setupTagAdapter and reloadHistory run,
        // because both use the bound views.
        LayoutInflater.from(activity).inflate(edu.zalteno.qsxt.R.layout.view_search_history, this);
        ButterKnife.bind(this);
        setupTagAdapter();
        reloadHistory();
    }

    /**
     * Each tag is a TextView, so the tapped keyword is its displayed text.
     */
    private final View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null && v instanceof TextView) {
                itemClickListener.onItemClick(((TextView) v).getText().toString());
            }
        }
    };

    /**
     * Nothing is cleared until the user confirms in the two-button dialog.
     */
    public void clearSearchHistory() {
        CommonDialogs.showTwoButtonDialog(activity, ResourceUtils.getString(R.string.tips_title),
                ResourceUtils.getString(edu.zalteno.qsxt.R.string.tips_clear_search),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        clearRemoteHistory();
                    }
                });
    }

    public void setOnItemClickListener(HistoryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface HistoryItemClickListener {
        void onItemClick(String item);
    }

    /**
     * The request runs on the io scheduler and the reply is handled on the main thread, both
     * picked through SchedulerHelper. Local history is cleared only when the reply is non-null and
     * isOk. A failed reply or an error shows the network toast and leaves the cache untouched.
     */
    private void clearRemoteHistory() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .submitFeedback(getClearRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                    @Override
                    public void accept(JsonResult<FeedBackResponse> response) {
                        if (response != null && response.isOk()) {
                            LocalCacheUtils.clearSearchHistory();
                            historyContent.setVisibility(View.GONE);
                        } else {
                            showErrorToast();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showErrorToast();
                    }
                });
    }

    /**
     * Builds a single-item content list: content type 16, and one item with id "0" and action 9.
     */
    private FeedbackRequest getClearRequest() {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(16);
        FeedbackRequest.ContentItem contentItem = new FeedbackRequest.ContentItem();
        contentItem.setId(String.valueOf(0));
        contentItem.setAction(9);
        List<FeedbackRequest.ContentItem> contentList = new ArrayList<>();
        contentList.add(contentItem);
        request.setContentList(contentList);
        return request;
    }

    private void setupTagAdapter() {
        historyTagContainer.setAdapter(new TagLayout.Adapter() {
            @Override
            public int getCount() {
                return historyList.size();
            }

            @Override
            public View getView(int position, ViewGroup parent) {
                // Each tag is inflated without attaching it to the parent, and the TagLayout adds
                // it itself.
                TextView item = (TextView) LayoutInflater.from(getContext())
                        .inflate(edu.zalteno.qsxt.R.layout.item_search_history, parent, false);
                item.setText(historyList.get(position));
                item.setOnClickListener(tagClickListener);
                return item;
            }
        });
    }

    private void showErrorToast() {
        ToastUtil.toast(CApplication.getAppContext(), ResourceUtils.getString(edu.zalteno.qsxt.R.string.tip_net_invalid));
    }

    /**
     * Used only when mergeHistory gets no remote entries. An empty cache hides the section. A
     * non-empty cache replaces the list and refreshes the tags without changing the section's
     * visibility.
     */
    private void loadHistory() {
        List<String> history = LocalCacheUtils.getSearchHistory();
        if (ListUtil.isEmpty(history)) {
            historyContent.setVisibility(View.GONE);
        } else {
            historyList.clear();
            historyList.addAll(history);
            historyTagContainer.refresh();
        }
    }

    public void mergeHistory(List<String> remoteHistory) {
        if (!ListUtil.isEmpty(remoteHistory)) {
            historyList.clear();
            // The LinkedHashSet drops duplicates and keeps first-seen order, with local entries
            // first. Example: local [a, b] and remote [b, c] give [a, b, c].
            Set<String> localHistorySet = new LinkedHashSet<>();
            localHistorySet.addAll(LocalCacheUtils.getSearchHistory());
            localHistorySet.addAll(remoteHistory);
            historyList.addAll(localHistorySet);
            // A merged list of more than 10 entries is cut to its first 10.
            if (historyList.size() > 10) {
                // copy the sub list, it is a view of historyList which is cleared below
                List<String> latestHistories = new ArrayList<>(historyList.subList(0, 10));
                historyList.clear();
                historyList.addAll(latestHistories);
            }
            // The merged list is saved back to the cache, so later reloads show the same tags.
            historyContent.setVisibility(View.VISIBLE);
            historyTagContainer.refresh();
            LocalCacheUtils.saveSearchHistory(new Gson().toJson(historyList));
        } else {
            loadHistory();
        }
    }

    /**
     * An empty keyword is ignored. The keyword moves to the front of the cached list instead of
     * appearing twice.
     */
    public void recordSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> history = LocalCacheUtils.getSearchHistory();
        history.remove(keyword);
        // With 10 entries that do not include the keyword, the last one is dropped and the new one
        // is added, so there are still 10. If the keyword was already there, removing it leaves 9
        // and nothing else is dropped.
        if (history.size() >= 10) {
            history.remove(history.size() - 1);
        }
        history.add(0, keyword);
        LocalCacheUtils.saveSearchHistory(new Gson().toJson(history));
    }

    /**
     * Always replaces the list with the cache and shows the section only when the list is
     * non-empty.
     */
    public void reloadHistory() {
        historyList.clear();

        historyList.addAll(LocalCacheUtils.getSearchHistory());
        if (ListUtil.isEmpty(historyList)) {
            historyContent.setVisibility(View.GONE);
        } else {
            historyContent.setVisibility(View.VISIBLE);
            historyTagContainer.refresh();
        }
    }
}
