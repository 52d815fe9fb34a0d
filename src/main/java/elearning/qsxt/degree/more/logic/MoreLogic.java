/*
 * Runs the news and course-selection requests on worker tasks and posts each result back as a
 * message whose code tells the receiving screen which request finished. Each task builds a fresh
 * manager, passes the caller's bundle to its getDataServerPriority call and sends whatever that
 * returns; SelectCourseActivity treats a null object as a failed request.
 */
package elearning.qsxt.degree.more.logic;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.framwork.logic.BaseLogic;
import elearning.qsxt.degree.more.news.manager.NewsDetailManager;
import elearning.qsxt.degree.more.news.manager.NewsListManager;
import elearning.qsxt.degree.more.selectcourse.manager.StudentCourseListManager;
import elearning.qsxt.degree.more.selectcourse.manager.StudentSelectManager;
import com.obrario.libcommon.thread.WorkerTask;

public class MoreLogic extends BaseLogic implements IMoreLogic {
    /**
     * Context handed to every manager the tasks build.
     */
    private Context mContext;

    public MoreLogic(Context context) {
        this.mContext = context;
    }

    @Override
    public void getNewsListByType(Bundle bundle, final String type, final int page) {
        // The request key joins the method name with the type, so each type gets its own key.
        asynReq("getNewsListByType_" + type, new WorkerTask() {
            @Override
            public void run() {
                NewsListManager newsListManager = new NewsListManager(mContext, type);
                // 32769: first page of news, 32770: further pages
                sendMessage(page == 0 ? 32769 : 32770, newsListManager.getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void getNewsDetail(Bundle bundle, final String newsId) {
        asynReq("getNewsDetail_" + newsId, new WorkerTask() {
            @Override
            public void run() {
                NewsDetailManager newsDetailManager = new NewsDetailManager(mContext, newsId);
                // The detail result always goes out under 32771, whatever the news id.
                sendMessage(32771, newsDetailManager.getDataServerPriority(bundle));
            }
        });
    }

    @Override
    public void getStudentCourseList() {
        asynReq("GetStudentCourseList", new WorkerTask() {
            @Override
            public void run() {
                StudentCourseListManager m = new StudentCourseListManager(mContext);
                // The course list request takes no arguments, so the manager gets a null bundle.
                sendMessage(32772, m.getDataServerPriority(null));
            }
        });
    }

    @Override
    public void getSelectResult(Bundle bundle) {
        asynReq("getSelectResult", new WorkerTask() {
            @Override
            public void run() {
                StudentSelectManager m = new StudentSelectManager(mContext);
                // The bundle carries the type and teachplanCourseId put in by
                // SelectCourseActivity, and the outcome is read there as a SelectResult.
                sendMessage(32773, m.getDataServerPriority(bundle));
            }
        });
    }
}
