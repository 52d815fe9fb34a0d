/*
 * Implements IDegreeLogic by wrapping each degree-study request in a WorkerTask handed to asynReq
 * under a string key. These requests cover the teaching plan, scores, exam schedule, orders,
 * products, and course and paper lists. Each task builds a manager from the stored Context,
 * fetches a Result, and posts it or its data through sendMessage with a fixed numeric code that
 * receivers switch on. getCourseScore is the exception: it posts nothing. Score fetches also write
 * into the CourseScoreData singleton, which is the only output of getCourseScore. Requests read
 * either a caller Bundle or the logged-in user from App.getUser().
 */
package elearning.qsxt.degree.common.logic;

import android.content.Context;
import android.os.Bundle;

import elearning.common.framwork.logic.BaseLogic;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.course.MyCourse.manager.ELearningManager;
import elearning.qsxt.degree.course.examschedule.ExamSchedule;
import elearning.qsxt.degree.course.examschedule.ExamScheduleManager;
import elearning.qsxt.degree.course.score.manager.GetScoreManager;
import elearning.qsxt.degree.course.score.model.CourseScore;
import elearning.qsxt.degree.course.score.model.CourseScoreData;
import elearning.qsxt.degree.find.course.manager.CourseListManager;
import elearning.qsxt.degree.find.course.model.ClassCourse;
import elearning.qsxt.degree.find.exercise.manager.ExamPaperManager;
import elearning.qsxt.degree.payments.manager.AddOrderInfoManager;
import elearning.qsxt.degree.payments.manager.CheckOrderStatusManager;
import elearning.qsxt.degree.payments.manager.HistoryOrdersManager;
import elearning.qsxt.degree.payments.manager.ProductsManager;
import elearning.qsxt.degree.payments.model.HistoryOrderList;
import elearning.qsxt.degree.payments.model.ProductInfoList;
import elearning.qsxt.degree.payments.model.ResultInfo;
import elearning.qsxt.train.course.exercise.model.Exercise;
import elearning.qsxt.train.mine.service.GuardServer;
import elearning.qsxt.utils.localserver.msf.config.Resource;

import java.util.List;

/**
 * 描述：学位学业Logic
 */
public class DegreeLogic extends BaseLogic implements IDegreeLogic {
    /**
     * Context handed to every manager built inside the tasks; it is kept for the object's whole
     * lifetime.
     */
    private Context context;
    private GuardServer server;

    public DegreeLogic(Context context) {
        this.context = context;
    }

    /**
     * 获取教学计划
     *
     * @param bundle
     */
    @Override
    public void getTeachingPlan(final Bundle bundle) {
        // The caller's Bundle goes to ELearningManager unchanged, and the whole Result, not just
        // its data, is posted under 65537.
        asynReq("GetTeachingPlan", new WorkerTask() {
            @Override
            public void run() {
                Result<Resource> result = new ELearningManager(context).getDataServerPriority(bundle);
                sendMessage(65537, result);
            }
        });
    }

    /**
     * Reads schoolId and studentId from App.getUser(), so a logged-in user is required; a null
     * user makes the task throw before any request is made.
     */
    @Override
    public void getCourseScore() {
        asynReq("getCourseScore", new WorkerTask() {
            @Override
            public void run() {
                User user = App.getUser();
                Bundle bundle = new Bundle();
                bundle.putString("schoolId", user.getSchoolId());
                bundle.putString("studentId", user.getStudentId());
                // getData() is read straight off the returned Result. The list replaces the one
                // held by CourseScoreData, and no message is posted, so that singleton is the only
                // place the result lands.
                List<CourseScore> courseScoreList = new GetScoreManager(context).getDataServerPriority(bundle).getData();
                CourseScoreData.getInstance().setScoreList(courseScoreList);
            }
        });
    }

    @Override
    public void getRecentExam() {
        asynReq("getRecentExam", new WorkerTask() {
            @Override
            public void run() {
                User user = App.getUser();
                Bundle bundle = new Bundle();
                bundle.putString("schoolId", user.getSchoolId());
                bundle.putString("studentId", user.getStudentId());
                // The user identity is built the same way as in getCourseScore; the second
                // constructor argument is the date-based key from getSaveKey below.
                Result<List<ExamSchedule>> rs = new ExamScheduleManager(context, getSaveKey()).getDataServerPriority(bundle);
                // A result whose hr is 1 is rewritten to 0 before posting, so receivers of 12294
                // see both codes as one outcome; any other hr passes through unchanged.
                if (rs.getHr() == 1) {
                    rs.setHr(0);
                }
                sendMessage(12294, rs);
            }

            // 按日期区分缓存
            private String getSaveKey() {
                // For example, if DateUtil.getDate returns d for now, the key is "getRecentExam_"
                // + d, and the next day yields a different key.
                String date = DateUtil.getDate(System.currentTimeMillis());
                return "getRecentExam_" + date;
            }
        });
    }

    /**
     * 获取单个课程成绩
     *
     * @param bundle
     */
    @Override
    public void getSingleCourseScore(final Bundle bundle) {
        asynReq("getSingleCourseScore", new WorkerTask() {
            @Override
            public void run() {
                // The caller's Bundle goes unchanged to the same manager that getCourseScore uses,
                // which returns a list rather than a single score.
                Result<List<CourseScore>> rs = new GetScoreManager(context).getDataServerPriority(bundle);
                Result<CourseScore> result = new Result<>();
                // hr is copied in every case, so a failed match still carries the manager's hr to
                // the receiver.
                result.setHr(rs.getHr());
                // Only a list of exactly one score counts as a match. A null or empty list, or one
                // with two or more entries, posts null data with the manager's message. For
                // example, two scores returned gives data null and leaves CourseScoreData
                // untouched.
                if (!ListUtil.isEmpty(rs.getData()) && rs.getData().size() == 1) {
                    // On a match the score is stored in CourseScoreData before the reply is
                    // posted.
                    CourseScoreData.getInstance().setCourseScore(rs.getData().get(0));
                    result.setData(rs.getData().get(0));
                } else {
                    result.setMessage(rs.getMessage());
                    result.setData(null);
                }
                sendMessage(12297, result);
            }
        });
    }

    @Override
    public void getHistoryOrderList(final Bundle bundle) {
        asynReq("getHistoryOrderList4Degree", new WorkerTask() {
            @Override
            public void run() {
                // The four order and product requests call getDataFromServer rather than
                // getDataServerPriority, and they post the whole Result.
                Result<HistoryOrderList> rs = new HistoryOrdersManager(context).getDataFromServer(bundle);
                sendMessage(73729, rs);
            }
        });
    }

    @Override
    public void getProductList(final Bundle bundle) {
        asynReq("getProductList4Degree", new WorkerTask() {
            @Override
            public void run() {
                Result<ProductInfoList> rs = new ProductsManager(context).getDataFromServer(bundle);
                sendMessage(73730, rs);
            }
        });
    }

    @Override
    public void getAddOrderData(final Bundle bundle) {
        asynReq("getAddOrderData4Degree", new WorkerTask() {
            @Override
            public void run() {
                Result<ResultInfo> result = new AddOrderInfoManager(context).getDataFromServer(bundle);
                sendMessage(73732, result);
            }
        });
    }

    @Override
    public void checkOrderStatus(final Bundle bundle) {
        asynReq("checkOrderStatus4Degree", new WorkerTask() {
            @Override
            public void run() {
                Result<ResultInfo> result = new CheckOrderStatusManager(context).getDataFromServer(bundle);
                sendMessage(73731, result);
            }
        });
    }

    /**
     * The reply (12319) carries the course list itself, null when nothing could be loaded.
     */
    @Override
    public void getCourseList(final String trainClassId) {
        asynReq("getCourseList4Degree", new WorkerTask() {
            @Override
            public void run() {
                // No Bundle is passed here; the class id travels in the manager's constructor
                // instead.
                Result<List<ClassCourse>> rs = new CourseListManager(context, trainClassId).getDataServerPriority(null);
                sendMessage(12319, rs.getData());
            }
        });
    }

    /**
     * The reply (28675) carries the paper list of the current class course itself, null when
     * nothing could be loaded.
     */
    @Override
    public void getQuizList() {
        asynReq("getQuizList4Degree", new WorkerTask() {
            @Override
            public void run() {
                // ExamPaperManager gets only the Context and a null Bundle, so nothing from the
                // caller selects the papers.
                Result<List<Exercise>> rs = new ExamPaperManager(context).getDataServerPriority(null);
                sendMessage(28675, rs.getData());
            }
        });
    }
}
