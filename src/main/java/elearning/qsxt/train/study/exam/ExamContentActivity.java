/*
 * Runs a timed mock exam on top of the knowledge-exercise base activity. initData reads the quiz
 * id and whether a saved local attempt exists, getQuestionList requests the questions, and they
 * come back through handleStateMessage as code 8207. A finished exam with no local record goes
 * straight to the report; otherwise answering starts with a one-second Watchdog loop that counts
 * spendTime while isTime is true. Submitting sends the JSON from generalUploadJsonString, and
 * reply 8205 clears the per-quiz cache, adds to the course error count and shows the knowledge
 * report, loading the knowledge list first when no name resolves.
 */
package elearning.qsxt.train.study.exam;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.train.common.IntentParam;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.exam.model.ExamContent;
import elearning.qsxt.train.study.exam.model.UploadAnswerResult;
import elearning.qsxt.train.study.exam.view.ExamQuestionCard;
import elearning.qsxt.train.study.exam.view.ExamReportView;
import elearning.qsxt.train.study.knowlexercise.activity.KnowlQuesBaseActivity;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.knowlexercise.model.KnowledgeData;
import elearning.qsxt.utils.util.dialog.ResultConfirmDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamContentActivity extends KnowlQuesBaseActivity implements View.OnClickListener
{
	/**
	 * Last question set delivered by message 8207; used to restore mQuestions after an analysis
	 * view narrows it, and as the source of the time spend on the retest report.
	 */
	private ExamContent examContent;
	private int quizId;
	/**
	 * Hosts either the answer card or a report view; its tag (EXAM_CARD_TAG or EXAM_REPORT_TAG)
	 * lets back() tell which one is showing.
	 */
	private RelativeLayout mAnswerCardContainer;
	private LinearLayout mQuestionContainer;
	private int EXAM_CARD_TAG = 0;  //0：题卡，1：结果页面
	private int EXAM_REPORT_TAG = 1;  //0：题卡，1：结果页面
	/**
	 * Seconds in the current attempt; raised once per Watchdog run, reset by retestExam and sent
	 * as timeSpend on upload.
	 */
	private int spendTime = 0;
	private boolean isAnswered;
	/**
	 * True when a saved local attempt should be loaded; recommended exams force it false so they
	 * always start fresh.
	 */
	private boolean isLocalRecord = false;
	private boolean isFromRecommen = false;
    /**
     * Gates the Watchdog: while false the counter stops and the task no longer reschedules itself.
     */
    private boolean isTime = true;
    /**
     * Set by showReportView; getAnsweredOrScore uses it to choose between the score passed in the
     * intent and one computed from the answers.
     */
    protected boolean isShowReTest;
	
	@Override
	protected void onCreate( Bundle saveStatedInstance )
	{
		super.onCreate( saveStatedInstance );
	}
	
	@Override
	protected void initTitleBar()
	{
		titleBar = ( TitleBar )findViewById( R.id.titlebar );
		style_2 = new TitleBarStyle( getTitleName(), 6, "" );
		titleBar.updateTitleBar( style_2 );
		// The left button goes through titleLeftBack, so its effect depends on whether the exam
		// was already submitted; the right button opens the answer card.
		titleBar.setElementPressedListener( new DefaultTitlebarLPressedListener()
		{
			@Override
			public void leftPressed()
			{
				titleLeftBack();
			}
			
			@Override
			public void rightPressed()
			{
				showExamCard();
			}
		} );
	}

	@Override
	protected void initView()
	{
		super.initView();
		mAnswerCardContainer = (RelativeLayout) findViewById(R.id.answer_card_container);
		mQuestionContainer = ( LinearLayout )findViewById( R.id.question_container );
        // The name text view is reused as the elapsed-time display, so it gets a clock icon and
        // starts at 00:00.
        mKnowlNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time, 0, 0, 0);
        mKnowlNameTv.setCompoundDrawablePadding(5);
		mKnowlNameTv.setText("00:00");
	}
	
	@Override
	protected void initData()
	{
		// quizId falls back to -1 when the extra is missing; it still yields its own cache group
		// in getSpName.
		quizId = getIntent().getIntExtra( "quizId", -1 );
		isFromRecommen = getIntent().getBooleanExtra("exam_is_from_recomment", false);
		if(isFromRecommen)
		{
			isLocalRecord = false;
		}else
		{
			isLocalRecord = isHasLocalRecord();
		}
		isAnswered = getIntent().getBooleanExtra( "is_exam_answered", false );
		// Resume position saved by saveLastIndex when the user leaves with answers.
		mDisplayedIndex = UserReqCache.getInt(getSpName(), "exam_local_last_index");  //上次做题到的位置
		super.initData();
	}
	
    @Override
    protected void getQuestionList()
    {
        mErrComponent.showLoading();
        Bundle bundle = App.getUserBundle();
        bundle.putString( "quizId", quizId + "" );
        bundle.putString( "courseId", mCourseId );
        bundle.putBoolean("is_local_priority", isLocalRecord);
        
        // The request tag includes quizId, so each quiz has its own tag; is_local_priority carries
        // whether the saved local attempt should be used.
        mStudyLogic.getExamQuestion(bundle, "getExamQuestion_quizId_" + quizId);
    }
    
	@Override
	protected int getContentViewResId()
	{
		return R.layout.activity_peixun_exercise_content;
	}
	
	
	@Override
	protected String getTitleName()
	{
		return "真题模考";
	}
	
	@Override
	protected Bundle getBundle()
	{
		// The success and failure codes set here are the ones handleStateMessage routes to
		// updateCollectedSuccess and to the collect-failed toast.
		Bundle bundle = new Bundle();
		bundle.putString( "content", getUploadCollect() );
		bundle.putString( "url", UrlHelper.getUpdateCollectionUrl() );
		bundle.putInt( "success", 8209 );
		bundle.putInt( "failed", 8210 );
		return bundle;
	}
	
	@Override
	protected void handleStateMessage( final Message msg )
	{
		switch( msg.what )
		{
			case 8209:
			{
				updateCollectedSuccess();
				break;
			}
			case 8210:
			{
				responseToCollect();
				showToast("题目收藏失败");
				// Clearing the index means a later success message cannot update a stale question.
				curCollectIndex = INVALID;
				break;
			}
			case 8205: //上传测验
			{
				super.handleStateMessage( msg );
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismissSafety();
				}
				// Kept in a field because showUploadResultResult and titleLeftBack read it after
				// this message is gone.
				uploadExamAnswerResult = (UploadAnswerResult) msg.obj;
				uploadSuccess();
				break;
			}
			case 8207:  //考试题目
			{
				super.handleStateMessage(msg);
				mErrComponent.hideLoading();
				ExamContent examContent = (ExamContent) msg.obj;
				showExamDataView(examContent);
				break;
			}
			// Dismisses the progress dialog and shows the upload report, without repeating the
			// cache cleanup that 8205 does.
			case 8199:
			{
				super.handleStateMessage(msg);
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismissSafety();
				}
				showUploadResultResult();
				break;
			}
			default:
			{
				super.handleStateMessage( msg );
				break;
			}
		}
	}

	private void showExamDataView(ExamContent examContent)
	{
		this.examContent = examContent;
		if(examContent != null && !ListUtil.isEmpty(examContent.getQuestions()))
		{
			mErrComponent.hideError();
			mQuestions.clear();
			mQuestions.addAll(examContent.getQuestions());
			// Already answered with no local record shows the retest report; any other case
			// resumes answering at mDisplayedIndex with the timer running.
			if(!isLocalRecord && isAnswered)
			{
				hasUploadSuccess = true;
				showReportView();
			}else
			{
				mQuesTitleContainer.setVisibility(View.VISIBLE);
				if(!isLocalRecord)
				{
					// Marks the quiz as having a local attempt, so the next launch reports
					// isHasLocalRecord true.
					UserReqCache.putBoolean(getSpName(), "exam_local_flag", true);  //保存本地标识
				}
				if(isFromRecommen)
				{
					clearStudentAnswer();
				}
				loadContent(mDisplayedIndex);
				startTimer();
			}
        }else
        {
			// Reached on null content or an empty question list.
			showNoDataError();
        }
	}
	
	protected void updateCollectedSuccess()
	{
		// The bounds check skips an index left over from a list that has since been replaced.
		if(curCollectIndex > INVALID && curCollectIndex < mQuestions.size())
		{
			Question question = getCurQuestion(curCollectIndex);
			// Stores the flipped state: 0 when the question was collected, 1 when it was not.
			UserReqCache.putInt(getSpName(), "collect_" + question.getId(),question.isCollect() ? 0 : 1);
			saveCollectNumber(question);
			curCollectIndex = INVALID;
		}
	}
	
	private void showUploadResultResult()
	{
		// Needs uploadExamAnswerResult already set by message 8205.
		uploadExamAnswerResult.setKnowledgeName(getKnowledgeName());
		uploadExamAnswerResult.setTimeSpend(spendTime);
		showReportView(false);
	}
	
	private void showReportView()
	{
		showReportView(true);
	}
	
	private void showReportView(boolean isShowRetest)
	{
		mAnswerCardContainer.removeAllViews();
		ExamReportView reportView = new ExamReportView(this);
		// Must be set before getAnsweredOrScore runs on the next line, since it decides how that
		// method builds the score.
		isShowReTest = isShowRetest;
		if(isShowRetest)
		{
			reportView.showRetestView(examContent.getTimeSpend(), getAnsweredOrScore());
		}else
		{
			reportView.showKnowlView(uploadExamAnswerResult);
		}
		mAnswerCardContainer.setVisibility(View.VISIBLE);
        mQuestionContainer.setVisibility( View.GONE );
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mAnswerCardContainer.addView(reportView, params);
		mAnswerCardContainer.setTag(EXAM_REPORT_TAG);
	}
	
	protected void showExamCard()
	{
		mAnswerCardContainer.removeAllViews();
		// The card is built with the upload state, so it reflects whether the exam has been
		// submitted.
		ExamQuestionCard cardView = new ExamQuestionCard(this,hasUploadSuccess);
		mAnswerCardContainer.setVisibility(View.VISIBLE);
        mQuestionContainer.setVisibility( View.GONE );
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mAnswerCardContainer.addView(cardView, params);
		mAnswerCardContainer.setTag(EXAM_CARD_TAG);
	}
	
	private void uploadSuccess()
	{
		deleteLocalRecord();
		updateQuesErrorCount();
		hasUploadSuccess = true;
		// Stops the timer so the shown time stays at the submitted value.
		isTime = false;
		if (! TextUtils.isEmpty(getKnowledgeName()))
		{
			showUploadResultResult();
		}
		else
		{
			// With no knowledge name yet, the list is loaded first, and the report is shown once a
			// later message arrives.
			getKnowledgeList();
		}
	}
	
	private void updateQuesErrorCount()
	{
		// Adds the wrong answered objective top-level questions to a running per-course count;
		// with 3 stored and 2 wrong, it saves 5. Sub-questions are not counted.
		int errorCount = UserCache.getInt(IntentParam.QuestionParam.errorQuestionCount() + "_" + mCourseId, 0);
        for (Question question : mQuestions)
        {
            if (question.isObjective() && ! TextUtils.isEmpty(question.getStudentAnswer()))
            {
				if (! question.isCorrect())
				{
					errorCount ++;
				}
            }
        }
		UserCache.cacheInt(IntentParam.QuestionParam.errorQuestionCount() + "_" + mCourseId, errorCount);
	}
	
	public double[] getAnsweredOrScore()
	{
		double studentScore = 0;
		int hasAnsweredCount = 0;
		// The retest report uses the score passed in the intent and the answer count saved on an
		// earlier submission.
		if (isShowReTest)
		{
			studentScore = getIntent().getDoubleExtra ( "scoreFromWeb", 0);
			hasAnsweredCount = getHasAnswerCount();
		}
		else
		{
			for (Question question : mQuestions)
			{
				if (question.isObjective() && ! TextUtils.isEmpty(question.getStudentAnswer()))
				{
					hasAnsweredCount ++ ;
					if (question.isCorrect())
					{
						studentScore += question.getScore();
					}
				}
				// Sub-question scores add to the total, but only top-level objective answers raise
				// the answered count.
				if ( !ListUtil.isEmpty( question.getSubQuestions() ) )
	            {
	                for ( Question subQuestion : question.getSubQuestions() )
	                {
	                    if ( subQuestion.isObjective() && ! TextUtils.isEmpty( subQuestion.getStudentAnswer() ))
	                    {
	                        if ( subQuestion.isCorrect() )
	                        {
	                        	studentScore += subQuestion.getScore();
	                        }
	                    }
	                }
	            }
			}
			saveHasAnswerCountToLocal(hasAnsweredCount);
		}
		// Rounds half-up to one decimal: 2.5 plus 1.25 gives 3.75, stored as 3.8.
		studentScore = BigDecimal.valueOf( studentScore ).setScale( 1, BigDecimal.ROUND_HALF_UP ).doubleValue();
		double[] answeredScore = new double[]{studentScore, hasAnsweredCount};
		// Every call pushes the rounded score to the study logic, so each report display refreshes
		// the stored score.
		mStudyLogic.refreshExamScore( quizId, studentScore );
		return answeredScore;
	}
	
	private void getKnowledgeList()
	{
		Bundle bundle = App.getUserBundle();
		bundle.putString("courseId", mCourseId);
		bundle.putBoolean("getKnowledgeLocal", true);
		mStudyLogic.getKnowledgeList( bundle, "knowledgeList_" + mCourseId );
	}
	
	private String getKnowledgeName()
	{
		String result = null;
		if ( !KnowledgeData.getInstance().isEmpty() )
		{
			// Returns null when knowledge data is empty or the recommended id is not found;
			// uploadSuccess treats null as empty.
			KnowlModel knowlModel = KnowledgeData.getInstance().getKnowledge( uploadExamAnswerResult.getRecommendKnowledgeId() );
			if ( knowlModel != null )
			{
				result = knowlModel.getName();
			}
		}
		return result;
	}

	@Override
	public void uploadAnswer()
	{
		if(isNetworkError())
		{
			showToast( getResources().getString( R.string.net_fail ) );
			return;
		}
		String content = generalUploadJsonString();
		Bundle bundle = new Bundle();
		bundle.putString( "content", content );
		// The dialog is kept so the 8205 and 8199 handlers can dismiss it.
		dialog = showProgressDialog("正在提交");
		mStudyLogic.uploadExamAnswer(bundle);
	}
	
	/*
	 * 重写标题返回键,交卷之前的返回是退出做题界面,交卷之后的返回是退出试题解析界面 
	 */
	@Override
	protected void titleLeftBack()
	{
        if (hasUploadSuccess)  //交卷成功
        {
        	// A size mismatch means a wrong-answer analysis narrowed the list, so the full set is
        	// restored before returning.
        	if(mQuestions.size() != examContent.getQuestions().size())  //解析
        	{
        		mQuestions.clear();
        		mQuestions.addAll(examContent.getQuestions());
        	}
        	if(mAnswerCardContainer.getChildCount() != 0)
        	{
                mAnswerCardContainer.setVisibility( View.VISIBLE );
                mQuestionContainer.setVisibility( View.GONE );
        	}else  //无子view
        	{
            	// No upload result means the exam was already answered when opened, so the retest
            	// report is shown; otherwise the upload report is rebuilt.
            	if(uploadExamAnswerResult == null)
            	{
            		showReportView();  //显示成绩
            	}else
            	{
                    showUploadResultResult();
            	}
        	}
        }else  //交卷之前
        {
        	if(isHasAnsweredQuestion())
        	{
        		showBackTipsDialog();
        	}else
        	{
        		finish();
        	}
        }
	}
	
	public void hideAnswerSheet()
	{
		mAnswerCardContainer.setVisibility( View.GONE );
        mQuestionContainer.setVisibility( View.VISIBLE );
        // Removing the children makes titleLeftBack's child-count check rebuild the report the
        // next time it runs.
        mAnswerCardContainer.removeAllViews();
	}
	
	@Override
	public void stepTo(int index)
	{
		hideAnswerSheet();
		super.stepTo(index);
	}

	@Override
	protected void back()
	{
		if(ListUtil.isEmpty(mQuestions))
		{
			finish();
		}
		if(mAnswerCardContainer.getVisibility() == View.VISIBLE)
		{
			// The tag was set by showReportView or showExamCard; once submitted, backing out of
			// the report page closes the activity.
			if(hasUploadSuccess && (Integer)mAnswerCardContainer.getTag() == EXAM_REPORT_TAG)  //成绩结果页面返回
			{
				finish();
			}else
			{
				hideAnswerSheet();  //答题卡不可见
			}
		}else
		{
			titleLeftBack();
		}
	}

	@Override
	public Boolean getDefaultState()
	{
		return null;
	}
	
	private void showBackTipsDialog()
	{
		// isHasAnsweredQuestion has already saved every answer locally, so confirming only has to
		// store the position.
		showResultConfirmDialog("退出练习？", "下次练习自动从这里继续哦~", "取消", "退出练习", new ResultConfirmDialog.ResultConfirmDialogListener()
        {
            @Override
            public void positive()
            {
                saveLastIndex();  //记录学习位置
            	finish();
            }

            @Override
            public void cancel()
            {

            }
        });
	}
	
	protected void startTimer()
	{
		// Schedules one run after 1000 ms; Watchdog.onFinished schedules the next, which forms the
		// one-second loop.
		ThreadProvider.getInstance().scheduleTask(ExamContentActivity.class.getSimpleName() + "_Watchdog",
				new Watchdog(), 1000);
	}

	protected void setTimeContent()
	{
		// The text change is posted to the activity handler rather than done on the thread running
		// the task.
		getHandler().post(new Runnable() {
			public void run()
			{
				mKnowlNameTv.setText(getInvertTime());
			}
		});
	}

	protected String getInvertTime()
	{
		StringBuffer timeCount = new StringBuffer();
		// Example: 3725 seconds gives second 5, minute 62, hour 1, then minute 2, so the text is "
		// 1:02:05"; under an hour the hour part is left out.
		int second = spendTime % 60;// 秒
		int minute = spendTime / 60;// 分
		int hour = (minute) / 60;// 时
		minute = minute % 60;
        timeCount.append(" ");
		if (hour > 0)
		{
			timeCount.append(hour).append(":");
		}
		timeCount.append((minute < 10 ? "0" + minute : minute)).append(":")
				.append((second < 10 ? "0" + second : second));
		return timeCount.toString();
	}

	class Watchdog extends WorkerTask {
		@Override
		public void run() {
			if (isTime) {
				spendTime++;
				setTimeContent();
			}
		}

		@Override
		public void onFinished() {
			super.onFinished();

			// Rescheduling only while isTime holds is what ends the loop after upload or finish.
			if (isTime) {
				startTimer();
			}
		}
	}
	
	@Override
	public String generalUploadJsonString()
	{
		String content = null;

		try
		{
			User user = App.getUser();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", user.getId());
			jsonObject.put("studentId", user.getStudentId());
			jsonObject.put("schoolId", user.getSchoolId());
			jsonObject.put("trainingClassId", mClassId);
            jsonObject.put("courseId", mCourseId);
            jsonObject.put("quizId", quizId);
            jsonObject.put("timeSpend", spendTime);
            // Submission time is sent in epoch milliseconds.
            jsonObject.put("answerTime", System.currentTimeMillis());

			JSONArray jsonArray = getAnswerList();
			jsonObject.put("studentAnswers", jsonArray);

			content = jsonObject.toString();
		}
		catch (Exception e)
		{
			// On any failure the method returns null instead of a partial JSON string.
			e.printStackTrace();
		}
		return content;
	}

	@Override
	protected boolean isCanUpload(Question question)
	{
		return question.isCanUpload();
	}
	
	@Override
	public JSONObject getAnswerObject(Question question) throws JSONException
	{
		JSONObject questionJson = question.getAnswerObject();
		// Each answer entry also carries the question's score.
		questionJson.put("score", question.getScore());

		return questionJson;
	}

    @Override
    protected boolean isUnSlide()
    {
        // Swiping is blocked when there are no questions or while the card or report covers the
        // question area.
        return (ListUtil.isEmpty(mQuestions) || mAnswerCardContainer.getVisibility() == View.VISIBLE);
    }
    
    //查看错题解析
    public void checkWrongAnalysis(final long spendTime)
    {
    	// Checks the full question set, not mQuestions, so a narrowed list does not hide wrong
    	// answers; when none are wrong only a toast shows and the list is unchanged.
    	List<Question> errorQuestions = getWrongQuestionList();
    	if(ListUtil.isEmpty(errorQuestions))
    	{
    		showToast("恭喜你！本次答题全对~");
    	}else
    	{
    		updateTitle( "错题解析" );
        	mQuestions.clear();
        	mQuestions.addAll(errorQuestions);
        	checkAnalysis(spendTime);
    	}
    }
    
    public void checkAllAnalysis(final long spendTime)
    {
    	if(examContent != null && !ListUtil.isEmpty(examContent.getQuestions()))
    	{
    		mQuestions.clear();
    		mQuestions.addAll(examContent.getQuestions());
    		updateTitle( "全部解析" );
        	checkAnalysis(spendTime);
    	}
    }
    
    public void checkAnalysis(final long spendTime)
    {
    	// Clearing the flipper and viewMap makes loadContent build fresh pages for the replaced
    	// list; the timer text becomes the given spent time.
    	mViewFlipper.removeAllViews();
    	viewMap.clear();
    	hideAnswerSheet();
    	mKnowlNameTv.setText(DateUtil.longToTimeSpanInSec( spendTime ));
    	mQuesTitleContainer.setVisibility(View.VISIBLE);
    	mErrComponent.hideError();
    	loadContent( 0 );
    }
    
    //重新测验
    public void retestExam()
    {
    	// isTime and spendTime are reset before startTimer so the new loop counts from zero.
    	isTime = true;
    	hideAnswerSheet();
    	mViewFlipper.removeAllViews();
    	viewMap.clear();
    	mQuesTitleContainer.setVisibility(View.VISIBLE);
    	hasUploadSuccess = false;
    	spendTime = 0;
    	startTimer();
    	// Clearing the per-quiz group also removes the local flag, so it is written again to mark
    	// the new attempt as local.
    	deleteLocalRecord();
    	UserReqCache.putBoolean(getSpName(), "exam_local_flag", true);  //保存本地标识
    	clearStudentAnswer();
    	loadContent(0);
    }
    
    private void clearStudentAnswer()
    {
    	for (Question question : mQuestions)
		{
    		question.setStudentAnswer(null);  //清除答案
    		if(!ListUtil.isEmpty(question.getSubQuestions()))
    		{
    			for (Question subQuestion : question.getSubQuestions())
    			{
    				subQuestion.setStudentAnswer(null);
    			}
    		}
		}
    }
    
    /*
     * 获取答错的题目
     */
    private List<Question> getWrongQuestionList()
    {
    	List<Question> errorQuestion = new ArrayList<Question>();
    	if(examContent != null && !ListUtil.isEmpty(examContent.getQuestions()))
    	{
    		for (Question question : examContent.getQuestions())
			{
				// Uses the same wrong-answer test as updateQuesErrorCount: objective, answered,
				// not correct.
				if(question.isObjective() && !TextUtils.isEmpty(question.getStudentAnswer()) && !question.isCorrect())
				{
					errorQuestion.add(question);
				}
			}
    	}
    	return errorQuestion;
    }

    /*
     * 是否答过题目
     * @return true-答过，false-没答
     */
    private boolean isHasAnsweredQuestion()
    {
		boolean hasAnswered = false;
		// The loop does not stop at the first answer, because every answered question and
		// sub-question is also saved locally as a side effect.
		for (Question question : mQuestions)
		{
			if( !TextUtils.isEmpty( question.getStudentAnswer() ))
			{
				hasAnswered = true;
				saveStudentAnswerToLocal(question);  //保存本地
			}
			if(!ListUtil.isEmpty(question.getSubQuestions()))
			{
				for (Question subQuestion : question.getSubQuestions())
				{
					if( !TextUtils.isEmpty( subQuestion.getStudentAnswer() ))
					{
						hasAnswered = true;
						saveStudentAnswerToLocal( subQuestion );  //保存本地
					}
				}
			}
		}
		return hasAnswered;
    }

	@Override
	protected void showViewCard() {
		if(!hasUploadSuccess)
		{
			showExamCard();
		}
	}

	/**
	 * 是否有本地记录
	 */
	private boolean isHasLocalRecord()
	{
		// Reads the flag written when answering first starts or when a retest starts.
		return UserReqCache.getBoolean(getSpName(), "exam_local_flag"); 
	}
	
	/**
	 * 保存本地答案
	 */
	protected void saveStudentAnswerToLocal(Question question)
	{
		UserReqCache.put(getSpName(), question.getId(), question.getStudentAnswer());
	}
	
	//上次做到的位置
	protected void saveLastIndex()
	{
		UserReqCache.putInt(getSpName(), "exam_local_last_index", mDisplayedIndex); 
	}
	
	private void deleteLocalRecord()
	{
		// Wipes the whole per-quiz group, including the local flag, the last index, collect states
		// and saved answers.
		UserReqCache.clearCache(getSpName());
	}
	
	private String getSpName()
	{
		// One cache group per quiz, so saved attempts of different quizzes stay apart.
		return IntentParam.QuestionParam.examQuestionLocal() + "quizId_" + quizId;
	}
	
	//答过题数保存本地
	private void saveHasAnswerCountToLocal(int hasAnswerCount)
	{
		// Stored in UserCache rather than the per-quiz group, so deleteLocalRecord does not erase
		// it; getHasAnswerCount reads it back for the retest report.
		UserCache.cacheInt("hasAnswerNum_" + quizId, hasAnswerCount);
	}
	
	private int getHasAnswerCount()
	{
		return UserCache.getInt("hasAnswerNum_" + quizId);
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Clearing isTime makes the pending Watchdog stop counting and stop rescheduling.
		isTime = false;
	}
}
