/*
 * Shows a paged list of wrong questions of type 2 for the course and class given in the fragment
 * arguments. getResourseList uses the list held in WrongQuestionListData and sends a request only
 * when that list is empty. refreshAction and updateMore request pages through mStudyLogic, and the
 * reply arrives in handleStateMessage, which appends the page and writes the whole list back to
 * WrongQuestionListData. The isRefreshing flag, set by refreshAction, tells that handler to clear
 * the type-2 entry first. Tapping a row opens WrongQuestionContentActivity at that position.
 */
package elearning.qsxt.train.study.frag;

import android.content.Intent;
import android.os.Bundle;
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
import elearning.qsxt.train.study.exam.model.WrongQuestionListData;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.view.WrongQuestionView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WrongQuestionFragment extends BasicListFrag<Question> {
	/**
	 * Zero-based page number sent as pageIndex; refreshAction resets it to 0, and updateMore
	 * derives it from the list size.
	 */
	protected int PAGE_INDEX = 0;
	protected int PAGE_SIZE = 20;
	protected boolean isRefreshing = false;
    protected IStudyLogic mStudyLogic;
    /**
     * Keyed by question id, so a recycled row for the same question is rebound through
     * reInitItemView instead of getting a new view; entries are never removed.
     */
    private HashMap<String, WrongQuestionView> normalQuestionViewMap = new HashMap<String, WrongQuestionView>();

	@Override
	protected void onItemClicked(int position) {
		// Taps are ignored while the list is empty.
		if(!ListUtil.isEmpty(mResourseList))
        {
            // The extras carry the tapped position and the same wrong type 2 used for the request
            // and for WrongQuestionListData.
            Intent intent = new Intent(getActivity(),WrongQuestionContentActivity.class);
            
            // 当前题目位置
            intent.putExtra("questionIndex", position);
            
            // 当前课程和班级ID
            intent.putExtra("courseId", getCourseId());         
            intent.putExtra("classId", getClassId());           

            // 错题类型
            intent.putExtra("type", 2);

            startActivity(intent);
        }
	}	
	
	@Override
	protected void getResourseList() {
        // A non-empty list here means no request is made and only the loading indicator is hidden.
        mResourseList = WrongQuestionListData.getInstance().getWrongQuestionListByType(2);
        if(!ListUtil.isEmpty(mResourseList)) {
            //加载本地缓存的数据
            mErrComponent.hideLoading();
        }
        else {
            //从服务器端获取数据
            getQuestionList(PAGE_INDEX, PAGE_SIZE);
        }
    }
	
	protected void getQuestionList(int index, int size)
	{
        // When offline, only a toast is shown and the spinner stopped; no request is sent, so
        // handleStateMessage does not run for this call.
        if(isNetworkError()) {
            showToast("网络错误，请检查您的网络情况");
            mRefreshLayout.setRefreshing(false);
        }
        else
        {
            Bundle bundle = new Bundle();

            //　设置获取错题的url
            bundle.putString("url", UrlHelper.getWrongQuestionUrl());
            //　设置Post请求的参数
            bundle.putString("content", getJsonObjectString(index, size));

            bundle.putInt("wrong_type", 2);

            mStudyLogic.getWrongQuestionList(bundle);
        }
	}
	
    private String getJsonObjectString(int index, int size)
    {
         // Stays null if any step throws, for example a NullPointerException when App.getUser()
         // returns null; the exception is printed and null is returned.
         String content = null;
         try{
             User user = App.getUser();
             JSONObject jsonObj = new JSONObject();
             jsonObj.put("userId", user.getId());
             jsonObj.put("schoolId", user.getSchoolId());
             jsonObj.put("studentId", user.getStudentId());
             jsonObj.put("courseId", getCourseId());
             jsonObj.put("classId", getClassId());             
             // Page values are sent as strings, e.g. "0" and "20" for the first page.
             jsonObj.put("pageIndex", index + "");             
             jsonObj.put("pageSize", size + "");
             content = jsonObj.toString();    
         } catch (Exception e) {
             e.printStackTrace();
         }
         return content;
    }
    
    @Override
    protected void refreshAction() {
    	hideErrorView();
    	// The full-screen loading indicator appears only when nothing is listed; otherwise the
    	// current rows stay visible while the pull spinner runs.
    	if(ListUtil.isEmpty(mResourseList)) {
            mErrComponent.showLoading();
    	}
        
    	PAGE_INDEX = 0;
    	// Makes the next success message clear the cached type-2 list before the new page is
    	// appended.
    	isRefreshing = true;
        getQuestionList(PAGE_INDEX, PAGE_SIZE);
    }

	@Override
	protected void updateMore() {
		refreshPageIndex();
        getQuestionList(PAGE_INDEX, PAGE_SIZE);
	}

	private void refreshPageIndex() {
		// Assumes every loaded page was full, which isCanLoadMore ensures; for example, 40 items
		// with PAGE_SIZE 20 gives page 2, the third page.
		PAGE_INDEX = mResourseList.size() / PAGE_SIZE;
	}
	
    @Override
    protected boolean isCanLoadMore() {
        if(ListUtil.isEmpty(mResourseList))
        {
            return false;
        }
        
        // Load more only when the size is a non-zero multiple of PAGE_SIZE: 40 items allows it,
        // while 45 means the last page was short and the list has ended.
        if((mResourseList.size() >= PAGE_SIZE) && mResourseList.size() % PAGE_SIZE == 0) {
            return true;
        }
        
        return false;
    }	
    
	@Override
	protected void initItemData(View view, Question wrongQuestion) {	
        String key = wrongQuestion.getId();
		WrongQuestionView questionView = null;
		// The first time a question id is seen, a WrongQuestionView is built for it; after that
		// the stored one is reused with the new row view.
		if(normalQuestionViewMap.get(key) == null) {
			questionView = new WrongQuestionView(getActivity(), view, wrongQuestion);
			normalQuestionViewMap.put(key, questionView);
		} else {
			questionView = normalQuestionViewMap.get(key);
			questionView.reInitItemView(view);
		}		
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.wrong_question_view;
	}

	@Override
	protected void initLogics() {
        mStudyLogic = (IStudyLogic) getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(getActivity()));
	}

	@SuppressWarnings("unchecked")
    @Override
    protected void handleStateMessage(Message message) {
		switch (message.what) {
        // Success message: obj holds the page of questions, or null.
        case 12346:             
            super.handleStateMessage(message);
            mErrComponent.hideError();
            mRefreshLayout.setRefreshing(false);
			if(message.obj != null) {
                List<Question> questions = (List<Question>) message.obj;
                // The cleared flag makes only the first reply after a refresh clear the cache.
                if(isRefreshing) {
                	//清楚内存缓存中的数据
                	WrongQuestionListData.getInstance().clearListQuestionByType(2);
                	isRefreshing = false;
                }
                //更新当前界面的数据
                mResourseList.addAll(questions);
                
                //更新内存缓存中的数据
                WrongQuestionListData.getInstance().setQuestionListByType(mResourseList, 2);               
                
                mAdapter.notifyDataSetChanged();
			}
			
			if(ListUtil.isEmpty(mResourseList)) {
	            showEmptyView();
			}
			
			break;
		// Failure message: rows already shown are kept, and the empty view appears only if nothing
		// is listed.
		case 12347:
		    mErrComponent.hideLoading();
			if(ListUtil.isEmpty(mResourseList)) {
                showEmptyView();
            }
			mRefreshLayout.setRefreshing(false);
            showToast("获取数据失败");
			break;
		}
	}
	
    protected String getClassId()
    {
        // Both ids come from the fragment arguments, so arguments must be set before any request
        // or click.
        return getArguments().getString("classId");
    }

    protected String getCourseId()
    {
        return getArguments().getString("courseId");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Redraws the rows each time the fragment resumes so they reflect the current state of the
    	// listed Question objects.
    	mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// setUserVisibleHint can be called before the view components exist, hence the null check.
    	if(mErrComponent != null) {
	    	mErrComponent.hideError();
    	}
    }
}
