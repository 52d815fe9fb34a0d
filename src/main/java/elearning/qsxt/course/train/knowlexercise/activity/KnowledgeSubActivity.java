/*
 * Lists the sub-knowledges of one root knowledge, picked by the knolwId extra from
 * CourseDetailManager's root list. initParams stores the id and registers for onDone; onDone
 * either reports the error or runs loadPage, which scans the roots again for that id. Tapping a
 * row opens or closes an inline panel that shows the item's children by name or its description;
 * an item with neither opens its quiz. A quiz result carrying refreshQuizList reloads the manager.
 * onStart and onStop record enter and stay analytics events, with timing kept by PageTracker under
 * this instance's hashCode.
 */
package elearning.qsxt.course.train.knowlexercise.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import com.kf5.sdk.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.adapter4.CourseKnowledgeAdapter;
import elearning.qsxt.quiz.activity.quiz.TrainQuizActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.web.WebViewConfigurer;

import java.util.ArrayList;

public class KnowledgeSubActivity extends BasicListActivity<CourseKnowledgeResponse> implements DoneCallback {

    private int knowledgeId;

    private CourseKnowledgeResponse parentKnowledge;

    /**
     * Builds one inline entry: content containing "<img" goes to a WebView; other content is
     * rendered by Html.fromHtml into a TextView. Example: "<b>x</b>" shows bold x in the TextView,
     * while "a<img src=...>" is shown in the WebView. Empty or null content hides both views, and
     * an empty title hides the title.
     */
    private View createContentView(String title, String content) {
        View view = LayoutInflater.from(this).inflate(2131493340, null);
        TextView titleTV = ViewHolder.get(view, 2131297624);
        TextView descTV = ViewHolder.get(view, R.id.content);
        WebView descWeb = ViewHolder.get(view, 2131296785);
        titleTV.setText(title);
        titleTV.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(content)) {
            descTV.setVisibility(View.GONE);
            descWeb.setVisibility(View.GONE);
        } else {
            // The check is a plain substring test, so HTML without an img tag still goes through
            // the TextView path.
            boolean isHtml = content.contains("<img");
            descTV.setVisibility(isHtml ? View.GONE : View.VISIBLE);
            descWeb.setVisibility(isHtml ? View.VISIBLE : View.GONE);
            if (isHtml) {
                WebViewConfigurer.configure(descWeb);
                // The WebView is set up by WebViewConfigurer first; the base URL is null, so
                // relative links in the content have no base to resolve against.
                descWeb.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            } else {
                descTV.setText(Html.fromHtml(content));
            }
        }
        return view;
    }

    @Override
    protected String getTitleBarTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new CourseKnowledgeAdapter(2131493346, items);
    }

    @Override
    protected void onItemClick(View view, int position) {
        CourseKnowledgeResponse item = items.get(position);
        // The panel's visibility is the only record of whether a row is expanded, so a tap on a
        // visible panel just collapses it.
        LinearLayout descContainer = (LinearLayout) view.findViewById(2131297433);
        if (descContainer.getVisibility() == View.VISIBLE) {
            descContainer.setVisibility(View.GONE);
        } else {
            LinearLayout container = (LinearLayout) view.findViewById(2131297432);
            // The container is cleared before it is filled, so opening the panel again does not
            // duplicate entries.
            container.removeAllViews();
            if (!ListUtil.isEmpty(item.getSubKnowledges())) {
                descContainer.setVisibility(View.VISIBLE);
                for (CourseKnowledgeResponse k : item.getSubKnowledges()) {
                    // Children are shown by name only; the null content hides their description
                    // views.
                    container.addView(createContentView(k.getName(), null));
                }
            } else if (!TextUtils.isEmpty(item.getDescription())) {
                descContainer.setVisibility(View.VISIBLE);
                container.addView(createContentView(item.getName(), item.getDescription()));
            } else {
                // Neither children nor a description, so the tap opens the quiz and the panel
                // stays closed.
                startQuiz(item);
            }
        }
    }

    @Override
    protected void initParams() {
        // A missing extra gives 0, and loadPage then shows an empty list unless a root has id 0.
        knowledgeId = getIntent().getIntExtra("knolwId", 0);
        // Registered here, not in onCreate; onDestroy removes it.
        CourseDetailManager.getInstance().addListener(this);
    }

    @Override
    protected void loadPage() {
        // Linear scan that stops at the first root whose id matches.
        for (CourseKnowledgeResponse rootKnowledge : CourseDetailManager.getInstance().getRootKnowledges()) {
            if (rootKnowledge.getId() == knowledgeId) {
                this.parentKnowledge = rootKnowledge;
                break;
            }
        }
        // No matching root yields an empty list rather than null.
        onDataLoaded(parentKnowledge == null ? new ArrayList<CourseKnowledgeResponse>() : parentKnowledge.getSubKnowledges());
    }

    @Override
    protected void reloadFromFirstPage() {
        CourseDetailManager.getInstance().reload();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    public void onDone() {
        ErrorResponse error = CourseDetailManager.getInstance().getError();
        if (error != null) {
            onRequestError(error);
        } else {
            loadPage();
        }
    }

    @Override
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the row's child view skips the expand logic and opens the quiz.
        startQuiz(items.get(position));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 502 && data != null) {
            if (data.getBooleanExtra("refreshQuizList", false)) { // 是否刷新知识点列表
                // Reload from the server; onDone re-reads the refreshed data into this list.
                CourseDetailManager.getInstance().reload();
            }
        }
    }

    /**
     * Same extras and request code as KnowledgeRootActivity.startQuiz, so onActivityResult handles
     * results from both entry points the same way.
     */
    private void startQuiz(CourseKnowledgeResponse item) {
        Intent intent = new Intent(this, TrainQuizActivity.class);
        intent.putExtra("answer_category", 1);
        intent.putExtra("quizId", item.getFirstQuizId());
        intent.putExtra("knolwId", item.getId());
        intent.putExtra("dataTrackQuizType", ResourceUtils.getString(2131756319));
        startActivityForResult(intent, 502);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        biEventBuilder.setEventName("PageAction");
        biEventBuilder.setPageAction("Enter");
        biEventBuilder.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
        biEventBuilder.setPageName("PracticePage");
        // The enter time is stored under this instance's hashCode, so onStop on the same instance
        // finds it.
        PageTracker.getInstance().recordEnterTime(hashCode(), System.currentTimeMillis());
        CrashLogger.release(biEventBuilder);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        biEventBuilder.setEventName("PageAction");
        biEventBuilder.setPageAction("Stay");
        biEventBuilder.setPageName("PracticePage");
        biEventBuilder.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
        // Reads the enter time that onStart stored under the same hashCode key; the stay length
        // comes from that same entry.
        biEventBuilder.setActionTime(PageTracker.getInstance().getEnterTime(hashCode()));
        biEventBuilder.setStayLength(PageTracker.getInstance().takeStayDuration(hashCode()));
        CrashLogger.release(biEventBuilder);
    }
}
