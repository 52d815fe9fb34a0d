/*
 * Lists the wrong-answer or favourite collections of a course, grouped by one of three tabs
 * (question type, chapter or exam) whose tags are ErrorCollectAction category values.
 * getResourseList asks the course logic to load collections. On the load message and on resume,
 * the list is refilled from ErrorCollectAction for the selected tab through handleLoadLast.
 * Tapping a tab changes curType and refills the list. Tapping an item opens getContentActivity
 * with the extras it needs, unless that collection has no questions.
 */
package elearning.qsxt.train.course.exercise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.exercise.model.ErrorCollectAction;
import elearning.qsxt.train.course.exercise.model.QuestionCollection;
import elearning.qsxt.train.course.logic.ICourseLogic;
import elearning.qsxt.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;

import java.util.List;

/**
 * 错题 和 收藏 列表页面
 */
public class ErrorCollectListActivity extends BasicPageListActivity<QuestionCollection> implements View.OnClickListener {
    private String courseId, mClassId;

    private TextView questionTypeTv;
    private TextView chapterTv;
    private TextView examTv;

    protected int collectType;
    protected ICourseLogic mCourseLogic;
    /**
     * The question-type tab is selected at start, and every later tab tap overwrites this value.
     */
    protected int curType = ErrorCollectAction.getInstance().TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTypeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the question screen refills the list from ErrorCollectAction, so
        // removals made there show up without a new request.
        if (isPaused) {
            Message message = new Message();
            message.obj = getCurCollection();
            handleLoadLast(message);
        }
    }

    /**
     * 初始化 答卷考试类型View，题型 章节<考试>
     */
    private void initTypeView() {
        questionTypeTv = (TextView) findViewById(R.id.question_type);
        questionTypeTv.setTag(ErrorCollectAction.getInstance().TYPE);
        questionTypeTv.setOnClickListener(this);

        chapterTv = (TextView) findViewById(R.id.chapter_type);
        chapterTv.setTag(ErrorCollectAction.getInstance().CHAPTER);
        chapterTv.setOnClickListener(this);

        examTv = (TextView) findViewById(R.id.exam_type);
        examTv.setTag(ErrorCollectAction.getInstance().EXAM);
        examTv.setOnClickListener(this);
        setCurType();
    }

    private void setCurType() {
        mErrComponent.hideError();
        // Each tab compares its own tag with curType, so exactly the matching tab turns green and
        // the others grey.
        questionTypeTv.setTextColor(getTextColor((int) questionTypeTv.getTag() == curType));
        chapterTv.setTextColor(getTextColor((int) chapterTv.getTag() == curType));
        examTv.setTextColor(getTextColor((int) examTv.getTag() == curType));
    }

    private int getTextColor(boolean isType) {
        return isType ? Color.parseColor("#47c965") : Color.parseColor("#595959");
    }

    /**
     * Subclasses can return a different question screen while keeping the same intent extras.
     */
    protected Class<?> getContentActivity() {
        return ErrorCollectContentActivity.class;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        QuestionCollection collection = mResourseList.get(position);
        // The collection is looked up again under the current tab type. An empty result shows a
        // toast instead of opening a screen with no questions.
        if (ListUtil.isEmpty(ErrorCollectAction.getInstance().getQuestion(curType, collection.getId()))) {
            showToast("暂无数据");
            return;
        }
        Intent exerciseIntent = new Intent(this, getContentActivity());
        exerciseIntent.putExtra("collectType", collectType);
        exerciseIntent.putExtra("Title", mResourseList.get(position).getName());
        exerciseIntent.putExtra("courseId", courseId);
        exerciseIntent.putExtra("collectionId", mResourseList.get(position).getId());
        // curType is passed as classifyType so that the question screen reads the same category as
        // this list.
        exerciseIntent.putExtra("classifyType", curType);
        startActivity(exerciseIntent);
    }

    @Override
    protected void getResourseList() {
        Bundle bundle = App.getUserBundle();
        bundle.putString("courseId", courseId);
        bundle.putString("classId", mClassId);
        bundle.putString("collectType", "" + collectType);
        // The second argument combines course and type, for example "c1_0" for course c1 with
        // collectType 0.
        mCourseLogic.getCollectionList(bundle, courseId + "_" + collectType);
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                QuestionCollection questionCollection = mResourseList.get(position);

                if (convertView == null) {
                    convertView = LayoutInflater.from(ErrorCollectListActivity.this).inflate(R.layout.error_collect_itemview, null);
                }
                TextView titleTxt = ViewHolder.get(convertView, R.id.error_collect_title);
                TextView countTxt = ViewHolder.get(convertView, R.id.error_collect_count);
                titleTxt.setText(questionCollection.getName());
                // The count comes from the size of the collection's local question list, for
                // example "共5题".
                countTxt.setText("共" + questionCollection.getQuestionList().size() + "题");
                return convertView;
            }
        };
    }

    @Override
    protected void getIntentExtra() {
        courseId = getIntent().getStringExtra("courseId");
        mClassId = getIntent().getStringExtra("classId");
        collectType = getIntent().getIntExtra("collectType", 0);
    }

    @Override
    protected boolean isSame(QuestionCollection re, QuestionCollection t) {
        // No two items are ever treated as the same here.
        return false;
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("Title");
    }

    @Override
    protected void initLogics() {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_error_collect_listview;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // This override does not call super, so only this message is handled. After loading,
            // the list shows ErrorCollectAction's data for the current tab rather than whatever
            // the message carried.
            case 12338:
                mErrComponent.hideLoading();
                msg.obj = getCurCollection();
                handleLoadLast(msg);
                break;
        }
    }

    @Override
    protected void showEmptyView() {
        // collectType 0 shows the wrong-question empty text; any other value shows the favourite
        // text.
        mErrComponent.onNoData(getString(collectType == 0 ? R.string.study_error_question : R.string.study_collect_question));
    }

    @Override
    public void onClick(View v) {
        if (v == questionTypeTv) {
            curType = (int) questionTypeTv.getTag();
        } else if (v == chapterTv) {
            curType = (int) chapterTv.getTag();
        } else if (v == examTv) {
            curType = (int) examTv.getTag();
        }
        // Tab colours are refreshed first, then the list is refilled locally for the new tab
        // without a server request.
        setCurType();
        Message message = new Message();
        message.obj = getCurCollection();
        handleLoadLast(message);
    }

    protected List<QuestionCollection> getCurCollection() {
        return ErrorCollectAction.getInstance().getCollection(curType);
    }
}
