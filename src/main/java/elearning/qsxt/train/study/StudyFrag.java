/*
 * Drives the online study screen, which loads the user's classes and their courses, picks one
 * current course and shows its ranking, influence score and wrong-question and favourite counters.
 * Class lists and influence results come back as messages to handleStateMessage; initClassCourse
 * then picks the current course, first from a newly joined class id, then from the saved
 * last-course tag, then from a scan of the list. Picking a course saves the tag, resets the
 * influence snapshot and reloads course data. Every navigation click depends on mCurCourse being
 * set, since each intent carries its class and course ids.
 */
package elearning.qsxt.train.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.TempCache;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.userbehavior.AopFragment;
import elearning.qsxt.train.common.IntentParam;
import elearning.qsxt.train.mine.activity.LineActivity;
import elearning.qsxt.train.study.activity.CourseTeachActivity;
import elearning.qsxt.train.study.activity.InfluenceListActivity;
import elearning.qsxt.train.study.activity.RecommendActivity;
import elearning.qsxt.train.study.adapter.ClassExpandListAdapter;
import elearning.qsxt.train.study.exam.ErrorCollectActivity;
import elearning.qsxt.train.study.exam.ExamActivity;
import elearning.qsxt.train.study.exam.WrongQuestionsActivity;
import elearning.qsxt.train.study.knowlexercise.activity.KnowledgeActivity;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.model.ClassCourse;
import elearning.qsxt.train.study.model.Influence;
import elearning.qsxt.train.study.studyrecord.manager.StudyDRecordManaher;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 在线学习fragment
 */
public class StudyFrag extends AopFragment implements View.OnClickListener {

    private SwipeRefreshLayout mRefreshLayout;
    private TextView mCourseTitle, mCourseTeach, mKnowledge, mPreviousExam, mErrorNumber, mCollecteNumber;
    private RelativeLayout mClassContainer, mStartStudy, mError, mCollecte;

    private ExpandableListView mClassListView;
    private ClassExpandListAdapter classAdapter;

    private LinearLayout mRankContainer;
    private ImageView mCourseMessage, mPhoto;
    private TextView mRanking, mRankingAdd, mInfluence, mInfluenceAdd;


    /**
     * 获取到的班级信息数据
     */
    private List<ClassCourse> mClassList;
    /**
     * 当前显示的课程
     */
    private ClassCourse.Course mCurCourse;

    /**
     * Influence from the previous result for the current course, compared with each new result to
     * show rank and score changes; saveLastCourse sets it to null, so no change is shown right
     * after switching course.
     */
    private Influence influence;
    protected IStudyLogic mStudyLogic;

    //新加入的班级ID
    protected String newClassIdCache;
    /**
     * Joined class matched by id, set either by the list scan in initClassCourse or beforehand by
     * isNewClassContain in onResume; cleared once the join has been handled.
     */
    private ClassCourse newJoinClass;

    /**
     * 是否新加班级没有课程
     */
    private boolean joinClassNoCourse;


    /**
     * Runs getInfluenceDatail after every message it dispatches; syncStudyRecord posts here from
     * its worker thread once upload and download finish, so the influence request is made on this
     * handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            getInfluenceDatail();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initData uses the views found by initView, and initEvent attaches
        // listeners to them.
        View v = inflater.inflate(R.layout.study_frag, container, false);
        initView(v);
        initData();
        initEvent();
        return v;
    }

    //初始化View
    private void initView(View v) {
        mRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        mCourseTitle = (TextView) v.findViewById(R.id.class_course_title);
        mClassContainer = (RelativeLayout) v.findViewById(R.id.class_container);
        mClassListView = (ExpandableListView) v.findViewById(R.id.class_list);

        mCourseMessage = (ImageView) v.findViewById(R.id.course_message);

        mRankContainer = (LinearLayout) v.findViewById(R.id.rank_container);
        mPhoto = (ImageView) v.findViewById(R.id.my_photo);
        mRanking = (TextView) v.findViewById(R.id.ranking);
        mRankingAdd = (TextView) v.findViewById(R.id.ranking_add);
        mInfluence = (TextView) v.findViewById(R.id.influence);
        mInfluenceAdd = (TextView) v.findViewById(R.id.influence_add);

        mStartStudy = (RelativeLayout) v.findViewById(R.id.study);
        mCourseTeach = (TextView) v.findViewById(R.id.course_teaching);
        mKnowledge = (TextView) v.findViewById(R.id.basic_knowledge);
        mPreviousExam = (TextView) v.findViewById(R.id.previous_exam);
        mError = (RelativeLayout) v.findViewById(R.id.error_container);
        mErrorNumber = (TextView) v.findViewById(R.id.error_question_number);
        mCollecte = (RelativeLayout) v.findViewById(R.id.collecte_container);
        mCollecteNumber = (TextView) v.findViewById(R.id.collecte_question_number);

    }

    //初始化数据。
    private void initData() {
        // The avatar is loaded only when the user info holds a non-empty photo URL, so mPhoto
        // keeps its layout image otherwise.
        String photoUrl = (String) App.getUser().getInfo("Photo");
        if (!TextUtils.isEmpty(photoUrl)) {
            ImageGetterEntity mIImageGetterEntity = new ImageGetterEntity(photoUrl, mPhoto, R.drawable.my_default_avatar, true);
            ImageGetter.getInstance().addTask(mIImageGetterEntity);
        }
        // The class list is requested before the adapter exists; the result arrives later through
        // handleStateMessage, which fills the adapter. mStudyLogic must already be assigned by
        // initLogics or this call throws.
        mStudyLogic.getClassList();
        classAdapter = new ClassExpandListAdapter(getActivity());
        mClassListView.setAdapter(classAdapter);

    }

    //初始化事件监听
    private void initEvent() {
        mCourseTitle.setOnClickListener(this);
        mCourseMessage.setOnClickListener(this);
        mRankContainer.setOnClickListener(this);
        mStartStudy.setOnClickListener(this);
        mCourseTeach.setOnClickListener(this);
        mKnowledge.setOnClickListener(this);
        mPreviousExam.setOnClickListener(this);
        mError.setOnClickListener(this);
        mCollecte.setOnClickListener(this);

        //刷新事件
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once; otherwise it keeps spinning until the
                // class-list message arrives and handleStateMessage stops it.
                if (isNetworkError()) {
                    mRefreshLayout.setRefreshing(false);
                    showToast("网络错误，请检查网络");
                } else {
                    update();
                }
            }
        });

        mClassListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                ClassCourse classCourse = classAdapter.getGroup(groupPosition);
                ClassCourse.Course selectCourse = classAdapter.getChild(groupPosition, childPosition);

                // Courses are compared by identity, so picking the course already shown just
                // closes the list and does no reload.
                if (selectCourse == mCurCourse) {//如果选择的相同的不用刷新操作
                    mClassContainer.setVisibility(View.GONE);
                } else { //不同课程才会改变操作
                    // Only the class's validity is checked here; an invalid course in a valid
                    // class is still selected, and getCourseInfo then skips loading its data.
                    if (classCourse.isValid()) { //首先判断班级是否有效
                        mCurCourse = selectCourse;
                        classAdapter.setCurCourse(mCurCourse);
                        saveLastCourse();
                        getCourseInfo();
                        mClassContainer.setVisibility(View.GONE);

                        cacheCurCourseClassIdAndCourseId(mCurCourse);
                    } else {
                        showToast(getString(classCourse.getTipsId()));
                    }
                }
                return true;
            }
        });

        mClassListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning true consumes group clicks, so the groups expanded in initClassCourse
                // cannot be collapsed by tapping their headers.
                return true;
            }
        });

        mClassContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideClassList();
            }
        });
    }

    /**
     * 用户下拉刷新时重新获取班级信息
     */
    public void update() {
        mStudyLogic.getClassList();
    }

    /**
     * Does nothing offline or before a course is picked. Otherwise records are synced in the
     * background, while influence and counters are also refreshed at once; the sync then requests
     * influence again when it ends.
     */
    public void refreshAction() {
        if (mCurCourse != null && !isNetworkError()) {
            syncStudyRecord(mCurCourse.getClassId(), mCurCourse.getCourseId());
            getInfluenceDatail();
            setErrorCollectNmb();
        }
    }

    /**
     * 获取页面显示的课程信息，然后更新页面
     */
    private void getCourseInfo() {
        // The title is set even for an invalid course, but influence, downloaded records and
        // counters are loaded only for a valid one.
        mCourseTitle.setText(mCurCourse.getCourseName());

        if (mCurCourse.isValid()) {
            getInfluenceDatail();
            StudyDRecordManaher.downloadDRecords(mCurCourse.getClassId(), mCurCourse.getCourseId());
            setErrorCollectNmb();
        }
    }

    //同步学习记录
    private void syncStudyRecord(final String classId, final String courseId) {
        ThreadProvider.getInstance().scheduleTask("syncStudyRecord_", new WorkerTask() {
            @Override
            public void run() {
                // Upload runs before download, and the handler message is sent only if both
                // succeed; any exception is printed and the influence refresh from this path is
                // skipped.
                try {
                    StudyURecordManaher.uploadURecord();
                    StudyDRecordManaher.downloadDRecords(classId, courseId);
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getInfluenceDatail() {
        // The user bundle gets the current class and course ids, so mCurCourse must not be null
        // when this runs.
        Bundle bundle = App.getUserBundle();
        bundle.putString("classId", mCurCourse.getClassId());
        bundle.putString("courseId", mCurCourse.getCourseId());
        mStudyLogic.getInfluenceDatail(bundle);
    }

    //从本地获取错题和收藏数量
    private void setErrorCollectNmb() {
        // Wrong-question count is one integer stored under a per-course key and is shown capped,
        // for example 120 becomes "99+"; 0 hides the badge.
        int errorNumber = UserCache.getInt(getErrorSpName(), 0);
        int rightNumber = 0;
        if (errorNumber != 0) {
            mErrorNumber.setVisibility(View.VISIBLE);
            mErrorNumber.setText(errorNumber>99? "99+":errorNumber+"");
        } else {
            mErrorNumber.setVisibility(View.GONE);
        }
        // Favourites are counted as the keys in the per-course store whose integer value is above
        // zero, so entries with 0 or less do not count.
        Set<String> keys = UserReqCache.getAll(getCollectSpName()).keySet();
        if (keys != null && keys.size() != 0) {
            for (String key : keys) {
                int number = UserReqCache.getInt(getCollectSpName(), key);
                if (number > 0)
                    rightNumber++;
            }
        }

        if (rightNumber > 0) {
            mCollecteNumber.setVisibility(View.VISIBLE);
            mCollecteNumber.setText(rightNumber > 99 ? "99+" : rightNumber + "");
        } else {
            mCollecteNumber.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initLogics() {
        mStudyLogic = (IStudyLogic) getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(getActivity()));
    }

    @Override
    protected void handleStateMessage(Message message) {
        switch (message.what) {
            // Carries the class list: the spinner stops and the current course is chosen again
            // from the new list.
            case 8193:
                super.handleStateMessage(message);
                mRefreshLayout.setRefreshing(false);
                mClassList = (List<ClassCourse>) message.obj;
                initClassCourse();
                break;
            // Carries an Influence object, which may be null; showInfluenceDatail handles the null
            // case.
            case 8196:
                super.handleStateMessage(message);
                Influence curInfluence = (Influence) message.obj;
                showInfluenceDatail(curInfluence);
                break;
        }
    }

    private void showInfluenceDatail(final Influence curInfluence) {

        if (isHasAdd(curInfluence)) {
            // Ranking change is old minus new, so moving from rank 10 to rank 7 gives 3, shown
            // with the up icon; score change is new minus old, so 50 to 55 shows 5. Both show only
            // the absolute value.
            int rankingAddNum = influence.getRanking() - curInfluence.getRanking();
            int influenceAddNum = curInfluence.getScore() - influence.getScore();

            // No ranking change is shown when the previous ranking was 0, which the title line
            // below also renders as " -".
            if (rankingAddNum != 0 && influence.getRanking() != 0) {
                mRankingAdd.setVisibility(View.VISIBLE);
                mRankingAdd.setCompoundDrawablesWithIntrinsicBounds(rankingAddNum > 0 ? R.drawable.up_icon : R.drawable.down_icon, 0, 0, 0);
                mRankingAdd.setText(Math.abs(rankingAddNum) + "");
            }

            if (influenceAddNum != 0) {
                mInfluenceAdd.setVisibility(View.VISIBLE);
                mInfluenceAdd.setText(Math.abs(influenceAddNum) + "");
            }

            // The change badges are hidden again 1000 ms later on a handler made here; the main
            // numbers stay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRankingAdd.setVisibility(View.GONE);
                    mInfluenceAdd.setVisibility(View.GONE);

                }
            }, 1000);
        }
        // The new result becomes the baseline for the next comparison even when it is null, which
        // turns off change badges for the next update.
        influence = curInfluence;
        mRanking.setText(String.format(getResources().getString(R.string.study_ranking),
                curInfluence == null || curInfluence.getRanking() == 0 ? " -" : curInfluence.getRanking() + ""));

        mInfluence.setText(String.format(getResources().getString(R.string.study_influence),
                curInfluence == null ? " -" : curInfluence.getScore() + ""));
    }

    private boolean isHasAdd(Influence curInfluence) {
        // True only when both snapshots exist and the ranking or the score differs.
        return influence != null && curInfluence != null && (curInfluence.getRanking() != influence.getRanking() || curInfluence.getScore() != influence.getScore());
    }


    /**
     * 获取班级信息，当前显示什么课程
     * 优先级：新加入的班级 > 上次课程
     */
    private void initClassCourse() {
        // With an empty list the title says no class was joined, and the adapter keeps its earlier
        // contents.
        if (ListUtil.isEmpty(mClassList)) {
            mCourseTitle.setText("尚未报班");
        } else {
            classAdapter.setClassList(mClassList);

            // Every group is expanded at once; group clicks are consumed, so they stay open.
            for (int i = 0; i < classAdapter.getGroupCount(); i++) {
                mClassListView.expandGroup(i);
            }
            classAdapter.notifyDataSetChanged();

            // A pending joined-class id takes priority over the saved last course.
            if (!TextUtils.isEmpty(newClassIdCache)) {

                // When onResume already matched the class through isNewClassContain, the scan is
                // skipped; both branches then make the same choice: first course of a valid class,
                // or the no-course title if its list is empty.
                if (newJoinClass == null) {
                    for (ClassCourse classCourse : mClassList) {
                        if (classCourse.getClassId().equals(newClassIdCache)) {
                            newJoinClass = classCourse;
                            break;
                        }
                    }
                    if (newJoinClass != null) {
                        if (newJoinClass.isValid() && !ListUtil.isEmpty(newJoinClass.getCourseList())) { //有可用课程
                            mCurCourse = newJoinClass.getCourseList().get(0);
                        } else if (ListUtil.isEmpty(newJoinClass.getCourseList())) {//新加入班级没有课程
                            setTitleNoCourse();
                        }
                    }
                } else {
                    if (newJoinClass.isValid() && !ListUtil.isEmpty(newJoinClass.getCourseList())) {
                        mCurCourse = newJoinClass.getCourseList().get(0);
                    } else if (ListUtil.isEmpty(newJoinClass.getCourseList())) {//新加入班级没有课程

                        setTitleNoCourse();
                    }
                }

                // 新加入的班级不在列表中或班级无效
                if (newJoinClass == null || !newJoinClass.isValid()) {
                    setTitleNoCourse();
                }
                // The pending join is cleared in all cases, including when the class was not
                // found, so it is handled only once.
                newJoinClass = null;
                newClassIdCache = null;
                UserCache.clearCache("quick_jion_classId");
            } else {
                getCurCourse();
            }

            // Picking a course saves it as the last course, which also resets the influence
            // baseline, and then loads its data.
            if (mCurCourse != null) {
                classAdapter.setCurCourse(mCurCourse);
                saveLastCourse();
                getCourseInfo();
            }
        }
        // Runs even when the list was empty, so a course kept from an earlier load is written to
        // the temp cache again.
        if (mCurCourse != null) {
            cacheCurCourseClassIdAndCourseId(mCurCourse);
        }
    }

    private void setTitleNoCourse() {
        mCourseTitle.setText("无可用课程");
        // This flag makes the next click on any listened view open the class list instead of doing
        // its own action.
        joinClassNoCourse = true;
    }

    private void getCurCourse() {
        // A saved last course is used only if it is still in the list and valid; otherwise the
        // list is scanned.
        if (getTheLastCourse() != null) {

            mCurCourse = getTheLastCourse();

        } else {
            // The first valid class with courses wins. An invalid class's first course is used
            // only as a fallback when mCurCourse is still null, for example invalid A then valid B
            // picks B's first course. mCurCourse is not reset first, so a course from an earlier
            // load also counts as set.
            for (int i = 0; i < mClassList.size(); i++) {
                ClassCourse classCourse = mClassList.get(i);
                if (classCourse.isValid()) { //优先获取有效的班级的课程（第一个）
                    if (!ListUtil.isEmpty(classCourse.getCourseList())) {
                        mCurCourse = classCourse.getCourseList().get(0);
                        break;
                    }
                } else { //如果当前条件不满足，而且上一次没有被正常赋值，先给一个课程当做暂时当前课程。
                    // 直到确实后面没有满足优先级的，就一直使用暂时当前课程
                    if (!ListUtil.isEmpty(classCourse.getCourseList()) && mCurCourse == null) {
                        mCurCourse = classCourse.getCourseList().get(0);
                    }
                }
            }
        }
    }

    /**
     * 获取用进入学习前打开过的最后一门课
     */
    private ClassCourse.Course getTheLastCourse() {

        ClassCourse.Course theLastCourse = null;
        if (!TextUtils.isEmpty(getLastCourseTag())) {

            OUT:
            for (ClassCourse classCourse : mClassList) {

                // The tag has the form "classId_" + class id + "courseId_" + course id; the class
                // must match first, then one of its courses.
                if (isTheLast("classId_" + classCourse.getClassId())) { //如果存在可用的lastClassId

                    if (!ListUtil.isEmpty(classCourse.getCourseList())) {
                        //对所有要显示的课程进行遍历，确保当前的Course确实是最后一课
                        for (ClassCourse.Course course : classCourse.getCourseList()) {

                            if (isTheLast("courseId_" + course.getCourseId())) {
                                // A matched but invalid course gives null, so getCurCourse falls
                                // back to scanning.
                                theLastCourse = course.isValid() ? course : null;
                                break OUT;
                            }
                        }
                    }
                }
            }
        }
        return theLastCourse;

    }

    //保存上次课程
    private void saveLastCourse() {
        // Saving here also resets influence, so the next result for the new course shows no change
        // badges.
        UserCache.cacheString("study_last_course_tag", "classId_" + mCurCourse.getClassId()
                + "courseId_" + mCurCourse.getCourseId());
        influence = null;
    }
    private String getLastCourseTag() {
        return UserCache.getString("study_last_course_tag");
    }
    /**
     * Class keys are tested as a prefix that must be followed by "courseId_", and course keys as a
     * suffix. For the tag "classId_1courseId_3", class "1" matches but class "12" does not, and
     * course "3" matches but "13" does not. The tag must be non-empty here; the only caller checks
     * that first.
     */
    private boolean isTheLast(String theKey) {
        String tag = getLastCourseTag();
        if (theKey.startsWith("classId_")) {
            return tag.startsWith(theKey + "courseId_");
        }
        return tag.endsWith(theKey);
    }

    @Override
    public void onClick(View v) {
        // The guards apply in order to every listened view, title included: a pending join blocks
        // all clicks, the no-course flag opens the list once, and a missing course blocks the
        // rest.
        if (!TextUtils.isEmpty(newClassIdCache)) {
            showToast("正在获取入班班级课程，稍等一下哦~");
        } else if (joinClassNoCourse) {
            joinClassNoCourse = false;
            showOrHideClassList();
        } else if (mCurCourse == null) {
            showToast(getString(R.string.study_no_class));
        } else if (mCourseTitle == v) {
            showOrHideClassList();
        } else if (!mCurCourse.isValid()) {
            showToast(getString(R.string.study_no_valid_class));
        } else {
            if (mCourseMessage == v) {
                turnToActivity(LineActivity.class);
            } else if (mRankContainer == v) {  //影响力明细
                Intent intent = new Intent(getActivity(), InfluenceListActivity.class);
                intent.putExtra("classId", mCurCourse.getClassId());
                intent.putExtra("courseId", mCurCourse.getCourseId());
                intent.putExtra("ranking", influence == null ? 0 : influence.getRanking());
                intent.putExtra("influence", influence == null ? 0 : influence.getScore());
                startActivity(intent);
            } else if (mStartStudy == v) {  //开始学习--》课程推荐页面
                turnToActivity(RecommendActivity.class);
            } else if (mCourseTeach == v) {   //课程讲授
                turnToActivity(CourseTeachActivity.class);
            } else if (mKnowledge == v) {   //基础知识
                turnToActivity(KnowledgeActivity.class);
            } else if (mPreviousExam == v) { //真题模考
                turnToExamActivity(ExamActivity.class, "真题模考", 1);
            } else if (mError == v) { //错题
                Intent intent = new Intent(getActivity(), WrongQuestionsActivity.class);
                intent.putExtra("classId", mCurCourse.getClassId());
                intent.putExtra("courseId", mCurCourse.getCourseId());
                startActivity(intent);
                // Opening wrong questions resets that counter to 0 and hides its badge.
                clearErrorCollectCount(0);
            }

            // Tested outside the else-if chain but reached only with a valid course; collect type
            // 1 clears the favourites store for this course.
            if (mCollecte == v) { //收藏
                turnToActivity(ErrorCollectActivity.class, "我的收藏", 1);
            }
        }
    }

    private void turnToActivity(Class<? extends BasicActivity> clazz, String title, int collectOrError) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("classId", mCurCourse.getClassId());
        intent.putExtra("courseId", mCurCourse.getCourseId());
        intent.putExtra("title", title);
        intent.putExtra("collectType", collectOrError);
        startActivity(intent);

        // Any type other than 0 clears the favourites store, so this overload resets a counter
        // each time it is used.
        clearErrorCollectCount(collectOrError);
    }

    /**
     * @param collectOrError : 0 错题，其它 收藏
     */
    private void clearErrorCollectCount(int collectOrError) {
        // 0 stores a zero count; any other value removes the whole per-course favourites store, so
        // setErrorCollectNmb then finds no keys.
        if (collectOrError == 0) {
            UserCache.cacheInt(getErrorSpName(), 0);
            mErrorNumber.setVisibility(View.GONE);
        } else {
            UserReqCache.clearCache(getCollectSpName());
            mCollecteNumber.setVisibility(View.GONE);
        }
    }

    private String getCollectSpName() {
        // Key is a prefix from IntentParam, then "_" and the course id; mCurCourse must be set
        // before this is called.
        return IntentParam.QuestionParam.collectQuestionCount() + "_" + mCurCourse.getCourseId();
    }

    private String getErrorSpName() {
        return IntentParam.QuestionParam.errorQuestionCount() + "_" + mCurCourse.getCourseId();
    }

    //进入试卷模考页面
    private void turnToExamActivity(Class<? extends BasicActivity> clazz, String title, int type) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("classId", mCurCourse.getClassId());
        intent.putExtra("courseId", mCurCourse.getCourseId());
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    //显示或者隐藏班级列表
    private void showOrHideClassList() {
        // With no classes loaded the list never opens; reopening it notifies the adapter so the
        // marked current course is redrawn.
        if (!ListUtil.isEmpty(mClassList)) {
            if (mClassContainer.getVisibility() == View.VISIBLE) {
                mClassContainer.setVisibility(View.GONE);
            } else {
                mClassContainer.setVisibility(View.VISIBLE);
                classAdapter.notifyDataSetChanged();
            }
        }
    }

    //跳转
    private void turnToActivity(Class<? extends BasicActivity> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("classId", mCurCourse.getClassId());
        intent.putExtra("courseId", mCurCourse.getCourseId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the id of a newly joined class each time the screen resumes; initClassCourse
        // clears this cache after handling it.
        newClassIdCache = UserCache.getString("quick_jion_classId");

        if (!TextUtils.isEmpty(newClassIdCache)) {
            mCourseTitle.setText("正在获取入班班级课程");
            // When the class is not in the loaded list yet, everything is reloaded, which also
            // replaces the adapter; when it is already there, the course is picked at once from
            // the current list.
            if (!isNewClassContain(mClassList)) {
                initData();
            } else {
                initClassCourse();
            }
        }
    }

    /**
     * Besides the check, a match is stored in newJoinClass, which initClassCourse then uses
     * without scanning again.
     */
    private boolean isNewClassContain(List<ClassCourse> mClassList) {
        if (!ListUtil.isEmpty(mClassList)) {
            for (ClassCourse classCourse : mClassList) {
                if (classCourse.getClassId().equals(newClassIdCache)) {
                    newJoinClass = classCourse;
                    return true;
                }
            }
        }
        return false;
    }

    private void cacheCurCourseClassIdAndCourseId(ClassCourse.Course mCurCourse) {
        // Writes the picked course's class and course ids to the temp cache under fixed keys on
        // each selection.
        TempCache.put("curCourseClassId", mCurCourse.getClassId());
        TempCache.put("curCourseCourseId", mCurCourse.getCourseId());
    }

}
