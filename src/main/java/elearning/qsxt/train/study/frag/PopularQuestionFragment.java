/*
 * Shows a paged list of popular wrong questions for one class and course, split into two types.
 * The host WrongQuestionsActivity receives mHandler in onAttach and switches type by sending the
 * type value as msg.what. Each type's list is cached in WrongQuestionListData, and a first load or
 * a switch shows the cache if it is non-empty, otherwise it requests page 0 through the study
 * logic. Results reach handleStateMessage, are appended to mResourseList and written back to the
 * cache. A pull-to-refresh makes the next result clear that type's cache first.
 */
package elearning.qsxt.train.study.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicListFrag;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.exam.WrongQuestionContentActivity;
import elearning.qsxt.train.study.exam.WrongQuestionsActivity;
import elearning.qsxt.train.study.exam.model.WrongQuestionListData;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.view.WrongQuestionView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 热门错题列表
 */
public class PopularQuestionFragment extends BasicListFrag<Question> {

    public static final int ALL_WRONG_QUESTION = 0;//全部错题
    public static final int OTHER_TYPE_QUESTIOM = 1;//其他类型错题
    /**
     * Sent in requests and used as the cache key; holds ALL_WRONG_QUESTION or OTHER_TYPE_QUESTIOM.
     */
    public int curType = ALL_WRONG_QUESTION;//当前类型

    protected IStudyLogic mStudyLogic;
    protected boolean isRefreshing = false;//下拉刷新状态
    /**
     * Zero-based; recomputed from the row count before each load-more.
     */
    protected int PAGE_INDEX = 0;//当前页索引
    protected int PAGE_SIZE = 20;//每页20条数据

    private HashMap<String, WrongQuestionView> popularQuestionViewMap = new HashMap<>();

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the two type constants switch the list; any other what is ignored.
            switch (msg.what) {
                case ALL_WRONG_QUESTION:
                    setCurType(ALL_WRONG_QUESTION);
                    refreshQuestionsByType();
                    break;
                case OTHER_TYPE_QUESTIOM:
                    setCurType(OTHER_TYPE_QUESTIOM);
                    refreshQuestionsByType();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * @param position 适配器位置
     */
    @Override
    protected void onItemClicked(int position) {
        if (!ListUtil.isEmpty(mResourseList)) {
            Intent intent = new Intent(getActivity(), WrongQuestionContentActivity.class);
            // The content screen gets the adapter position plus the class, course and current
            // type.
            intent.putExtra("questionIndex", position);
            intent.putExtra("courseId", getCourseId());
            intent.putExtra("classId", getClassId());
            intent.putExtra("type",getCurType());
            startActivity(intent);
        }
    }

    @Override
    protected void getResourseList() {
        //先从缓存加载当前类型的错题
        mResourseList = WrongQuestionListData.getInstance().getWrongQuestionListByType(getCurType());
        // A non-empty cache is shown without any network request.
        if (!ListUtil.isEmpty(mResourseList)) {
            mErrComponent.hideLoading();
        } else {
            getQuestionList(PAGE_INDEX, PAGE_SIZE);
        }
    }

    protected void getQuestionList(int page, int pageSize) {

        // When offline, no request is sent and both the loading and refresh indicators are
        // stopped.
        if (isNetworkError()) {
            showToast("网络错误，请检查您的网络情况");
            mErrComponent.hideLoading();
            mRefreshLayout.setRefreshing(false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlHelper.getPopWrongQuestionUrl());
            // The JSON body travels as content, and the type is also passed separately as
            // wrong_type.
            bundle.putString("content", getJsonObjectString(page, pageSize));
            bundle.putInt("wrong_type", getCurType());
            mStudyLogic.getPopWrongQuestionList(bundle);
        }
    }

    private String getJsonObjectString(int page, int pageSize) {
        // If building the JSON throws, null is returned as the content.
        String content = null;
        try {
            User user = App.getUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", user.getId());
            jsonObject.put("schoolId", user.getSchoolId());
            jsonObject.put("studentId", user.getStudentId());
            jsonObject.put("courseId", getCourseId());
            jsonObject.put("classId", getClassId());
            // Numbers are sent as strings, so page 0 becomes "0".
            jsonObject.put("pageIndex", page + "");
            jsonObject.put("pageSize", pageSize + "");
            jsonObject.put("type", getCurType()+"");

            content = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    @Override
    protected void refreshAction() {

        hideErrorView();
        if (ListUtil.isEmpty(mResourseList)) {
            mErrComponent.showLoading();
        }
        // Restart at the first page and mark the refresh so the next result replaces the cached
        // list.
        PAGE_INDEX = 0;
        isRefreshing = true;
        getQuestionList(PAGE_INDEX, PAGE_SIZE);
    }

    @Override
    protected void updateMore() {
        refreshPageIndex();
        getQuestionList(PAGE_INDEX, PAGE_SIZE);
    }

    private void refreshPageIndex() {
        // With 40 rows and a page size of 20 this gives page 2, the third page.
        PAGE_INDEX = mResourseList.size() / PAGE_SIZE;
    }

    /**
     * 40 rows allow another load; 45 or 15 rows do not, so a short page ends paging.
     */
    @Override
    protected boolean isCanLoadMore() {

        // 当集合有数据且其数量大于等于PAGE_SIZE、且其数量是PAGE_SIZE的倍数时加载；
        return !ListUtil.isEmpty(mResourseList) && (mResourseList.size() >= PAGE_SIZE)
                && (mResourseList.size() % PAGE_SIZE == 0);
    }

    /**
     * 初始化错题视图
     *
     * @param itemView
     * @param data
     */
    @Override
    protected void initItemData(View itemView, Question data) {
        String key = data.getId();
        // One view per question id is created once, then rebound to whichever itemView shows that
        // question.
        if (popularQuestionViewMap.get(key) == null) {
            WrongQuestionView wrongQuestionView = new WrongQuestionView(getActivity(),
                    itemView, data);
            popularQuestionViewMap.put(key, wrongQuestionView);
        } else {
            popularQuestionViewMap.get(key).reInitItemView(itemView);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.wrong_question_view;
    }

    @Override
    protected void initLogics() {
        mStudyLogic = getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(getActivity
                ()));
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // msg.obj is read as a List<Question>. When a refresh is pending, the current type's
            // cache is cleared first. The rows are then appended and the whole list is stored back
            // under the type.
            case 12348: {
                super.handleStateMessage(msg);
                mErrComponent.hideError();
                mRefreshLayout.setRefreshing(false);

                if (msg.obj != null) {

                    List<Question> questionList = (List<Question>) msg.obj;

                    if (isRefreshing) {
                        //刷新清除全部缓存
                        WrongQuestionListData.getInstance().clearListQuestionByType(getCurType());
                        isRefreshing = false;
                    }
                    mResourseList.addAll(questionList);
                    WrongQuestionListData.getInstance().setQuestionListByType(mResourseList,getCurType
                            ());//存放questionlist到缓存
                    mAdapter.notifyDataSetChanged();
                }

                // The empty view is shown if nothing is listed after the update.
                if (ListUtil.isEmpty(mResourseList)) {
                    showEmptyView();
                }
                break;
            }
            // Stops both indicators, shows the empty view when there are no rows, and shows a
            // failure toast.
            case 12349: {
                mErrComponent.hideLoading();
                if (ListUtil.isEmpty(mResourseList)) {
                    showEmptyView();
                }
                mRefreshLayout.setRefreshing(false);
                showToast("获取数据失败");
                break;
            }
        }
    }

    public void refreshQuestionsByType() {
        mErrComponent.hideError();
        // Switching type swaps mResourseList for that type's cached list; an empty cache starts
        // over at page 0.
        mResourseList = WrongQuestionListData.getInstance().getWrongQuestionListByType(getCurType());
        if (!ListUtil.isEmpty(mResourseList)) {
            mAdapter.notifyDataSetChanged();
        } else {
            mErrComponent.showLoading();
            PAGE_INDEX = 0;
            getQuestionList(PAGE_INDEX, PAGE_SIZE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a WrongQuestionsActivity, or this cast throws ClassCastException.
        WrongQuestionsActivity mActivity = (WrongQuestionsActivity) activity;
        mActivity.setHandler(mHandler);
    }

    public int getCurType() {
        return curType;
    }

    public void setCurType(int curType) {
        this.curType = curType;
    }

    protected String getClassId() {
        return getArguments().getString("classId");
    }

    protected String getCourseId() {
        return getArguments().getString("courseId");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rows are redrawn on every resume, for example after returning from the question content
        // screen.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 错题tab改变时，清除提示信息。
        if (mErrComponent != null)
            mErrComponent.hideError();
    }
}
