/*
 * Lists the courseware modules of the current course from AppConfig. Unless the app is in learning
 * status, the list also has a header of score rings. onCreate builds the list, adds the header and
 * shows a one-time score tip. Every onResume then asks the degree logic for the single course
 * score. The reply, handled in handleStateMessage, fills the header rings and redraws each module
 * with its module score. Tapping a module marks it as currentITB, starts a behavior record for
 * certain types and moves to its page; the record is ended on the next onResume.
 */
package elearning.qsxt.degree.course.MyCourse.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.TempCache;
import elearning.qsxt.common.App;
import elearning.qsxt.common.collection.manager.BehaviorManager;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.common.logic.DegreeLogic;
import elearning.qsxt.degree.common.logic.IDegreeLogic;
import elearning.qsxt.degree.course.MyCourse.view.ModuleView;
import elearning.qsxt.degree.course.score.model.CourseScore;
import elearning.qsxt.train.common.dialog.CartoonDialog;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.utils.config.features.AppConfig;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CourseModuleActivity extends BasicActivity {
    private CustomPagingListView mListView;
    private BaseAdapter mAdapter;
    /**
     * Static and public, so it outlives this instance. It is set in open and cleared in onResume,
     * after endBehavior, when its Type is non-null.
     */
    public static ImgTextBtnInfo currentITB;
    private List<ImgTextBtnInfo> mSourceList;
    private View headView;
    private RelativeLayout moduleScoreContainer,otherScoreContainer;
    private ImageView totalRing,usuallyRing,termRing,otherRing;
    private TextView usuallyRang,termRang,otherRang;
    private TextView totalScore,usuallyScore,termScore,otherScore;
    private CourseScore courseScore;
    private IDegreeLogic mDegreeLoigc;
    public ProgressDialog mLoadingDlg;
    private HashMap<String ,ModuleView> moduleViewMap = new HashMap<>();
    /**
     * Appended to the current teach-plan course id to form the TempCache key that records that the
     * score tip was shown.
     */
    private String HAS_SHOW_SCORE_TIPS="_hasShowscoreTips";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
        // The header is added only outside learning status, and the click offsets in initEvent
        // depend on this same condition.
        if(!App.isLearningStatus()){
            mListView.addHeaderView(getHeaderView());
        }
        if (isNeedShowScoreTips()) {
            showScoreDialog();
        }
    }

    private boolean isNeedShowScoreTips() {
        // The tip appears only when the course has a total score and its cache key is absent. Once
        // set, that key keeps it from showing again for the same course.
        return App.getCurrentCourse().hasTotalScore()
                && TempCache.get(App.getCurTeachPlanCourseId()+ HAS_SHOW_SCORE_TIPS) == null;
    }

    private void showScoreDialog(){
        // The key is stored before the dialog is shown, so later onCreate calls skip the tip.
        TempCache.put(App.getCurTeachPlanCourseId()+ HAS_SHOW_SCORE_TIPS,true);
        CartoonDialog cartoonDialog = new CartoonDialog(this,false);
        cartoonDialog.setBackground(R.drawable.dialog_bg_active);
        cartoonDialog.setContent(getResources().getString(R.string.dialog_course_score_tips),
                "我知道了",null);
        cartoonDialog.showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshScore();
        if(currentITB != null && currentITB.Type!=null){
            BehaviorManager.getInstance().endBehavior();
            currentITB = null;
        }
    }

    private void refreshScore(){
        // Uses the same condition as the header, so a score reply, and with it initHeadData, only
        // arrives when the header views exist.
        if (!App.isLearningStatus())
        {
            // This dialog is dismissed when the score message is handled.
            mLoadingDlg = showProgressDialog("请稍候");
            User user = App.getUser();
            Bundle bundle = new Bundle();
            bundle.putString("schoolId", user.getSchoolId());
            bundle.putString("studentId", user.getStudentId());
            bundle.putString("teachplanCourseId", App.getCurTeachPlanCourseId());
            mDegreeLoigc.getSingleCourseScore(bundle);
        }
    }

    protected void initView() {
        mListView = (CustomPagingListView) findViewById(R.id.listview);
        mListView.setDivider(null);
    }

    private View getHeaderView(){
        // The header's views are only looked up here, so initHeadData relies on getHeaderView
        // having run.
        headView = LayoutInflater.from(this).inflate(R.layout.module_score_view,null);
        moduleScoreContainer = (RelativeLayout) headView.findViewById(R.id.module_score_container);
        otherScoreContainer = (RelativeLayout) headView.findViewById(R.id.other_score_container);
        totalRing = (ImageView) headView.findViewById(R.id.total_ring);
        usuallyRing = (ImageView) headView.findViewById(R.id.usually_ring);
        termRing = (ImageView) headView.findViewById(R.id.term_ring);
        otherRing = (ImageView) headView.findViewById(R.id.other_ring);
        totalScore = (TextView) headView.findViewById(R.id.total_score);
        usuallyScore = (TextView) headView.findViewById(R.id.usually_score);
        termScore = (TextView) headView.findViewById(R.id.term_score);
        otherScore = (TextView) headView.findViewById(R.id.other_score);
        usuallyRang = (TextView) headView.findViewById(R.id.usually_rang);
        termRang = (TextView) headView.findViewById(R.id.term_rang);
        otherRang = (TextView) headView.findViewById(R.id.other_rang);
        return headView;
    }

    private void initData() {
        mSourceList = Arrays.asList(AppConfig.getCoursewares(this));
    }

    private void initHeadData(){
        // The extra score section and the alternative background are used only when the course has
        // an "other" score.
        otherScoreContainer.setVisibility(courseScore.hasOtherScore() ? View.VISIBLE : View.GONE);
        moduleScoreContainer.setBackgroundResource(courseScore.hasOtherScore() ? R.drawable.course_score_other_bg : R.drawable.course_score_bg);
        totalScore.setText(courseScore.getTotalScore() + "分");
        usuallyScore.setText(courseScore.getUsualScore() + "分");
        termScore.setText(courseScore.getExamScore() + "分");
        otherScore.setText(courseScore.getOtherScore() + "分");
        usuallyRang.setText(String.format(getResources().getString(R.string.usually_score),courseScore.getUsualWeight()+"%"));
        termRang.setText(String.format(getResources().getString(R.string.term_end_score),courseScore.getExamWeight()+"%"));
        otherRang.setText(String.format(getResources().getString(R.string.other_score),courseScore.getOtherWeight()+"%"));
        // Multiplying by 3.6 maps a score to degrees. For example, a total of 75 turns the ring
        // 270 degrees, and 100 turns it a full circle.
        RotateAnimation(totalRing,(float) (courseScore.getTotalScore() * 3.6));
        RotateAnimation(usuallyRing,(float) (courseScore.getUsualScore() * 3.6));
        RotateAnimation(termRing,(float) (courseScore.getExamScore() * 3.6));
        RotateAnimation(otherRing,(float) (courseScore.getOtherScore() * 3.6));
    }

    private void RotateAnimation(ImageView img,float scale){
        // Rotates from 0 about the image's centre. Because of fill-after the ring holds its final
        // angle when the one-second animation ends.
        RotateAnimation operatingAnim = new RotateAnimation(0, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        operatingAnim.setFillAfter(true);
        operatingAnim.setDuration(1000);
        img.startAnimation(operatingAnim);
    }

    private void initEvent() {
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mSourceList.size();
            }

            @Override
            public Object getItem(int position) {
                return mSourceList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                ImgTextBtnInfo mineItem = mSourceList.get(position);
                // Looks for a ModuleView cached under the course id plus the item's text, and
                // builds a new one when none is found.
                ModuleView moduleView = moduleViewMap.get(App.getCurTeachPlanCourseId()+mineItem.Text);
                if(moduleView == null){
                    moduleView = new ModuleView(CourseModuleActivity.this,mineItem);
                }
                // Without a score, the row keeps whatever module score it already showed.
                if(CourseModuleActivity.this.courseScore != null)
                    moduleView.refreshView(courseScore.getModuleScore(mineItem.Text));
                return moduleView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(App.isLearningStatus()){
                    // In learning status the list item is position - 1. Otherwise it is position -
                    // 2, and positions 0 and 1 open nothing. For example, outside learning status
                    // a tap at position 2 opens the first module.
                    open(mSourceList.get(position - 1));
                }else {
                    if(position > 1)
                        open(mSourceList.get(position - 2));
                }
            }
        });
        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            @Override
            public void onUpdateLast() {
                // Pull-to-refresh re-requests the score and then ends both loading states at once,
                // since there are no further pages to load.
                refreshScore();
                finishLoad();
            }

            @Override
            public void onUpdateMore() {
                finishLoad();
            }
        });
    }

    protected void finishLoad() {
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    public void open(ImgTextBtnInfo imgTextBtnInfo) {
        // Unavailable entries show "暂无课件" and do not set currentITB.
        if (!imgTextBtnInfo.isAvailable(imgTextBtnInfo)) {
            showToast("暂无课件");
        } else {
            currentITB = imgTextBtnInfo;
            if(imgTextBtnInfo.Type!=null) {
                // The behavior record starts before navigating; onResume ends it when the user
                // returns.
                collectInfo();
            }
            // For PageId 109 with a non-null Type, the resource of that category in the current
            // course is tagged with the course's teachplanCourseId and stored as the current
            // analysis before the page opens.
            if (imgTextBtnInfo.Type!=null && imgTextBtnInfo.PageId == 109) {
                if (App.getCurrentCourse() != null) {
                    Resource currentaAnalysis = App.getCurrentCourse().getResourceByCategory(imgTextBtnInfo.Type);
                    currentaAnalysis.teachplanCourseId = App.getCurrentCourse().teachplanCourseId;
                    App.setCurrentaAnalysis(currentaAnalysis);
                }
                turnToActivity(imgTextBtnInfo.PageId);
            }
            else {
                turnToActivity(imgTextBtnInfo.PageId);
            }
        }
    }

    /**
     * 数据收集
     */
    private void  collectInfo(){
        // Only these three Type codes start a behavior, but onResume calls endBehavior for any
        // non-null Type.
        if(currentITB.Type.equals("kcxx")){
            BehaviorManager.getInstance().startBehavior("courseShow");
        }else if(currentITB.Type.equals("kczy")){
            BehaviorManager.getInstance().startBehavior("exercisePaper");
        }else if(currentITB.Type.equals("qmks")){
            BehaviorManager.getInstance().startBehavior("examPaper");
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Only the score reply is handled here, and the base handler is called only for that case.
        switch (msg.what) {
            case 12297:
                super.handleStateMessage(msg);
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    mLoadingDlg.dismiss();
                }
                // A null result closes the dialog but keeps the previous score on screen.
                if(msg.obj!=null){
                    courseScore = (CourseScore) msg.obj;
                    initHeadData();
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_module_view;
    }

    @Override
    protected String getTitleName() {
        // Falls back to "课程菜单" when there is no current course.
        return App.getCurrentCourse() != null ? App.getCurrentCourse().title : "课程菜单";
    }

    @Override
    protected void initLogics() {
        mDegreeLoigc = (IDegreeLogic) getLogicByInterfaceClass(
                IDegreeLogic.class, new DegreeLogic(this));
    }
}
