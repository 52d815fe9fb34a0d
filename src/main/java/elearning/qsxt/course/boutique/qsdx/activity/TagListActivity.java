/*
 * Shows a screen of practice-question tags built from a single quiz search. onCreate builds the
 * error view, the adapter and the tag click handler, and starts the search. Results are filtered
 * to type 11 quizzes and kept in quizzes. Their tags are deduplicated into tags, which is the list
 * the adapter displays. Tapping a tag's child view opens TagQuizListActivity with that tag's id,
 * its name and the quizzes carrying it. The pending search is disposed in onDestroy.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.boutique.qsdx.adapter.TagListAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagListActivity extends BasicActivity {

    @BindView(R.id.container)
    RelativeLayout mContainer;

    @BindView(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    protected ErrorMsgComponent errorMsgComponent;

    private TagListAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced, followed by notifyDataSetChanged.
     */
    private List<CourseTab> tags = new ArrayList<>();
    /**
     * Holds the type 11 quizzes from the search. processQuizzes only appends to it and never
     * clears it.
     */
    private List<CourseQuizResponse> quizzes = new ArrayList<>();
    private Disposable searchDisposable;

    @Override
    protected String getTitleBarTitle() {
        return "精选习题";
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.qsdx_tag_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the search starts because every result and error path reports through it.
        // initRecyclerView must also run before onBack, which registers its listener on the
        // adapter.
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        initRecyclerView();
        loadQuizzes();
        onBack();
    }

    private void loadQuizzes() {
        SearchQuizRequest request = new SearchQuizRequest();
        ElearningRemoteApi api = InstanceCache.getInstance(ElearningRemoteApi.class);
        // Sends a request with default fields. The call runs on the io scheduler and delivers on
        // the main thread, each passed through SchedulerHelper. The Disposable is kept so
        // onDestroy can cancel delivery.
        searchDisposable = api.searchQuiz(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> listJsonResult) throws Exception {
                        handleResult(listJsonResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                });
    }

    /**
     * There are three outcomes. An ok result with non-empty rows is processed. An ok result with
     * null data or no rows goes to the empty state. A failed result shows the server message, or
     * api_error_tips when that message is empty.
     */
    protected void handleResult(JsonResult<SearchQuizResponse> result) {
        if (result.isOk()) {
            if (result.getData() != null && !ListUtil.isEmpty(result.getData().getRows())) {
                processQuizzes(result.getData().getRows());
            } else {
                showEmptyState();
            }
        } else {
            showError(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_error_tips) : result.getMessage());
        }
    }

    private void processQuizzes(List<CourseQuizResponse> data) {
        for (CourseQuizResponse response : data) {
            // Only type 11 rows are kept; for example, rows of types 11, 3 and 11 keep two. If the
            // kept quizzes carry no tags, the no-data view is shown even though quizzes exist.
            if (response.getType() == 11) {
                quizzes.add(response);
            }
        }
        List<CourseTab> quizTags = collectQuizTags();
        if (ListUtil.isEmpty(quizTags)) {
            errorMsgComponent.onNoData(getString(R.string.empty_data_tips));
        } else {
            tags.clear();
            tags.addAll(quizTags);
            adapter.notifyDataSetChanged();
        }
    }

    protected void handleError(Throwable error) {
        showError(getString(R.string.api_error_tips));
    }

    private void showEmptyState() {
        // With no tags on screen, the whole page switches to a network-error or no-data view.
        // Otherwise a toast is shown, so the list already displayed stays visible.
        if (ListUtil.isEmpty(tags)) {
            if (isNetworkError()) {
                errorMsgComponent.onNetError();
            } else {
                errorMsgComponent.onNoData(getString(R.string.empty_data_tips));
            }
        } else {
            showToast(isNetworkError() ? getString(R.string.net_fail) : getString(R.string.empty_data_tips));
        }
    }

    private void showError(String errorMessage) {
        // Follows the same rule as showEmptyState, but a non-network failure shows errorMessage
        // instead of the empty-data text.
        if (ListUtil.isEmpty(tags)) {
            if (isNetworkError()) {
                errorMsgComponent.onNetError();
            } else {
                errorMsgComponent.onApiError(errorMessage);
            }
        } else {
            showToast(isNetworkError() ? getString(R.string.net_fail) : errorMessage);
        }
    }

    /**
     * Returns each distinct tag id once, in first-seen order. For example, quizzes tagged [5,7]
     * and [7,9] give 5, 7, 9, where the entry for 7 is the tag object from the first quiz.
     */
    public List<CourseTab> collectQuizTags() {
        List<CourseTab> list = new ArrayList<>();
        //以tagId为key放入map中去重，LinkedHashMap保持标签出现的顺序
        Map<Integer, CourseTab> map = new LinkedHashMap<>();
        for (CourseQuizResponse quiz : quizzes) {
            if (!ListUtil.isEmpty(quiz.getQuizTags())) {
                for (CourseTab tag : quiz.getQuizTags()) {
                    if (map.get(tag.getId()) == null) {//同一tagId只保留第一次出现的标签
                        map.put(tag.getId(), tag);
                    }
                }
            }
        }

        if (map.size() != 0) {
            // Walking the keys in insertion order preserves the order in which the tags first
            // appeared.
            Iterator<Integer> it = map.keySet().iterator();
            while (it.hasNext()) {
                list.add(map.get(it.next()));
            }
        }

        return list;
    }

    /**
     * item内部子视图被点击时监听
     */
    protected void onBack() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes tags directly, which works because tags is the list backing the
                // adapter.
                CourseTab tag = tags.get(position);
                Intent intent = new Intent(TagListActivity.this, TagQuizListActivity.class);
                intent.putExtra("quiz_tag", tag.getId());
                intent.putExtra("quiz_name", tag.getName());
                Bundle bundle = new Bundle();
                // The cast succeeds because getQuizzesByTag always returns an ArrayList.
                bundle.putSerializable("quizList", (Serializable) getQuizzesByTag(tag.getId()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * A quiz is added once for each of its tags that matches tagId. A quiz whose tag list holds
     * the same id twice therefore appears twice in the result.
     */
    public List<CourseQuizResponse> getQuizzesByTag(int tagId) {
        List<CourseQuizResponse> list = new ArrayList<>();

        if (!ListUtil.isEmpty(quizzes)) {
            for (CourseQuizResponse response : quizzes) {
                if (!ListUtil.isEmpty(response.getQuizTags())) {
                    for (CourseTab quizTag : response.getQuizTags()) {
                        //与标签列表比较找到本标签下的quiz
                        if (quizTag.getId() == tagId) {
                            list.add(response);
                        }
                    }
                }
            }
        }

        return list;
    }

    private void initRecyclerView() {
        // The adapter receives the tags field itself, so later changes to tags reach it through
        // notifyDataSetChanged.
        adapter = new TagListAdapter(R.layout.qsdx_tag_item, tags, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    public String getLocalClassName() {
        // Reports a string resource in place of the class name.
        return getString(R.string.page_selected_item);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops handleResult and handleError from running on a destroyed activity when
        // the search finishes late.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
