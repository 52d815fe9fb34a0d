/*
 * Shows the sub-points of one root knowledge point, chosen by the "knolwId" extra, as rows that
 * expand in place. Like KnowledgeActivity, it registers with the shared CourseDetailManager and
 * asks it to reload. In release it shows either the manager's error or the matching root's
 * sub-points. Tapping a row toggles an inline panel that lists the row's own sub-points by name or
 * shows its description; a row with neither opens its first quiz, as the exercise icon always
 * does. onStart and onStop send page events, and the enter time stored under this activity's
 * hashCode gives the stay length.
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

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.callback.Releasable;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.common.userbehavior.PageTracker;
import elearning.qsxt.course.coursecommon.manager.CourseDetailManager;
import elearning.qsxt.course.train.adapter.knowledgeChapterAdapter;
import elearning.qsxt.quiz.activity.QuizDetailActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.web.WebViewConfig;

import java.util.ArrayList;

/**
 * 区域简介：课后作业
 */
public class KnowledgeChapterActivity extends BasicListActivity<CourseKnowledgeResponse> implements Releasable {

    /**
     * Defaults to 0 when the extra is missing; a 0 that matches no root leaves the list empty.
     */
    private int knowledgeId;

    private CourseKnowledgeResponse currentKnowledge;

    @Override
    protected void onStart() {
        super.onStart();
        BiEventBuilder event = new BiEventBuilder()
                .setEventName("PageAction")
                .setPageAction("Enter")
                .setKnowledgeId(getIntent().getIntExtra("knolwId", 0))
                .setPageName("PracticePage");
        // The enter time is keyed by hashCode so that onStop can take the stay duration for this
        // same instance.
        PageTracker.getInstance().putEnterTime(hashCode(), System.currentTimeMillis());
        CrashLogger.release(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same hashCode key as onStart. The knowledge id is read from the intent again,
        // not from knowledgeId.
        CrashLogger.release(new BiEventBuilder()
                .setEventName("PageAction")
                .setPageAction("Stay")
                .setPageName("PracticePage")
                .setKnowledgeId(getIntent().getIntExtra("knolwId", 0))
                .setStayLength(PageTracker.getInstance().takeStayDuration(hashCode())));
    }

    @Override
    protected void initParams() {
        // showKnowledges looks up the root knowledge by this id.
        knowledgeId = getIntent().getIntExtra("knolwId", 0);
        // Paired with removeListener in onDestroy.
        CourseDetailManager.getInstance().addListener(this);
    }

    @Override
    protected String getTitleBarTitle() {
        // KnowledgeActivity sets this extra to the tapped point's name.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void loadPage() {
        CourseDetailManager.getInstance().reload();
    }

    private void showKnowledges() {
        // Takes the first root whose id equals knowledgeId.
        for (CourseKnowledgeResponse knowledge : CourseDetailManager.getInstance().getRootKnowledges()) {
            if (knowledge.getId() == knowledgeId) {
                currentKnowledge = knowledge;
                break;
            }
        }
        // No matching root gives an empty list.
        onDataLoaded(currentKnowledge == null ? new ArrayList<CourseKnowledgeResponse>() : currentKnowledge.getSubKnowledges());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new knowledgeChapterAdapter(R.layout.knowl_exercise_view, items);
    }

    @Override
    protected void onItemClick(View view, int position) {
        CourseKnowledgeResponse knowledge = items.get(position);
        LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.knowl_content_container);
        // The panel's visibility is the only toggle state. A second tap on an open row just hides
        // it, and its children stay until the next opening clears them.
        if (contentContainer.getVisibility() == View.VISIBLE) {
            contentContainer.setVisibility(View.GONE);
        } else {
            LinearLayout content = (LinearLayout) view.findViewById(R.id.knowl_content);
            // Removes children from a previous opening so that repeated taps do not stack
            // duplicates.
            content.removeAllViews();
            if (!ListUtil.isEmpty(knowledge.getSubKnowledges())) {
                contentContainer.setVisibility(View.VISIBLE);
                for (CourseKnowledgeResponse subKnowledge : knowledge.getSubKnowledges()) {
                    // Sub-points are listed by name only; the null content hides both content
                    // views.
                    content.addView(createChapterView(subKnowledge.getName(), null));
                }
            } else if (!TextUtils.isEmpty(knowledge.getDescription())) {
                contentContainer.setVisibility(View.VISIBLE);
                content.addView(createChapterView(knowledge.getName(), knowledge.getDescription()));
            } else {
                // A row with no sub-points and no description has nothing to expand, so the tap
                // goes straight to its quiz.
                openQuizDetail(knowledge);
            }
        }
    }

    @Override
    protected void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CourseKnowledgeResponse knowledge = items.get(position);
        openQuizDetail(knowledge);
    }

    @SuppressWarnings("deprecation")
    private View createChapterView(String name, String content) {
        // Inflated without a parent; the caller adds it to the content layout.
        View chapterView = LayoutInflater.from(this).inflate(R.layout.knowl_chapter_view, null);
        TextView nameView = (TextView) ViewHolder.get(chapterView, R.id.name);
        TextView contentView = (TextView) ViewHolder.get(chapterView, R.id.content);
        WebView contentWeb = (WebView) ViewHolder.get(chapterView, R.id.content_web);
        nameView.setText(name);
        // An empty or null name hides the title view.
        nameView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
            contentWeb.setVisibility(View.GONE);
        } else {
            // content with images is shown in the web view, plain html in the text view
            boolean containHtml = content.contains("<img");
            contentView.setVisibility(containHtml ? View.GONE : View.VISIBLE);
            contentWeb.setVisibility(containHtml ? View.VISIBLE : View.GONE);
            if (containHtml) {
                WebViewConfig.configure(contentWeb);
                contentWeb.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            } else {
                // Html.fromHtml is deprecated on newer platform levels, which is why the method
                // suppresses deprecation warnings.
                contentView.setText(Html.fromHtml(content));
            }
        }
        return chapterView;
    }

    @Override
    public void release() {
        final ErrorResponse error = CourseDetailManager.getInstance().getError();
        // An error held by the manager takes priority over showing its data.
        if (null != error) {
            onRequestError(error);
        } else {
            showKnowledges();
        }
    }


    /**
     * Uses the same extras and request code 502 as KnowledgeActivity, so the quiz screen's refresh
     * result is handled by onActivityResult below.
     */
    private void openQuizDetail(CourseKnowledgeResponse knowledge) {
        Intent intent = new Intent(this, QuizDetailActivity.class);
        intent.putExtra("canCollect", true);
        intent.putExtra("quizId", knowledge.getFirstQuizId());
        intent.putExtra("knolwId", knowledge.getId());
        intent.putExtra("title", "\u8bfe\u540e\u7ec3\u4e60");
        intent.putExtra("addMaxLimit", true);
        intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.peixun_point_exercise));
        startActivityForResult(intent, 502);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 502 && data != null) {
            boolean refreshQuizList = data.getBooleanExtra("refreshQuizList", false);
            if (refreshQuizList) {
                // The manager is asked to reload, as KnowledgeActivity does, and the list is
                // rebuilt when it reports back.
                CourseDetailManager.getInstance().reload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initParams.
        CourseDetailManager.getInstance().removeListener(this);
    }
}
