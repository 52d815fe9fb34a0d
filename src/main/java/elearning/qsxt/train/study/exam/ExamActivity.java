/*
 * Lists a class's exams for one course in two grids, one for past exams and one for mock exams,
 * and opens the selected exam in ExamContentActivity. Every exam is fetched through mIStudyLogic
 * in a single request, both when the screen opens and on swipe refresh. handleStateMessage
 * receives the list, stores it in resourceList and splits it by type into the two grid lists. Both
 * lists hold the same ExamModel objects as resourceList, so score updates there appear in the
 * grids. Item views are cached per class, course and quiz id in viewMap.
 */
package elearning.qsxt.train.study.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.train.study.exam.model.ExamModel;
import elearning.qsxt.train.study.exam.view.ExamItemView;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.utils.view.gridview.CustomLGridView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamActivity extends BasicActivity {
    private String mClassId;
    private String mCourseId;
    /**
     * Keys are "classId_courseId_quizId", so each exam keeps one ExamItemView that the adapters
     * reuse.
     */
    private HashMap<String, ExamItemView> viewMap = new HashMap<String, ExamItemView>();
    private List<ExamModel> resourceList = new ArrayList<>();
    private List<ExamModel> pastExamList = new ArrayList<>();
    private List<ExamModel> mockExamList = new ArrayList<>();

    protected RelativeLayout mockExamContainer;
    protected RelativeLayout pastExamContainer;
    protected SwipeRefreshLayout mRefreshLayout;
    protected RelativeLayout mContainer;
    private IStudyLogic mIStudyLogic;
    protected ErrorMsgComponent mErrComponent;
    private BaseAdapter mPastExamAdapter, mMockExamAdapter;
    private CustomLGridView mPastExamGirdView, mMockExamGirdView;

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshAction();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData needs the grid views that initView looks up, and initEvent adds
        // listeners to those grids.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both grids when returning, so scores set by refreshExamScore become visible.
        mPastExamAdapter.notifyDataSetChanged();
        mMockExamAdapter.notifyDataSetChanged();
    }

    private void initView() {
        pastExamContainer = (RelativeLayout) findViewById(R.id.past_exam_container);
        mockExamContainer = (RelativeLayout) findViewById(R.id.mock_exam_container);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mPastExamGirdView = (CustomLGridView) findViewById(R.id.post_exam_grid_view);
        mMockExamGirdView = (CustomLGridView) findViewById(R.id.mock_exam_grid_view);
        mErrComponent = new ErrorMsgComponent(this, mContainer);
    }

    private void initData() {
        mErrComponent.showLoading();
        mClassId = getIntent().getStringExtra("classId");
        mCourseId = getIntent().getStringExtra("courseId");
        mPastExamAdapter = getExamAdapter(pastExamList);
        mPastExamGirdView.setAdapter(mPastExamAdapter);
        mMockExamAdapter = getExamAdapter(mockExamList);
        mMockExamGirdView.setAdapter(mMockExamAdapter);
        getResource();
    }

    private void initEvent() {
        mPastExamGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes pastExamList because this grid's adapter was built on that
                // list.
                turnToExamContent(pastExamList.get(position));
            }
        });
        mMockExamGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                turnToExamContent(mockExamList.get(position));
            }
        });
    }

    protected void refreshAction() {
        if (isNetworkError()) {
            networkErrorOption();
        } else {
            getResource();
        }
    }

    private void networkErrorOption() {
        mRefreshLayout.setRefreshing(false);
        // The toast is skipped while the error component already shows an error.
        if (!mErrComponent.isErrorShowing()) {
            showToast("网络错误，请检查网络");
        }
    }

    private void turnToExamContent(ExamModel exam) {
        if (exam == null) {
            showToast("暂时没有相关数据");
        } else {
            Intent intent = new Intent(this, ExamContentActivity.class);
            intent.putExtra("classId", mClassId);
            intent.putExtra("courseId", mCourseId);
            intent.putExtra("quizId", exam.getQuizId());
            intent.putExtra("type", exam.getType());
            intent.putExtra("is_exam_answered", exam.isAnswered());
            intent.putExtra("scoreFromWeb", exam.getStudentScore());
            startActivity(intent);
        }
    }

    private void getResource() {
        // Class, course and paging values are added on top of the user bundle from App.
        Bundle bundle = App.getUserBundle();
        bundle.putString("classId", mClassId);
        bundle.putString("courseId", mCourseId);
        bundle.putString("pageIndex", "0");
        // The page size is Integer.MAX_VALUE with page index 0, so one request asks for the whole
        // list.
        bundle.putString("pageSize", "2147483647");
        // The tag "classId_courseId" is sent along with the request.
        mIStudyLogic.getExamList(bundle, getTag());
    }

    private String getTag() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mClassId).append("_").append(mCourseId);
        return buffer.toString();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // This case stops the loading indicator and refresh spinner, then rebuilds both lists
            // from msg.obj.
            case 8206:
                super.handleStateMessage(msg);
                mErrComponent.hideLoading();
                mRefreshLayout.setRefreshing(false);
                initExamListData((List<ExamModel>) msg.obj);
                break;
            case 8208:
                // Results with no data are ignored.
                Result<ExamModel> result = (Result) msg.obj;
                if (result != null && result.getData() != null) {
                    refreshExamScore(result.getData());
                }
                break;
            default:
                break;
        }
    }

    private void refreshExamScore(ExamModel exam) {
        for (ExamModel examModel : resourceList) {
            // Updates only the first exam with a matching quiz id and marks it answered; the grids
            // are redrawn later, in onResume.
            if (examModel.getQuizId() == exam.getQuizId()) {
                examModel.setStudentScore(exam.getStudentScore());
                examModel.setAnswered(true);
                break;
            }
        }
    }

    private void initExamListData(List<ExamModel> exams) {
        // An empty or missing list shows the no-exam message and keeps the lists shown before.
        if (ListUtil.isEmpty(exams)) {
            showEmptyView();
        } else {
            mErrComponent.hideError();
            // All three lists are cleared first so a refresh does not duplicate exams.
            resourceList.clear();
            pastExamList.clear();
            mockExamList.clear();
            resourceList.addAll(exams);
            setDataOfExam(resourceList);
            mPastExamAdapter.notifyDataSetChanged();
            mMockExamAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_exam;
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initLogics() {
        mIStudyLogic = (IStudyLogic) getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(this));
    }

    protected void showEmptyView() {
        mErrComponent.onNoData(getString(R.string.study_no_exam));
    }

    @Override
    protected void showNetError() {
        mErrComponent.onNetError();
    }

    @Override
    protected void showNoDataError() {
        mErrComponent.onNoData(getString(R.string.study_no_exam));
    }

    protected void setDataOfExam(List<ExamModel> resourceList) {
        for (ExamModel examModel : resourceList) {
            // Exams of type 1 go to pastExamList, and every other type goes to mockExamList.
            if (examModel.getType() == 1) {
                pastExamList.add(examModel);
            } else {
                mockExamList.add(examModel);
            }
        }
        setExamContainerVisiable();
    }

    protected void setExamContainerVisiable() {
        // A grid's container is hidden when its list is empty.
        pastExamContainer.setVisibility(ListUtil.isEmpty(pastExamList) ? View.GONE : View.VISIBLE);
        mockExamContainer.setVisibility(ListUtil.isEmpty(mockExamList) ? View.GONE : View.VISIBLE);
    }

    /**
     * The adapter reads the list it was given on every call, so changes to that list show after
     * notifyDataSetChanged.
     */
    protected BaseAdapter getExamAdapter(final List<ExamModel> examList) {

        return new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ExamModel exam = examList.get(position);
                // convertView is ignored; the cached view for this quiz is reused and refreshed
                // with the current model.
                ExamItemView view = viewMap.get(getTag() + "_" + exam.getQuizId());
                if (view == null) {
                    view = new ExamItemView(ExamActivity.this, exam, mCourseId);
                    viewMap.put(getTag() + "_" + exam.getQuizId(), view);
                }
                view.refresh(exam);
                return view;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return examList.get(position);
            }

            @Override
            public int getCount() {
                return examList.size();
            }
        };
    }
}
