/*
 * Renders one knowledge point as an expandable row. The row shows a name, either an exercise icon
 * or a no-exercise note, a last-studied marker and, when the point has an importance index, a
 * rating bar for mastery. Tapping the row toggles a content container, which is rebuilt on each
 * expansion from the sub-points or from the point's own content. When neither exists, tapping the
 * row opens the exercise instead. Tapping the icon opens the exercise through the owning chapter
 * activity.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.train.study.knowlexercise.activity.KnowlChapterActivity;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.knowlexercise.model.KnowledgeData;
import elearning.qsxt.utils.view.webview.WebViewSetting;

public class KnowledgeContentView extends RelativeLayout implements View.OnClickListener {
    private KnowlChapterActivity context;
    private RelativeLayout mRoot;
    private KnowlModel knowlModel;
    private ImageView mExercise;
    private TextView mNoExerciseTv;
    private TextView lastStudyTv;
    private LinearLayout mKnowlContentContainer;
    private LinearLayout mKnowlContent;
    /**
     * Read once from the KnowledgeData singleton in the constructor, so the last-study marker
     * reflects the value at construction time only.
     */
    private int lastStudyKnowledgeId;

    public KnowledgeContentView(KnowlChapterActivity context, KnowlModel knowlModel) {
        super(context);
        this.context = context;
        this.knowlModel = knowlModel;
        lastStudyKnowledgeId = KnowledgeData.getInstance().getLastStudyKnowledgeId();
        initView();
        initEvent();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout depends on the importance index: a zero index uses the layout without the
        // rating bar, and the ratingbar lookup below runs only in the nonzero case.
        View convertView = inflater.inflate(knowlModel.getImportantIndex() != 0 ? R.layout.knowl_exercise_view : R.layout.knowl_exercise_no_important_index, this);
        mRoot = ViewHolder.get(convertView, R.id.knowl_container);
        mExercise = ViewHolder.get(convertView, R.id.exercise_icon);
        mNoExerciseTv = ViewHolder.get(convertView, R.id.no_exercise_tv);
        lastStudyTv = ViewHolder.get(convertView, R.id.last_study_tv);
        mKnowlContentContainer = ViewHolder.get(convertView, R.id.knowl_content_container);
        mKnowlContent = ViewHolder.get(convertView, R.id.knowl_content);
        TextView mName = ViewHolder.get(convertView, R.id.knowledge_name);
        // Exactly one of the exercise icon and the no-exercise note is visible, decided by whether
        // the point has any questions.
        mExercise.setVisibility(knowlModel.getQuestionCount() == 0 ? GONE : VISIBLE);
        mNoExerciseTv.setVisibility(knowlModel.getQuestionCount() == 0 ? VISIBLE : GONE);
        lastStudyTv.setVisibility(knowlModel.getId() == lastStudyKnowledgeId ? VISIBLE : GONE);
        mName.setText(knowlModel.getName());
        if (knowlModel.getImportantIndex() != 0) {
            RatingBar mRatingBar = ViewHolder.get(convertView, R.id.ratingbar);
            // There is one star per importance unit on a 0..10 progress scale, so each step is
            // index/10 stars. Example: index 5 and 64% mastered give a step of 0.5 and progress
            // round(6.4)=6, which fills 6/10 of 5 stars, i.e. 3 stars.
            mRatingBar.setNumStars(knowlModel.getImportantIndex());
            mRatingBar.setMax(10);
            mRatingBar.setStepSize(knowlModel.getImportantIndex() / 10f);
            mRatingBar.setProgress(Math.round(knowlModel.getMasteredPercent() / 10f));
        }
    }

    private void initEvent() {
        mRoot.setOnClickListener(this);
        mExercise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mRoot == v) {
            initContentView();
        } else if (v == mExercise) {
            context.trunToExerciseActivity(knowlModel);
        }
    }

    /**
     * Acts as a toggle: a visible container is simply hidden, otherwise it is rebuilt. Sub-points
     * take precedence over the point's own content. When both are empty, the container stays
     * hidden and the exercise opens instead.
     */
    private void initContentView() {
        if (mKnowlContentContainer.getVisibility() == VISIBLE) {
            mKnowlContentContainer.setVisibility(GONE);
        } else {
            // Cleared first so that repeated expansions don't stack duplicate rows.
            mKnowlContent.removeAllViews();
            if (!ListUtil.isEmpty(knowlModel.getSubKnowledges())) {
                mKnowlContentContainer.setVisibility(VISIBLE);
                for (KnowlModel subKnowl : knowlModel.getSubKnowledges()) {
                    mKnowlContent.addView(getSubKnowlView(subKnowl, null));
                }
            } else {
                if (!TextUtils.isEmpty(knowlModel.getContent())) {
                    mKnowlContentContainer.setVisibility(VISIBLE);
                    // Passing the content hides the row's name, since the point's name is already
                    // shown in the header.
                    mKnowlContent.addView(getSubKnowlView(knowlModel, knowlModel.getContent()));
                } else {
                    context.trunToExerciseActivity(knowlModel);
                }
            }
        }
    }

    /**
     * Builds one content row. A null or empty content argument means the row shows the sub-point's
     * name and its own content; a non-empty argument is used as the text and the name is hidden.
     */
    private View getSubKnowlView(KnowlModel subKnowl, String content) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.knowl_chapter_view, null);
        TextView mName = ViewHolder.get(contentView, R.id.name);
        TextView mContent = ViewHolder.get(contentView, R.id.content);
        WebView mContentWeb = ViewHolder.get(contentView, R.id.content_web);
        mName.setText(subKnowl.getName());
        mName.setVisibility(TextUtils.isEmpty(content) ? VISIBLE : GONE);
        String knowlContent = TextUtils.isEmpty(content) ? subKnowl.getContent() : content;
        // Null content becomes empty so the image-tag check below cannot throw.
        if (knowlContent == null) {
            knowlContent = "";
        }
        // Content containing an image tag goes to a WebView so the images load; any other text is
        // rendered as simple HTML in the TextView. Only one of the two is visible.
        if (knowlContent.contains("<img")) {
            mContent.setVisibility(GONE);
            mContentWeb.setVisibility(VISIBLE);
            WebViewSetting.set(mContentWeb);
            mContentWeb.loadDataWithBaseURL(null, knowlContent, "text/html", "UTF-8", null);
        } else {
            mContent.setVisibility(VISIBLE);
            mContentWeb.setVisibility(GONE);
            mContent.setText(Html.fromHtml(knowlContent));
        }
        return contentView;
    }
}
