/*
 * Shows the courses of one selected term and lets the user switch terms from a drop-down list.
 * getResourseList registers a score observer and asks the degree logic for the teaching plan. The
 * result comes back to handleStateMessage, which stores the plan globally through
 * App.setELearning, shows the term at termId and then requests scores and recent exams. Each
 * course row is built from the selected term's child resources, combined with learning progress
 * from CourseScoreData and the matching exam schedule. A result Intent carrying "hasActived" makes
 * the next onResume reload the list.
 */
package elearning.qsxt.degree.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.degree.common.logic.DegreeLogic;
import elearning.qsxt.degree.common.logic.IDegreeLogic;
import elearning.qsxt.degree.course.MyCourse.view.CoverCourseView;
import elearning.qsxt.degree.course.examschedule.ExamSchedule;
import elearning.qsxt.degree.course.score.model.CourseScoreData;
import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.courselist.BasicPageListFrag;
import elearning.qsxt.utils.localserver.msf.config.Resource;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LearnFrag extends BasicPageListFrag<Resource> {
    private ListView termListView;
    private List<ExamSchedule> examScheduleList;
    private BaseAdapter termAdapter;
    private IDegreeLogic mDegreeLoigc;
    /**
     * Index into App.getELearning().resources of the term on display; it starts at 0, so the first
     * term is shown until the user picks another.
     */
    private int termId = 0;
    /**
     * The selected term, whose resources array is the course list the adapter counts and draws. It
     * starts as an empty Resource, and getCount checks its resources for null.
     */
    private Resource curResource = new Resource();
    private RelativeLayout termContainer;
    private TextView curTerm;
    private ImageView termIcon;
    /**
     * Set by onActivityResult and consumed by onResume, so each activation result triggers at most
     * one reload.
     */
    private boolean hasRefreshByHasPaid = false;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment, and
     * the observer posts its list refresh there.
     */
    private Handler handler = new Handler();

    /**
     * Registered on CourseScoreData in getResourseList and removed in onDestroy. Progress changes
     * redraw the rows so their learning progress stays current.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void callback() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected void initView(View rootContainer) {
        super.initView(rootContainer);
        mListView.setDivider(null);
        // With the divider drawable set to null, the height of 20 leaves blank space between
        // course cards.
        mListView.setDividerHeight(20);
        initTermView(rootContainer);
        initTermEvent();
    }

    private void initTermView(View rootContainer) {
        termListView = (ListView) rootContainer.findViewById(R.id.term_listview);
        termContainer = (RelativeLayout) rootContainer.findViewById(R.id.term_container);
        curTerm = (TextView) rootContainer.findViewById(R.id.current_term);
        termIcon = (ImageView) rootContainer.findViewById(R.id.term_icon);
    }

    private void initTermEvent() {
        termContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drop-down: it opens when it is hidden and closes otherwise.
                setTerm(termListView.getVisibility() == View.GONE);
            }
        });
        termAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call, so only the row at termId gets the
                // current-term icon and every other row keeps the layout's default.
                View termItemView = LayoutInflater.from(getActivity()).inflate(R.layout.term_item_view, null);
                TextView termTitle = ViewHolder.get(termItemView,R.id.term_title);
                ImageView selectIcon = ViewHolder.get(termItemView,R.id.select_icon);
                termTitle.setText(App.getELearning().resources[position].title);
                if(termId ==  position){
                    selectIcon.setImageResource(R.drawable.current_term);
                }
                return termItemView;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // Returns 0 until a teaching plan with terms has been stored.
                return App.getELearning() != null && App.getELearning().resources != null ? App.getELearning().resources.length : 0;
            }
        };
        termListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // termId must be updated before initTermResource, because that method reads it to
                // choose the term.
                setTerm(false);
                termId = position;
                initTermResource();
            }
        });
        termListView.setAdapter(termAdapter);
    }

    /**
     * Needs App.getELearning() to be non-null and termId to be within its resources array. It
     * updates the header and then hands the term's courses to the base class as a loaded page.
     */
    private void initTermResource() {
        Message message = new Message();
        curResource =App.getELearning().resources[termId];
        // When the plan holds a single term with id "0", the term picker is hidden entirely.
        if(App.getELearning().resources.length == 1 && curResource.id.equals("0")){
            termContainer.setVisibility(View.GONE);
        }else {
            termContainer.setVisibility(View.VISIBLE);
            // A term titled "当前课程" that has a nonzero start time shows its date range instead of
            // the bare title.
            if(curResource.title.equals("当前课程") && curResource.satrtTime != 0){
                curTerm.setText(getCurTerm());
            }else {
                curTerm.setText(curResource.title);
            }
        }
        // The term's child array is wrapped as a List in message.obj, which is the form
        // handleLoadLast receives.
        message.obj = Arrays.asList(curResource.resources);
        handleLoadLast(message);
    }

    private String getCurTerm(){
        // Produces the title, " ：" and then start "~" end. For example, a term titled "当前课程"
        // becomes "当前课程 ：" followed by both formatted dates joined by "~".
        String duration =  DateUtil.getDateFromMillis(curResource.satrtTime)+"~"+ DateUtil.getDateFromMillis(curResource.endTime);
        return curResource.title+" ："+duration;
    }

    protected void setTerm(boolean show) {
        if (show) {
            termListView.setVisibility(View.VISIBLE);
            termIcon.setImageResource(R.drawable.pull_up_gray);
            termAdapter.notifyDataSetChanged();
        } else {
            termListView.setVisibility(View.GONE);
            termIcon.setImageResource(R.drawable.pull_down_gray);
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // The teaching-plan result is stored globally even when it is null. A null plan is
            // passed on as an empty load, and only a non-null plan selects a term and fetches
            // scores and exams.
            case 65537:
                Resource resource = (Resource) msg.obj;
                App.setELearning(resource);
                if(resource == null){
                    handleLoadLast(msg);
                }else {
                    initTermResource();
                    getExamAndScore();
                }
                break;
            // Stores the exam schedules and redraws the rows, so getItemView can attach each
            // course's schedule.
            case 12294:
                examScheduleList = (List<ExamSchedule>) msg.obj;
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view,
                                 int position, long id) {

    }

    @Override
    protected boolean isSame(Resource t1, Resource t2) {
        return false;
    }

    @Override
    protected PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                return getItemView(position);
            }

            @Override
            public int getCount() {
                // The count comes from the selected term's array, not from the base class's list,
                // and it stays 0 until a plan with courses has been set.
                return App.getELearning() != null && App.getELearning().resources != null && curResource.resources != null ? curResource.resources.length : 0;
            }

        };
    }

    private View getItemView(int position) {
        // A new CoverCourseView is built on every call. Its progress is looked up by the course's
        // teachplanCourseId.
        Resource course = curResource.resources[position];
        CoverCourseView coursesView = new CoverCourseView(this);
        coursesView.refreshView(course,CoverCourseView.class.getSimpleName(),CourseScoreData.getInstance().getLearningProgress(course.teachplanCourseId));
        ExamSchedule examSchedule = getExamSchedule(course.teachplanCourseId);
        if(examSchedule != null){
            coursesView.refreshExamSchedule(examSchedule);
        }
        return coursesView;
    }

    /**
     * Returns the first schedule whose teach-plan course id equals the given id. It returns null
     * when the list is null, empty or has no match, and the row then shows no exam.
     */
    private ExamSchedule getExamSchedule(String teachPlanCourseId){
        if(!ListUtil.isEmpty(examScheduleList)){
            for (ExamSchedule examSchedule:examScheduleList) {
                if(examSchedule.getTeachPlanCourseId().equals(teachPlanCourseId)){
                    return examSchedule;
                }
            }
        }

        return null;
    }

    @Override
    protected void getResourseList() {
        // Registers the observer on every list request, before the teaching plan is fetched.
        CourseScoreData.getInstance().registerObserver(observer);
        Bundle bundle = App.getUserBundle();
        mDegreeLoigc.getTeachingPlan(bundle);
    }

    private void getExamAndScore(){
        // Scores and recent exams are fetched only when App.isLearningStatus() is false.
        if(!App.isLearningStatus()){
            mDegreeLoigc.getCourseScore();
            mDegreeLoigc.getRecentExam();
        }
    }

    @Override
    protected void initLogics() {
        mDegreeLoigc = (IDegreeLogic) getLogicByInterfaceClass(
                IDegreeLogic.class, new DegreeLogic(getActivity()));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.learn_frag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the observer from the shared CourseScoreData so it does not keep posting to a
        // destroyed fragment.
        CourseScoreData.getInstance().unregisterObserver(observer);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The list reloads only after a returning activity set hasActived, once per result.
        if(hasRefreshByHasPaid){
            hasRefreshByHasPaid = false;
            updateLast();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hasRefreshByHasPaid = false;
        // Each result overwrites the flag. A null Intent or a missing extra leaves it false, so
        // onResume does not reload.
        hasRefreshByHasPaid = data != null && data.getBooleanExtra("hasActived",false);
    }
}
