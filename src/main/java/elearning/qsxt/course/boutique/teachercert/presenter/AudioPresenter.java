/*
 * Builds the audio playlist for a course by merging the course's audio items with server
 * recommendations and locally stored study records, then exposes tab-filtered lists to a
 * `ListView2`. `loadRecommend` clears state, fetches recommendations, and reads stored records.
 * `applyLoadedData` then picks the starting tab, collects the audio videos and starts
 * `loadLocalRecords`. Its result reaches `onRecordsLoaded`, which flags unseen recommendations,
 * rebuilds the tabs, filters the list and shows it. `selectedTab` drives `filterVisibleVideos` and
 * `createTab`, and `savePlayState` stores it with the play mode in `UserCache`.
 */
package elearning.qsxt.course.boutique.teachercert.presenter;

import android.util.SparseArray;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.RecommendRequest;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.RecommendResponse;
import elearning.qsxt.common.AppState;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.contract2.ListPresenter;
import elearning.qsxt.course.contract2.ListView2;
import elearning.qsxt.course.learning.model.AnswerRecord;
import elearning.qsxt.course.learning.model.CourseItem;
import elearning.qsxt.utils.cache.UserCache;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPresenter extends BasicPresenter<ListView2> implements ListPresenter {
  private final List<CourseVideoResponse> audioVideos = new ArrayList<>();
  private final List<CourseVideoResponse> recommendVideos = new ArrayList<>();
  /**
   * Only this list is handed out by `getVisibleVideos`; `filterVisibleVideos` refills it from
   * `recommendVideos` or `audioVideos`.
   */
  private final List<CourseVideoResponse> visibleVideos = new ArrayList<>();
  private final List<AnswerRecord> recommendRecords = new ArrayList<>();
  /**
   * The tab with id -1; its selected flag is set by `mergeRecommendRecords` when a recommended
   * video has no stored record, and `selectTab` clears it.
   */
  private final CourseItem recommendTab = new CourseItem(-1, "推荐");
  private final List<CourseItem> tabs = new ArrayList<>();
  /**
   * Filled first from the knowledge tree and then from the flat video list, so the tree's
   * instance, which carries parent id and chapter name, is the one kept.
   */
  private final SparseArray<CourseVideoResponse> videosById = new SparseArray<>();
  /**
   * Keyed by record remark, which holds a video id as a string; `collectAudioVideos` looks up
   * `String.valueOf(video.getId())`.
   */
  private final Map<String, AnswerRecord> recordsById = new HashMap<>();
  private RecommendResponse recommendResponse;
  private AnswerRecord lastRecord;
  private boolean trialEnabled;
  /**
   * -1 is the recommend tab, 0 is "all", and any other value is a root knowledge sequence matched
   * against a video's parent id.
   */
  private int selectedTab;
  /**
   * Play mode is kept in 0..3; switchToNextPlayMode cycles it modulo 4, so 3 wraps to 0.
   */
  private int playMode = UserCache.getInt("lastPlayMode", 0);

  @Override
  public void subscribe() {
  }

  @Override
  public void unsubscribe() {
  }

  /**
   * Returns without adding anything when the course has no videos, leaving `audioVideos` empty.
   */
  private void collectAudioVideos() {
    List<CourseVideoResponse> videos = CourseDetailManager.getInstance().getVideos();
    if (ListUtil.isEmpty(videos)) {
      return;
    }

    List<CourseKnowledgeResponse> subKnowledges =
        CourseDetailManager.getInstance().getRootKnowledges();
    if (!ListUtil.isEmpty(subKnowledges)) {
      for (CourseKnowledgeResponse knowledge : subKnowledges) {
        collectKnowledgeVideos(knowledge, knowledge.getSequence());
      }
    }

    for (CourseVideoResponse video : videos) {
      if (video.isAudio()) {
        // A video found in the tree keeps its parent id and chapter name; one missing from the
        // tree is used as is.
        CourseVideoResponse courseVideo = videosById.get(video.getId());
        if (courseVideo == null) {
          courseVideo = video;
        }

        courseVideo.setTrail(trialEnabled);

        AnswerRecord record = recordsById.get(String.valueOf(video.getId()));
        if (record != null) {
          // Resumes playback at the seconds already spent according to the stored record.
          courseVideo.setCusTimepoint(record.getSpentSeconds());
        }

        videosById.put(courseVideo.getId(), courseVideo);
        audioVideos.add(courseVideo);
      }
    }
  }

  /**
   * With a last study record, the saved tab is restored; otherwise the recommend tab is chosen
   * when the server returned rows, and "all" (0) is chosen when it did not.
   */
  private void applyLoadedData() {
    if (lastRecord != null) {
      selectedTab = UserCache.getInt("lastPlayTab");
    } else if (recommendResponse != null && !ListUtil.isEmpty(recommendResponse.getRows())) {
      selectedTab = -1;
    } else {
      selectedTab = 0;
    }

    // Must run before `loadLocalRecords`, because the merge looks recommended ids up in
    // `videosById`.
    collectAudioVideos();
    loadLocalRecords();
  }

  /**
   * The recommend tab is always first; "all" and one tab per root knowledge, labelled by its
   * sequence number, are added only when root knowledges exist.
   */
  private void buildTabs() {
    tabs.clear();

    tabs.add(recommendTab);
    List<CourseKnowledgeResponse> openKnowledges =
        CourseDetailManager.getInstance().getRootKnowledges();
    if (!ListUtil.isEmpty(openKnowledges)) {
      tabs.add(createTab(0, "全部"));
      for (CourseKnowledgeResponse knowledge : openKnowledges) {
        tabs.add(createTab(knowledge.getSequence(), knowledge.getSequence() + ""));
      }
    }
  }

  private void filterVisibleVideos() {
    visibleVideos.clear();
    if (selectedTab == -1) {
      visibleVideos.addAll(recommendVideos);
    } else if (selectedTab == 0) {
      visibleVideos.addAll(audioVideos);
    } else {
      for (CourseVideoResponse courseVideo : audioVideos) {
        if (courseVideo.getParentId() == selectedTab) {
          visibleVideos.add(courseVideo);
        }
      }
    }
  }

  /**
   * Stored records are saved back, and so are the fresh records for each recommended video, so the
   * next load treats those videos as already seen.
   */
  private void loadLocalRecords() {
    ServiceManager.getService(StudyRecordManager.class).observeRecords()
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .subscribe(new Consumer<AnswerRecord[]>() {
          @Override
          public void accept(AnswerRecord[] answerRecord) throws Exception {
            if (!isViewAttached()) {
              return;
            }

            onRecordsLoaded(answerRecord);

            if (answerRecord != null && answerRecord.length > 0) {
              ServiceManager.getService(StudyRecordManager.class).saveRecords(answerRecord);
            }

            if (!ListUtil.isEmpty(recommendRecords)) {
              ServiceManager.getService(StudyRecordManager.class)
                  .saveRecordList(recommendRecords);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            if (!isViewAttached()) {
              return;
            }

            // On failure the flow still continues with no records, so every matched recommendation
            // is marked new.
            onRecordsLoaded((AnswerRecord[]) null);
          }
        });
  }

  public List<CourseVideoResponse> getVisibleVideos() {
    return visibleVideos;
  }

  public AnswerRecord getLastRecord() {
    return lastRecord;
  }

  public int getPlayMode() {
    return playMode;
  }

  /**
   * Play modes 1 to 3 get their own icon and label; any other value, including 0, uses the default
   * pair.
   */
  public CourseTab getPlayModeButton() {
    int icon;
    int textResId;
    switch (playMode) {
      case 1:
        icon = 2131231414;
        textResId = 2131755273;
        break;
      case 2:
        icon = 2131231380;
        textResId = 2131755270;
        break;
      case 3:
        icon = 2131231386;
        textResId = 2131755271;
        break;
      default:
        icon = 2131231413;
        textResId = 2131755272;
        break;
    }

    return new CourseTab(icon, AppState.getApp().getString(textResId));
  }

  public boolean isRecommendTab() {
    return selectedTab == -1;
  }

  public void savePlayState() {
    UserCache.setInt("lastPlayMode", playMode);
    UserCache.setInt("lastPlayTab", selectedTab);
  }

  /**
   * For example, with rows "12", "x" and "30": "x" fails to parse and is skipped; 12 with a stored
   * record is marked not new; 30 with no record is marked new, which selects the recommend tab.
   * Rows whose id is not in `videosById` are dropped.
   */
  private void mergeRecommendRecords(AnswerRecord[] records) {
    boolean hasNew = false;
    Map<String, AnswerRecord> postRecords = new HashMap<>();
    if (records != null) {
      for (AnswerRecord record : records) {
        postRecords.put(record.getRemark(), record);
      }
    }

    if (recommendResponse != null && !ListUtil.isEmpty(recommendResponse.getRows())) {
      List<RecommendResponse.Recommend> rows = recommendResponse.getRows();
      for (RecommendResponse.Recommend recommend : rows) {
        int videoId;
        try {
          videoId = Integer.valueOf(recommend.getId());
        } catch (Exception e) {
          continue;
        }

        CourseVideoResponse video = videosById.get(videoId);
        if (video != null) {
          AnswerRecord answerRecord = postRecords.get(recommend.getId());
          if (answerRecord == null) {
            video.setNew(true);
            hasNew = true;
          } else {
            video.setNew(false);
          }

          recommendVideos.add(video);
          // Each recommended video gets a fresh record whose remark is its id, and
          // `loadLocalRecords` persists these records.
          recommendRecords.add(createRecord(recommend));
        }
      }
    }

    recommendTab.setSelected(hasNew);
  }

  public void setPlayMode(int playMode) {
    this.playMode = playMode;
  }

  public void switchToNextPlayMode() {
    // Example: 3 becomes (3 + 1) % 4 = 0.
    playMode = (playMode + 1) % 4;
  }

  public List<CourseItem> getTabs() {
    return tabs;
  }

  /**
   * The lists and maps are cleared here, but `recommendResponse` and `lastRecord` are not, so a
   * failed or empty request leaves the previous response in place.
   */
  public void loadRecommend(RecommendRequest options, boolean trialEnabled) {
    this.trialEnabled = trialEnabled;

    audioVideos.clear();
    recommendVideos.clear();
    videosById.clear();
    recordsById.clear();
    recommendRecords.clear();
    ServiceManager.getService(ElearningRemoteApi.class).getRecommend(options)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .subscribe(new Consumer<JsonResult<RecommendResponse>>() {
          @Override
          public void accept(JsonResult<RecommendResponse> recommendResponseJsonResult)
              throws Exception {
            if (!isViewAttached()) {
              return;
            }

            if (recommendResponseJsonResult != null && recommendResponseJsonResult.isOk()) {
              RecommendResponse result = recommendResponseJsonResult.getData();
              // The response is replaced only when it has rows, so an empty result never reaches
              // `applyLoadedData`.
              if (result != null && !ListUtil.isEmpty(result.getRows())) {
                recommendResponse = result;
              }
            }

            List<AnswerRecord> records =
                ServiceManager.getService(StudyRecordManager.class).queryAllRecords();
            // The stored records are keyed by remark so `collectAudioVideos` can match them to
            // video ids.
            lastRecord = ServiceManager.getService(StudyRecordManager.class).queryStudyRecord();
            if (!ListUtil.isEmpty(records)) {
              for (AnswerRecord record : records) {
                recordsById.put(record.getRemark(), record);
              }
            }
            applyLoadedData();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            if (!isViewAttached()) {
              return;
            }

            // The error path skips reading stored records and still builds the list from the
            // current state.
            applyLoadedData();
          }
        });
  }

  /**
   * `parentId` is the root knowledge's sequence and is passed down unchanged, so every audio video
   * under that root gets the same root tab id.
   */
  private void collectKnowledgeVideos(CourseKnowledgeResponse knowledge, int parentId) {
    if (knowledge.isLeaf()) {
      if (!ListUtil.isEmpty(knowledge.getVideos())) {
        for (CourseVideoResponse video : knowledge.getVideos()) {
          if (video.isAudio()) {
            video.setKnowledgeId(knowledge.getId());
            video.setParentId(parentId);
            video.setChapterName(knowledge.getSubName() + " " + video.getName());
            videosById.put(video.getId(), video);
          }
        }
      }
    } else {
      List<CourseKnowledgeResponse> subKnowledges = knowledge.getSubKnowledges();
      if (!ListUtil.isEmpty(subKnowledges)) {
        for (CourseKnowledgeResponse sub : subKnowledges) {
          collectKnowledgeVideos(sub, parentId);
        }
      }
    }
  }

  /**
   * The chosen tab's selected flag is cleared, which removes the recommend tab's new marker. Only
   * the chosen tab is expanded, then the list is refiltered and the view is told `showEmpty`.
   */
  public void selectTab(int tab) {
    selectedTab = tab;
    for (CourseItem item : tabs) {
      if (item.getId() == selectedTab) {
        item.setSelected(false);
      }
      item.setExpanded(item.getId() == selectedTab);
    }

    filterVisibleVideos();
    getView().showEmpty();
  }

  private void onRecordsLoaded(AnswerRecord[] records) {
    mergeRecommendRecords(records);

    buildTabs();

    filterVisibleVideos();
    getView().showList();
  }

  private AnswerRecord createRecord(RecommendResponse.Recommend recommend) {
    AnswerRecord record =
        ServiceManager.getService(StudyRecordManager.class).createRecord();
    record.setRemark(recommend.getId());

    return record;
  }

  private CourseItem createTab(int id, String name) {
    CourseItem item = new CourseItem(id, name);
    // Relies on `selectedTab` being set before `buildTabs` runs, which `applyLoadedData` does
    // before records load.
    item.setExpanded(selectedTab == id);
    return item;
  }

  /**
   * Returns 0 when the id is not in the visible list, the same value as a match at the first
   * position.
   */
  public int indexOfVideo(int id) {
    for (int i = 0; i < getVisibleVideos().size(); i++) {
      CourseVideoResponse video = getVisibleVideos().get(i);
      if (video.getId() == id) {
        return i;
      }
    }

    return 0;
  }

  /**
   * `indexOf` matches by `equals`, and the video is replaced in each list that contains it so all
   * three stay in step.
   */
  public void updateVideo(CourseVideoResponse video) {
    int index = visibleVideos.indexOf(video);
    if (index != -1) {
      visibleVideos.set(index, video);
    }

    index = recommendVideos.indexOf(video);
    if (index != -1) {
      recommendVideos.set(index, video);
    }

    index = audioVideos.indexOf(video);
    if (index != -1) {
      audioVideos.set(index, video);
    }
  }
}
