/*
 * Lists the quizzes of one quizType for the current teaching-plan course, page by page, and opens
 * QuizContentActivity for the chosen one. getResourseList requests pages of 10. Replies arrive as
 * message 12324 for the latest page and 12325 for the next page, and each QuizListResult is
 * unwrapped to a list before the base class handles it. A click is checked against the quiz's time
 * window and status, then opens the content screen with the quiz's id, type, time budget and mode;
 * a RESULT_OK return reloads the latest page.
 */
package elearning.qsxt.degree.course.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.degree.course.quiz.model.Quiz;
import elearning.qsxt.degree.course.quiz.model.QuizListResult;
import elearning.qsxt.train.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.course.logic.CourseLogic;
import elearning.qsxt.train.course.logic.ICourseLogic;

import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 功能说明：在线自测、平时作业或章节测试(共用一个列表)
 *  </pre>
 */
public class QuizListActivity extends BasicPageListActivity<Quiz>
{

    /**
     * onActivityResult matches on this code to know the quiz screen returned.
     */
    private static final int REQUEST_QUIZ_CONTENT = 12328; // 请求码

    // 考试类型—平时作业/在线自测
    private int quizType;

    private TextView homeworkUpdateMsg;

    /**
     * 逻辑层
     */
    private ICourseLogic mCourseLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        homeworkUpdateMsg = (TextView) findViewById(R.id.homeork_updatemsg);
       
        // The hint row is hidden in degree learning status.
        homeworkUpdateMsg.setVisibility(App.isDegree() && App.isLearningStatus()?View.GONE:View.VISIBLE);
    }

    /**
     * 初始化逻辑层
     */
    @Override
    protected void initLogics()
    {
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class, new CourseLogic(this));
    }

    /**
     * 初始化参数
     */
    @Override
    protected void getIntentExtra()
    {
        quizType = getTypeFromIntent();
    }

    private int getTypeFromIntent()
    {
        return getIntent().getIntExtra("quizType", 0);
    }

    /**
     * 处理数据
     */
    @Override
    protected void handleStateMessage(Message msg)
    {
        // This stays null, so a missing result reaches the base handlers as a null list.
        List<Quiz> quizList = null;
        {
            super.handleStateMessage(msg);
            switch (msg.what)
            {
                case 12324: // 加载最新数据

                    QuizListResult result = (QuizListResult) msg.obj;

                    msg.obj = result != null ? result.getQuizList() : quizList;

                    handleLoadLast(msg);

                    break;
                case 12325: // 加载更多数据

                    QuizListResult result1 = (QuizListResult) msg.obj;

                    msg.obj = result1 != null ? result1.getQuizList() : quizList;

                    handleLoadMore(msg);
                    break;
            }
        }
    }

    

    /**
     * 初始化内容布局
     */
    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_quiz_list;
    }

    /**
     * 初始化adapter
     */
    @Override
    protected PageListAdapter initAdapter()
    {
        return new PageListAdapter()
        {

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                if (convertView == null)
                    convertView = LayoutInflater.from(QuizListActivity.this).inflate(R.layout.quiz_list_item, null);

                TextView title = ViewHolder.get(convertView, R.id.quiz_title);

                TextView tokenScore = ViewHolder.get(convertView, R.id.quiz_tokenscore);

                TextView totalScore = ViewHolder.get(convertView, R.id.quiz_totalscore);

                TextView time = ViewHolder.get(convertView, R.id.quiz_time);

                Quiz quiz = mResourseList.get(position);

                title.setText(quiz.getName());

                if (App.isDegree() && App.isLearningStatus())
                {
                    tokenScore.setVisibility(View.GONE);
                    totalScore.setVisibility(View.GONE);
                }
                else
                {
                    // The int casts truncate, so a score of 87.9 shows as 87.
                    tokenScore.setText("得分 " + (int) quiz.getUserScore() + " 分");
                    totalScore.setText("总分 " + (int) quiz.getTotalScore() + " 分");
                }

                String timeStr = getTimeStr(quiz);

                time.setText(timeStr);

                // The time row is shown only for quizType 0 and only when it has text.
                time.setVisibility(quizType == 0 && !TextUtils.isEmpty(timeStr) ? View.VISIBLE : View.GONE);

                return convertView;
            }

            /**
             * 获取时间内容
             * @param quiz
             * @return
             */
            private String getTimeStr(Quiz quiz)
            {
                // Status -1, status 0 and any unlisted value all show the time window.
                int status = quiz.getStatus(); // 1、待批改 2、已批改 3、已提交 0 优先显示开考时间
                                               // -1 优先显示开考时间
                String time = null;
                switch (status)
                {
                    case -1:
                    case 0:
                        time = getTime(quiz);
                        break;
                    case 1:
                        time = "等待批改";
                        break;
                    case 2:
                        time = "已批改";
                        break;
                    case 3:
                        time = "已提交";
                        break;
                    default:
                        time = getTime(quiz);
                        break;

                }
                return time;
            }

            /**
             * 获取试卷时间
             * @param quiz
             * @return
             */
            private String getTime(Quiz quiz)
            {
                String timeText;
                // If either bound is 0 the text is empty, which hides the time row.
                if (quiz.getStartTime() == 0 || quiz.getEndTime() == 0)
                    timeText = "";
                else
                {
                    long currentDateLong = new Date().getTime(); // 当前时间
                    // Both bounds are compared with the current time in milliseconds; a past end
                    // shows "考试结束", otherwise the start–end window is shown.
                    timeText = quiz.getEndTime() < currentDateLong ? "考试结束" : ("开考时间："
                            + DateUtil.getDateTimeFromMillis(quiz.getStartTime()) + " ~ " + DateUtil
                                .getDateTimeFromMillis(quiz.getEndTime()));
                }
                return timeText;
            }

        };
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id)
    {
        Quiz quiz = mResourseList.get(position);

        int status = quiz.getStatus();

        long curTime = new Date().getTime(); // 当前时间
        // A future start blocks the quiz whatever its status; a start of 0 never blocks.
        if (curTime < quiz.getStartTime())
        {
            showAlertDialog("考试尚未开始");
            return;
        }

        // The past-end check applies only to status 0 and only when an end time is set.
        if (status == 0 && curTime > quiz.getEndTime() && quiz.getEndTime() > 0)
        {
            showAlertDialog("考试已经结束");
            return;
        }

        // A quiz waiting for grading (status 1) is blocked only when quizType is 0.
        if (status == 1 && quizType == 0)
        {
            showAlertDialog("请等待老师批改");
            return;
        }

        Intent intent = new Intent(this, QuizContentActivity.class);
        intent.putExtra("type", quiz.getType()); // 参加考试的类型
        intent.putExtra("quizType", quizType);
        intent.putExtra("id", quiz.getId()); // 需要传递的id
        intent.putExtra("totalTime", quiz.getTotalTime());
        intent.putExtra("timeSpent", quiz.getTimeSpent());

        intent.putExtra("name", quiz.getName());
        // The mode is set only for quizType 0: status -1 or 0 opens exam mode (1), any other
        // status opens answer-only mode (2); for other quiz types the extra is absent and the
        // content screen reads 0.
        if (quizType == 0)
            intent.putExtra("QuizContentType",
                    (status == -1 || status == 0) ? 1
                            : 2);
        startActivityForResult(intent, REQUEST_QUIZ_CONTENT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers the reload that refreshes statuses and scores.
        if (requestCode == REQUEST_QUIZ_CONTENT && resultCode == RESULT_OK)
        {
            mListView.updateLastState();
            updateLast();
        }
    }

    /**
     * 获取资源列表
     */
    @Override
    protected void getResourseList()
    {
        Bundle bundle = App.getUserBundle();

        bundle.putString("teachplanCourseId", App.getCurTeachPlanCourseId()); // 动态获取课程id
        bundle.putInt("quizType", quizType);
        // The page index and the page size of 10 are sent as strings.
        bundle.putString("pageIndex", "" + mCorrrentPageIndex);
        bundle.putString("pageSize", "" + 10);
        mCourseLogic.getQuizList(bundle, getTag());
    }


    private String getTag()
    {
        // Only the first page gets a tag, made of the course id and quizType, for example "c12_0";
        // later pages use null.
        return mCorrrentPageIndex == 0 ? App.getCurCourseId() + "_" + quizType : null;
    }

    @Override
    protected boolean isSame(Quiz re, Quiz t)
    {
        // Rows with equal ids (both null also counts) are treated as the same quiz.
        return TextUtils.equals(re.getId(), t.getId()); 
    }

    @Override
    protected String getTitleName()
    {
        return getIntent().getStringExtra("Title"); 
    }

}
