/*
 * Holds one shared copy of a course's detail, loaded from the remote API and falling back to a
 * local cache when the request fails, and tells registered DoneCallback listeners when a load
 * finishes. loadCourseDetail records the request so reload can repeat it. On success it stores the
 * detail, writes it back to the cache on an IO scheduler and saves a course type name locally.
 * Each time a detail is stored, setCourseDetail rebuilds two derived views of its knowledge list:
 * a week-to-knowledges map and a parent/child tree under the root knowledges. Callers read the
 * results through getters, mostly on the main thread where results are observed.
 */
package elearning.qsxt.course.coursecommon.model;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CourseEBookResponse;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.CourseMaterialResponse;
import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.KnowledgesMapResponse;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.course.detail.CourseDataSource;
import elearning.qsxt.utils.LocalCacheUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailManager {

    /**
     * Created lazily by getInstance, so every caller shares the same detail, listeners and error
     * state.
     */
    private static CourseDetailManager instance;
    private CourseDetailResponse courseDetail;
    /**
     * Callbacks run in the order added by notifyListeners after each finished load.
     */
    private final List<DoneCallback> listeners = new ArrayList<>();
    /**
     * Set to an API error when the server answers not ok, and to a network or API error when the
     * cache fallback fails; cleared only by a successful remote load.
     */
    private ErrorResponse error;
    private GetClassDetailResponse.Periods.Courses selectedCourses;
    /**
     * Week number to that week's knowledges; rebuilt whenever the detail is replaced, and keeps
     * weeks in the order first seen.
     */
    private final Map<Integer, List<CourseKnowledgeResponse>> knowledgesByWeek
            = new LinkedHashMap<>();
    /**
     * Knowledges whose parentId is 0, each linked to its descendants by linkSubKnowledges.
     */
    private final List<CourseKnowledgeResponse> rootKnowledges = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Last request passed to loadCourseDetail; reload is a no-op while this is null.
     */
    private CourseDetailRequest courseDetailRequest;

    public static CourseDetailManager getInstance() {
        if ( instance == null ) {
            instance = new CourseDetailManager();
        }
        return instance;
    }

    private CourseDetailManager() {
    }

    /**
     * Fallback after a failed remote request: the cached record's url field is parsed as JSON of a
     * CourseDetailResponse. When there is no record or its url is empty, nothing is stored and
     * listeners are not notified.
     */
    private void loadCachedDetail() {
        ServiceManager.getService( CourseDataSource.class )
                .loadCourseDetail()
                .subscribeOn( SchedulerHelper.selectScheduler( Schedulers.io() ) )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( cache -> {
                    if ( cache != null && !TextUtils.isEmpty( cache.getUrl() ) ) {
                        setCourseDetail( gson.fromJson( cache.getUrl(), CourseDetailResponse.class ) );
                        notifyListeners();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable ) throws Exception {
                        // The error type depends on current connectivity, not on the thrown
                        // exception, and the stored detail is cleared so getters return their
                        // empty values.
                        error = new ErrorResponse().erroType(
                                NetReceiver.isNetworkError( CApplication.getAppContext() ) ?
                                        ErrorResponse.ErrorType.NET_ERROR : ErrorResponse.ErrorType.API_ERROR );
                        setCourseDetail( null );
                        notifyListeners();
                    }
                } );
    }

    /**
     * For knowledges A (id 1, parent 0) and B (id 2, parent 1), both go into their week groups,
     * roots becomes [A] and linking gives A the sub list [B].
     */
    private void buildKnowledgeTree() {
        for ( final CourseKnowledgeResponse knowledge : getKnowledges() ) {
            groupKnowledgeByWeek( knowledge );
            if ( knowledge.getParentId() == 0 ) {
                rootKnowledges.add( knowledge );
            }
        }
        linkSubKnowledges( rootKnowledges );
    }

    private void notifyListeners() {
        if ( ListUtil.isEmpty( listeners ) ) {
            return;
        }
        for ( DoneCallback listener : listeners ) {
            listener.onDone();
        }
    }


    /**
     * Serializes the current detail to JSON and hands it to the data source off the calling
     * thread; if the detail is null by the time the task runs, nothing is written.
     */
    private void saveDetailToCache() {
        SchedulerHelper.selectScheduler( Schedulers.io() ).scheduleDirect( new Runnable() {
            @Override
            public void run() {
                if ( courseDetail != null ) {
                    ServiceManager.getService( CourseDataSource.class )
                            .uploadRecord( gson.toJson( courseDetail ) );
                }
            }
        } );
    }

    public List<String> getTags() {
        return courseDetail == null ? null : courseDetail.getTags();
    }

    public ErrorResponse getError() {
        return error;
    }

    /**
     * Unlike the list getters, which return null without a detail, this returns a new empty map
     * object.
     */
    public KnowledgesMapResponse getKnowledgesMap() {
        return courseDetail == null ? new KnowledgesMapResponse() :
                courseDetail.getKnowledgesMap();
    }

    public List< CourseKnowledgeResponse > getKnowledges() {
        return courseDetail == null ? null : courseDetail.getKnowledges();
    }

    public Map<Integer, List<CourseKnowledgeResponse>> getKnowledgesByWeek() {
        return knowledgesByWeek;
    }

    public List<CourseMaterialResponse> getMaterials() {
        return courseDetail == null ? null : courseDetail.getMaterials();
    }

    public int getRemindSetting() {
        return courseDetail != null ? courseDetail.getRemindSetting() : 0;
    }

    /**
     * Builds a video tree from the flat list, keyed by id in list order. Video objects are mutated
     * in place, and child lists that already have entries are replaced first so a second call does
     * not append the same children twice. A video whose parentId is missing from the list is left
     * out of the result. Returns an empty list when there are no videos.
     */
    public List<CourseVideoResponse> getVideoTree() {
        List<CourseVideoResponse> videos = new ArrayList<>();
        Map<Integer, CourseVideoResponse> document = new LinkedHashMap<>();
        if ( !ListUtil.isEmpty( getVideos() ) ) {
            for ( CourseVideoResponse videoInfo : getVideos() ) {
                document.put( videoInfo.getId(), videoInfo );
                if ( !ListUtil.isEmpty( videoInfo.getChildVideoList() ) ) {
                    videoInfo.setChildVideoList( new ArrayList<CourseVideoResponse>() );
                }
            }
            for ( Integer videoId : document.keySet() ) {
                CourseVideoResponse currentVideo = document.get( videoId );
                // With ids 1 (parent 0) and 2 (parent 1), the result is [1] and video 1's children
                // become [2].
                if ( currentVideo.getParentId() == 0 ) {//顶级目录
                    videos.add( currentVideo );
                } else {
                    CourseVideoResponse parentVideo = document.get( currentVideo.getParentId() );
                    if ( parentVideo != null ) {
                        List<CourseVideoResponse> childGroup = parentVideo.getChildVideoList();
                        if ( ListUtil.isEmpty( childGroup ) ) {
                            childGroup = new ArrayList<>();
                            parentVideo.setChildVideoList( childGroup );
                        }
                        childGroup.add( currentVideo );
                    }
                }
            }
        }
        return videos;
    }

    public List<CourseVideoResponse> getVideos() {
        return courseDetail == null ? null : courseDetail.getVideos();
    }

    /**
     * Repeats the last request; results arrive through the listeners as with any load.
     */
    public void reload() {
        if ( courseDetailRequest == null ) {
            return;
        }
        loadCourseDetail( courseDetailRequest );
    }

    public List<CourseKnowledgeResponse> getRootKnowledges() {
        return rootKnowledges;
    }

    public CourseDetailResponse getCourseDetail() {
        return courseDetail;
    }

    public GetClassDetailResponse.Periods.Courses getSelectedCourses() {
        return selectedCourses;
    }

    /**
     * The key joins the three ids as decimal text with no separator, for example school 12, class
     * 3, course 45 gives "12345".
     */
    private void saveCourseType( CourseDetailRequest res ) {
        if ( courseDetail != null ) {
            LocalCacheUtils.saveCourseType( "" + res.getSchoolId() +
                    res.getClassId() + res.getCourseId(), typeToName( courseDetail.getType() ) );
        }
    }

    /**
     * Results are observed on the scheduler chosen for the main thread. A not-ok answer keeps the
     * previous detail and sets an error with the server message; a thrown error goes to the cache
     * fallback instead, which notifies listeners itself.
     */
    public void loadCourseDetail( final CourseDetailRequest res ) {
        courseDetailRequest = res;
        ServiceManager.getService( ElearningRemoteApi.class ).getCourseDetail( res ).subscribeOn(
                SchedulerHelper.selectScheduler( Schedulers.io() ) ).observeOn(
                SchedulerHelper.selectScheduler( AndroidSchedulers.mainThread() ) ).subscribe(
                new Consumer< JsonResult< CourseDetailResponse > > () {
                    @Override
                    public void accept( JsonResult< CourseDetailResponse > value ) {
                        if ( value.isOk() ) {
                            setCourseDetail( value.getData() );
                            saveDetailToCache();
                            error = null;
                        } else {
                            error = new ErrorResponse().erroType( ErrorResponse.ErrorType.API_ERROR )
                                    .errorMsg( value.getMessage() );
                        }
                        // Listeners are told in both the ok and not-ok cases, and they read state
                        // through the getters, so the detail and error must be set first.
                        notifyListeners();
                        // Runs after listeners, and only when this request returned its own
                        // detail.
                        if ( value.isOk() ) {
                            saveCourseType( res );
                        }
                    }
                }, new Consumer< Throwable >() {
                    @Override
                    public void accept( Throwable t ) {
                        loadCachedDetail();
                    }
                } );
    }

    /**
     * Removes one occurrence of the callback; if it was added twice, one copy stays.
     */
    public void removeListener( final DoneCallback listener ) {
        if ( !ListUtil.isEmpty( listeners ) ) {
            listeners.remove( listener );
        }
    }

    /**
     * Both derived views are cleared before rebuilding so nothing from a previous detail survives;
     * a null detail or an empty knowledge list leaves them empty.
     */
    private void setCourseDetail( final CourseDetailResponse courseDetail ) {
        this.courseDetail = courseDetail;
        knowledgesByWeek.clear();
        rootKnowledges.clear();
        if ( !ListUtil.isEmpty( getKnowledges() ) ) {
            buildKnowledgeTree();
        }
    }

    private void groupKnowledgeByWeek( final CourseKnowledgeResponse knowledge ) {
        // A missing or empty group gets a new list under that week before the knowledge is
        // appended.
        List< CourseKnowledgeResponse > group = knowledgesByWeek.get( knowledge.getWeek() );
        if ( ListUtil.isEmpty( group ) ) {
            group = new ArrayList<>();
            knowledgesByWeek.put( knowledge.getWeek(), group );
        }
        group.add( knowledge );
    }

    public List<CourseEBookResponse> getEbooks() {
        return courseDetail == null ? null : courseDetail.getEbooks();
    }

    /**
     * Linear scan of the flat knowledge list returning the first id match, or null when there is
     * no match or no list.
     */
    public CourseKnowledgeResponse getKnowledgeById( final int id ) {
        List< CourseKnowledgeResponse > knowledges = getKnowledges();
        if ( ListUtil.isEmpty( knowledges ) ) {
            return null;
        }
        for ( CourseKnowledgeResponse knowledge : knowledges ) {
            if ( knowledge.getId() == id ) {
                return knowledge;
            }
        }
        return null;
    }
    /**
     * Scans the full knowledge list once per parent and appends every knowledge whose parentId
     * equals that parent's id, then recurses into each parent's sub list; recursion stops at a
     * parent with a null or empty sub list.
     */
    private void linkSubKnowledges( final List< CourseKnowledgeResponse > knowledges ) {
        if ( ListUtil.isEmpty( knowledges ) ) {
            return;
        }
        for ( CourseKnowledgeResponse parent : knowledges ) {
            for ( CourseKnowledgeResponse child : courseDetail.getKnowledges() ) {
                if ( child.getParentId() == parent.getId() ) {
                    if ( ListUtil.isEmpty( parent.getSubKnowledges() ) ) {
                        parent.setSubKnowledges( new ArrayList< CourseKnowledgeResponse >() );
                    }
                    parent.getSubKnowledges().add( child );
                }
            }
        }
        for ( CourseKnowledgeResponse parent : knowledges ) {
            linkSubKnowledges( parent.getSubKnowledges() );
        }
    }

    /**
     * No duplicate check is made, so a callback added twice is called twice per load.
     */
    public void addListener( final DoneCallback listener ) {
        listeners.add( listener );
    }

    public void setSelectedCourses( final GetClassDetailResponse.Periods.Courses selectedCourses ) {
        this.selectedCourses = selectedCourses;
    }

    /**
     * Converts the numeric course type to the name saved by saveCourseType; any code not listed,
     * including 0, maps to "normalCourse".
     */
    private String typeToName( int type ) {
        switch ( type ) {
            case 2:
                return "qsdxTeacherSprint";
            case 5:
                return "qsdxTeacherReview";
            case 1:
                return "qsdxTeacherCourse";
            case 4:
                return "qsdxEnglishCourse";
            case 3:
                return "preDegreeCourse";
            case 10:
                return "qsdxNetCourse";
        }
        return "normalCourse";
    }
}
