/*
 * Builds page-visit and action records, stores them in the Room table through UserPageInfoDao, and
 * sends them to the server in batches. addPageInfoList opens a visit with a start time in a list
 * the caller owns; addUserPageInfoDb stamps the end time and current course context, inserts the
 * record and removes it from that list. Each insert runs on an IO thread and increments saveCount,
 * and past 100 inserts uploadUserBehavior sends every stored row via QSXTService.trackPage. Those
 * rows are deleted only when the reply's hr is 0.
 */
package elearning.qsxt.common.userbehavior.bll;

import android.text.TextUtils;
import android.util.Log;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.BaseService;
import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.TrackPageRequest;
import elearning.bll.QSXTService;
import elearning.qsxt.common.userbehavior.bean.UserPageInfo;
import elearning.qsxt.common.userbehavior.dal.UserPageInfoDao;
import elearning.qsxt.mine.model.UserInfoRepository;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageInfoService extends BaseService {
    /**
     * Replaced with the latest batch on each upload.
     */
    List<UserPageInfo> hasUploadList = new ArrayList<>();

    public void addPageInfoList(String targetClassName, List<UserPageInfo> mPageinfoList) {

        // A record is opened only when a login token is present; without one the call does nothing
        // and a later close finds no match.
        if (!TextUtils.isEmpty(LocalCacheUtils.getLoginToken())) {
            UserPageInfo userPageInfo = getNewUserPageInfo();
            userPageInfo.setPageName(targetClassName);
            userPageInfo.setStartTime(System.currentTimeMillis());
            mPageinfoList.add(userPageInfo);
        }
    }

    public void addUserPageInfoDb(String targetClassName, List<UserPageInfo> mPageinfoList) throws Exception {
        // Removing through the iterator lets closed records leave the list during the scan; every
        // record with the matching name is closed, not just the first.
        Iterator<UserPageInfo> pageInfoItor = mPageinfoList.iterator();
        while (pageInfoItor.hasNext()) {
            UserPageInfo pageinfo = pageInfoItor.next();
            // Course context is read again at close time, so the stored class, course and catalog
            // ids are the ones current when the page ends, replacing those captured at start.
            CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
            if (pageinfo.getPageName().equals(targetClassName)) {
                pageinfo.setClassId(courseDetailRequest.getClassId());
                pageinfo.setCourseId(courseDetailRequest.getCourseId());
                pageinfo.setCatalogId(courseDetailRequest.getCatalogId());
                pageinfo.setEndTime(System.currentTimeMillis());
                insertPageInfoDb(pageinfo);
                pageInfoItor.remove();
            }
        }
    }

    /**
     * Actions are written straight to the database without going through the open-visit list, and
     * no start or end time is set on them.
     */
    public void addUserPageAction(String actionName) {
        UserPageInfo userPageInfo = getNewUserPageInfo();
        userPageInfo.setUserId(UserInfoRepository.getInstance().getUserId());
        userPageInfo.setActionName(actionName);
        insertPageInfoDb(userPageInfo);
    }

    /**
     * Fills the identity and course fields shared by visits and actions from the user repository
     * and the cached course request.
     */
    private UserPageInfo getNewUserPageInfo() {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();

        UserPageInfo userPageInfo = new UserPageInfo();
        userPageInfo.setUserId(UserInfoRepository.getInstance().getUserId());
        userPageInfo.setSchoolId(courseDetailRequest.getSchoolId());
        userPageInfo.setUserType(UserInfoRepository.getInstance().getCurUserType());
        userPageInfo.setClassId(courseDetailRequest.getClassId());
        userPageInfo.setCourseId(courseDetailRequest.getCourseId());
        userPageInfo.setCatalogId(courseDetailRequest.getCatalogId());
        return userPageInfo;
    }

    /**
     * Inserts since the last upload; read and reset under the service's lock because insert
     * callbacks run on IO threads.
     */
    private int saveCount;

    public void insertPageInfoDb(UserPageInfo userPageInfo) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // The emitted Long is the row id returned by the DAO insert.
                emitter.onNext(getDao(UserPageInfoDao.class).insert(userPageInfo));
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // 累计写入超过 100 条后上传
                synchronized (PageInfoService.this) {
                    saveCount++;
                    // Counts 1 to 100 pass; the 101st insert triggers an upload and resets the
                    // count to 0.
                    if (saveCount > 100) {
                        ServiceManager.getService(PageInfoService.class).uploadUserBehavior();
                        saveCount = 0;
                    }
                }
            }
        });

    }


    public void uploadUserBehavior() {
        // Holds the exact rows read for this upload so the later delete removes only those, not
        // rows inserted while the request was in flight.
        final List<UserPageInfo> uploadList = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<List<UserPageInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserPageInfo>> e) throws Exception {
                e.onNext(queryAllFromDb());
            }
        }).flatMap(new Function<List<UserPageInfo>, ObservableSource<JsonResult>>() {
            @Override
            public ObservableSource<JsonResult> apply(List<UserPageInfo> pageinfos) throws Exception {
                hasUploadList.clear();
                hasUploadList.addAll(pageinfos);
                uploadList.addAll(pageinfos);
                TrackPageRequest trackPageRequest = new TrackPageRequest();
                trackPageRequest.setBehaviorItems(pageinfos);
                // flatMap chains the database read and the network request, so both run on the IO
                // scheduler chosen by subscribeOn.
                return ServiceManager.getService(QSXTService.class).trackPage(trackPageRequest);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<JsonResult>() {
            @Override
            public void accept(JsonResult jsonResult) throws Exception {
                // An hr of 0 counts as success; any other value leaves the rows in the table for
                // the next upload.
                if (jsonResult != null && jsonResult.getHr() == 0) {

                    // Deletion matches by id, which getAllPageinfo copies from each stored row.
                    getDao(UserPageInfoDao.class).deleteHasUplod(uploadList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The throwable itself is not logged; rows stay stored, and because saveCount was
                // already reset the next attempt comes after another 101 inserts.
                Log.e("QSXT_DATA_TRACK", "uploadDataException");
            }
        });
    }

    public List<UserPageInfo> queryAllFromDb() {
        return getDao(UserPageInfoDao.class).getAllPageinfo();
    }


}
