/*
 * Turns the cached course detail into a knowledge-point map and drives the course page's network
 * calls. loadCourseData parses the map-point JSON into an id index, scales each knowledge item's
 * normalized x/y onto a 9:16 area based on the screen width, sorts the items by y and keeps only
 * the leaves in knowledgeList. The view then calls addKnowledgeTitle, addKnowledgePoint and
 * drawConnectionLine, which place children in a RelativeLayout by setting margins from those pixel
 * coordinates. loadOffers fills a two-slot offers array that the loadShareInfo success callback
 * reads, so offers are expected to be loaded before share info arrives.
 */
package elearning.qsxt.course.boutique.qsdx.presenter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.Utiles;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.MapPoint;
import elearning.bean.response.Offer;
import com.obrario.libbase.bll.ServiceManager;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.view.CourseKnowlPointView;
import elearning.qsxt.course.boutique.qsdx.view.DottedLine;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.contract.MaterialPresenter;
import elearning.qsxt.course.contract.MaterialView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TeacherCoursePresenter extends BasicPresenter<MaterialView> implements MaterialPresenter {

    private final Activity activity;
    /**
     * Set by computeScreenSize; the height is derived from the width at 16/9, not read from the
     * display, and both scale map points and drive calcOffset.
     */
    private int screenWidth, screenHeight;
    /**
     * Null until loadOffers succeeds; slot 0 holds the type 3 offer and slot 1 the type 2 offer.
     */
    private Offer[] offers;
    /**
     * Holds only leaf items in ascending y order; getKnowledgeList hands out this same instance,
     * which is cleared and refilled on each prepare.
     */
    private final List<CourseKnowledgeResponse> knowledgeList = new ArrayList<>();
    private List<MapPoint> mapPoints = new ArrayList<>();
    /**
     * Map points keyed by knowledge id; when empty, applyMapPosition leaves every item's
     * coordinates as they were.
     */
    private final SparseArray<MapPoint> mapPointsById = new SparseArray<>();

    public TeacherCoursePresenter(Activity activity) {
        this.activity = activity;
    }

    private GetShareInfoRequest createShareInfoRequest(CourseDetailRequest request) {
        GetShareInfoRequest infoRequest = new GetShareInfoRequest();
        infoRequest.setContentType(10);
        infoRequest.setSchoolId(request.getSchoolId());
        infoRequest.setContentId(request.getCatalogId());
        return infoRequest;
    }

    /**
     * Multiplying before dividing keeps integer precision, e.g. width 1080 gives 1080*16 = 17280,
     * then /9 = 1920.
     */
    private void computeScreenSize() {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // 9:16 --> screenHeight/screenWidth = 16/9
        screenHeight = (screenWidth * 16 / 9);
    }

    /**
     * Mutates the manager's items in place (coordinates, order, leaf flag); an empty source
     * returns early and leaves knowledgeList holding its previous contents. A leaf is an item
     * whose id is nobody's parent id, e.g. ids 1 (parent 0), 2 and 3 (parent 1) give parent set
     * {0,1}, so only 2 and 3 are kept.
     */
    private void prepareKnowledgeList() {
        List<CourseKnowledgeResponse> list = CourseDetailManager.getInstance().getKnowledges();
        if (ListUtil.isEmpty(list)) {
            return;
        }
        // Must run before applyMapPosition, which multiplies by these sizes.
        computeScreenSize();
        Set<Integer> idSet = new HashSet<>();
        for (CourseKnowledgeResponse knowl : list) {
            idSet.add(knowl.getParentId());
            applyMapPosition(knowl);
        }
        // 按照 yLength 进行排序
        sortByYLength(list);
        // Sorting happens before filtering, so knowledgeList comes out top to bottom.
        knowledgeList.clear();
        for (CourseKnowledgeResponse knowl : list) {
            if (isLeafNode(idSet, knowl)) {
                // 标记为叶子节点
                knowl.setIsLeaf(true);
                knowledgeList.add(knowl);
            }
        }
    }

    private boolean isLeafNode(Set<Integer> idSet, CourseKnowledgeResponse knowl) {
        return !idSet.contains(knowl.getId());
    }

    /**
     * The index is cleared before parsing, so a parse failure leaves no positions to apply and
     * items keep their existing coordinates.
     */
    private void loadMapPoints() {
        CourseDetailResponse response = CourseDetailManager.getInstance().getCourseDetail();
        if (response == null || response.getKnowledgesMap() == null) {
            return;
        }
        String mapStr = response.getKnowledgesMap().getMapPoints();
        try {
            mapPointsById.clear();
            mapPoints = new Gson().fromJson(mapStr, new TypeToken<List<MapPoint>>() {
            }.getType());
            for (MapPoint channel : mapPoints) {
                mapPointsById.put(channel.getId(), channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<CourseKnowledgeResponse> getKnowledgeList() {
        return knowledgeList;
    }

    public String getPageName() {
        return isPreparationRushCourse() ? "PreparationRushPage" : "TeachersCourseDetailPage";
    }

    /**
     * Order matters: prepareKnowledgeList reads the index that loadMapPoints builds.
     */
    public void loadCourseData() {
        loadMapPoints();
        prepareKnowledgeList();
    }

    public boolean isType5Course() {
        return isCourseType(5);
    }

    public boolean isType1Course() {
        return isCourseType(1);
    }

    public boolean isPreparationRushCourse() {
        return isCourseType(2);
    }

    /**
     * The line spans vertically from the from item to the to item, shifted 33dp right and down so
     * it meets the point views; e.g. from y=200 and to y=500 give height 300 and top margin 200
     * plus 33dp, with endpoints drawn in the line's own coordinates starting at 0.
     */
    public void drawConnectionLine(CourseKnowledgeResponse from, CourseKnowledgeResponse to, RelativeLayout relativeLayout) {
        DottedLine line = new DottedLine(activity);
        // Added before reading layout params because addView gives the child default
        // RelativeLayout params when it has none.
        relativeLayout.addView(line);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        int fromX = from.getxLength() + Utiles.dip2px(activity, 33);
        int toX = to.getxLength() + Utiles.dip2px(activity, 33);
        int height = to.getyLength() - from.getyLength();
        // The line gets the full width, so the x endpoints act as absolute positions.
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        layoutParams.topMargin = Double.valueOf(from.getyLength()).intValue() + Utiles.dip2px(activity, 33);
        line.setLineWidth(Utiles.dip2px(activity, 3.5f));
        line.initPaint();
        line.setEndpoints(fromX, 0, toX, height);
    }

    /**
     * A missing course detail makes every type check false.
     */
    private boolean isCourseType(int type) {
        CourseDetailResponse response = CourseDetailManager.getInstance().getCourseDetail();
        if (response == null) {
            return false;
        }
        return response.getType() == type;
    }

    /**
     * Results are dropped once the view is detached; finishMaterial runs only on an ok result with
     * data, and failures are swallowed by the empty error consumer.
     */
    public void loadOffers(String courseId) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getOffersByIds(new String[]{courseId})
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                    @Override
                    public void accept(JsonResult<List<Offer>> result) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result.isOk() && result.getData() != null) {
                            saveOffers(result.getData());
                            getView().finishMaterial();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * A fresh array on each call; a later offer of the same type overwrites an earlier one, other
     * types are ignored, and a missing type leaves its slot null.
     */
    private void saveOffers(List<Offer> data) {
        offers = new Offer[2];
        for (Offer offer : data) {
            if (offer.getType() == 3) {
                offers[0] = offer;
            }
            if (offer.getType() == 2) {
                offers[1] = offer;
            }
        }
    }

    /**
     * The label text is subName followed by name; top-level items (parent id 0) get 15dp text and
     * others 13dp. The id tag lets the title be looked up by tag, and the label sits at the item's
     * raw coordinates without the point view's offsets.
     */
    public void addKnowledgeTitle(CourseKnowledgeResponse knowledge, RelativeLayout view) {
        TextView tv = new TextView(activity);
        String content = knowledge.getSubName().concat(knowledge.getName());
        tv.setContentDescription("knowledge_title");
        tv.setText(content);
        tv.setTag(knowledge.getId());
        int fontSizeId = knowledge.getParentId() == 0 ? 15 : 13;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeId);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(activity.getResources().getColor(R.color.color_727272));
        view.addView(tv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        params.topMargin = Double.valueOf(knowledge.getyLength()).intValue();
        params.leftMargin = Double.valueOf(knowledge.getxLength()).intValue();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The point view is shifted 14dp left of the item's x so it centers on that coordinate.
     */
    public void addKnowledgePoint(CourseKnowledgeResponse knowledge, RelativeLayout relativeLayout, boolean isTrail) {
        CourseKnowlPointView pointView = new CourseKnowlPointView(activity, knowledge, isTrail);
        pointView.setTag(knowledge.getId());
        relativeLayout.addView(pointView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
        params.topMargin = knowledge.getyLength();
        params.leftMargin = knowledge.getxLength() - Utiles.dip2px(activity, 14);
    }

    private void sortByYLength(List<CourseKnowledgeResponse> list) {
        Collections.sort(list, new Comparator<CourseKnowledgeResponse>() {
            @Override
            public int compare(CourseKnowledgeResponse o1, CourseKnowledgeResponse o2) {
                // Ascending y, so items higher on the map come first.
                return o1.getyLength() - o2.getyLength();
            }
        });
    }

    /**
     * Scales normalized coordinates to pixels, e.g. x 0.5 and y 0.25 with width 1080 and height
     * 1920 give 540 and 480; items without a map point keep their coordinates.
     */
    private void applyMapPosition(CourseKnowledgeResponse knowl) {
        if (mapPointsById.size() == 0) {
            return;
        }
        MapPoint mapPoint = mapPointsById.get(knowl.getId());
        if (mapPoint != null) {
            knowl.setxLength(Double.valueOf(mapPoint.getX() * screenWidth).intValue());
            knowl.setyLength(Double.valueOf(mapPoint.getY() * screenHeight).intValue());
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Every attached outcome clears the loading flag; success passes the course type and both
     * offer slots, a non-ok result shows its message, a null result only clears loading, and a
     * thrown error shows an error with no message.
     */
    public void loadShareInfo(final CourseDetailRequest request) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(createShareInfoRequest(request))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> result) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().setMaterialLoading(false);
                        if (result != null && result.isOk() && result.getData() != null) {
                            GetShareInfoResponse data = result.getData();
                            getView().showMaterialShare(CourseDetailManager.getInstance().getCourseDetail().getType(), data,
                                    offers[0],offers[1]);
                        } else if (result != null) {
                            getView().showMaterialError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().setMaterialLoading(false);
                        getView().showMaterialError(null);
                    }
                });
    }

    /**
     * Returns how far to scroll so a low item lands mid-screen: with height 1920 the threshold is
     * 1440, so y 1600 gives 1600-960 = 640 and y 1000 gives 0. Before screen size is computed the
     * height is 0, so any positive y returns itself.
     */
    public int calcOffset(int knowlY) {
        int maxOffset = 0;
        // 设置偏移量
        // 超过屏幕下半部分
        if (knowlY > screenHeight * 0.75) {
            // 偏移半屏
            maxOffset = knowlY - screenHeight / 2;
        }
        return maxOffset;
    }

    /**
     * Any status other than 1 disables the material action; status 1 leaves it unchanged.
     */
    public void loadCourseState(String catalogId) {
        OfferManager.getInstance().checkTrial(catalogId, new OfferManager.TrialStatusCallback() {
            @Override
            public void onTrialStatus(int status) {
                if (status != 1) {
                    getView().setMaterialEnabled(false);
                }
            }
        });
    }
}
