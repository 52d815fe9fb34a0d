/*
 * Displays the exercise panel: titles from the Exercise argument, three counters loaded from the
 * statistics API, and six tappable entries that open question list screens. While its view exists
 * the fragment stays registered in ListenerRegistry, and any event it receives reloads the
 * counters. The category id and name, set from outside through the setters, filter both the
 * statistics request and the screens opened; an id of 0 means no category filter. Anonymous users
 * who tap three of the entries are sent to LoginActivity instead.
 */
package elearning.qsxt.discover.component.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.StatisticsRequest;
import elearning.bean.response.StatisticsResponse;
import elearning.bean.response.component.Exercise;
import elearning.qsxt.common.JsonResultChecker;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.activity.CollectQuestionListActivity;
import elearning.qsxt.discover.activity.DiscoverExerciseListActivity;
import elearning.qsxt.discover.activity.WrongQuestionListActivity;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.misc.ListenerRegistry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ExerciseFragment extends BaseFragment implements ListenerRegistry.KeyedListener {

    TextView quizRecordNumber;
    TextView wrongQuestionNumber;
    TextView collectedQuestionNumber;
    TextView shamExamSubTitle;
    TextView quizBankSubTitle;

    TextView title;

    /**
     * Read at each statistics load and each click, so values set before onViewCreated already
     * apply to the first load.
     */
    private int categoryId;
    private String categoryName;

    public static ExerciseFragment newInstance(Exercise exercise) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("exerciseParam", exercise);
        ExerciseFragment exerciseFragment = new ExerciseFragment();
        exerciseFragment.setArguments(bundle);
        return exerciseFragment;
    }

    /**
     * Only anonymous users are blocked, and only for these three ids; the other entries open
     * without login.
     */
    private boolean requiresLogin(int id) {
        return UserManager.getInstance().isAnonymous()
            && (id == 2131296658 //题库出题
            || id == 2131296661 //错题重做
            || id == 2131296652 //收藏题练习
        );
    }

    /**
     * Does nothing when offline. The request runs on the scheduler chosen by SchedulerHelper and
     * is observed on the main thread, so the counters can be set directly. Errors are swallowed,
     * which leaves the previous counters in place. The category name is sent only when categoryId
     * is nonzero, and null is sent otherwise.
     */
    private void loadStatistics() {
        if (NetReceiver.isNetworkError(getContext())) return;
        StatisticsRequest request = new StatisticsRequest(0, 1,
            getCategoryId() == 0 ? null : getCategoryName());
        ServiceManager.getService(ElearningRemoteApi.class)
            .getStatistics(request)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new JsonResultChecker<>())
            .subscribe(jsonResult -> {
                // The response can arrive after onDestroyView; this base-class flag skips touching
                // the views in that case.
                if (!isViewDestroyed) {
                    showStatistics(jsonResult.getData());
                }
            }, throwable -> {
            });
    }

    /**
     * Reads the Exercise that newInstance stored under "exerciseParam". Without it, neither the
     * texts nor the counters load.
     */
    private void bindExercise() {
        Exercise exercise = (Exercise) getArguments().getSerializable("exerciseParam");
        if (exercise == null) return;
        title.setText(exercise.getTitle());
        shamExamSubTitle.setText(exercise.getShamExamSubhead());
        quizBankSubTitle.setText(exercise.getQuestionBankSubhead());
        loadStatistics();
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView limits onEvent, which reloads
        // statistics into the views, to the time the view exists.
        ListenerRegistry.getInstance().register(this);
        bindExercise();
    }

    /**
     * Called for the six views wired in the binding. After the login check, every intent started
     * here carries "defaultFilterCats" when categoryId is nonzero. Three ids open their own list
     * activities, and three go through startExerciseList with types 12, 13 or 99. An unmatched id
     * starts nothing and logs nothing.
     */
    public void onclick(View view) {
        int i = view.getId();
        if (requiresLogin(i)) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        Intent intent = new Intent();
        if (getCategoryId() != 0) {
            intent.putExtra("defaultFilterCats", getCategoryName());
        }
        String contentName = "";
        switch (i) {
            // Opens DiscoverExerciseListActivity without a type extra, unlike the
            // startExerciseList cases.
            case 2131296658:
                contentName = getString(2131755602);
                intent.setClass(getContext(), DiscoverExerciseListActivity.class);
                startActivity(intent);
                break;
            case 2131296656:
                contentName = getString(2131755600);
                startExerciseList(intent, 12);
                break;
            case 2131296652:
                contentName = getString(2131755428);
                intent.setClass(getContext(), CollectQuestionListActivity.class);
                startActivity(intent);
                break;
            case 2131296659:
                contentName = getString(2131755604);
                startExerciseList(intent, 13);
                break;
            case 2131296661:
                contentName = getString(2131755608);
                intent.setClass(getContext(), WrongQuestionListActivity.class);
                startActivity(intent);
                break;
            case 2131296657:
                contentName = getString(2131755601);
                startExerciseList(intent, 99);
                break;
        }
        if (!TextUtils.isEmpty(contentName)) {
            trackClick(contentName);
        }
    }

    /**
     * Matches each entry by type: 1, 2 and 3 fill the three counters, other types are skipped, and
     * a null or empty list changes nothing. Example: type 3 with value 7 formats "7" into
     * wrongQuestionNumber's text.
     */
    private void showStatistics(List<StatisticsResponse> statistics) {
        if (ListUtil.isEmpty(statistics)) return;
        for (StatisticsResponse s : statistics) {
            String statisticsValue = "" + s.getStatisticsValue();
            switch (s.getStatisticsType()) {
                case 1:
                    quizRecordNumber.setText(getString(2131756526, statisticsValue));
                    break;
                case 2:
                    collectedQuestionNumber.setText(getString(2131755427, statisticsValue));
                    break;
                case 3:
                    wrongQuestionNumber.setText(getString(2131757032, statisticsValue));
                    break;
            }
        }
    }

    private void trackClick(String contentName) {
        BiEventBuilder eventBuilder = new BiEventBuilder();
        eventBuilder.setPageAction("Click");
        eventBuilder.setPageName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
        eventBuilder.setContentName(contentName);
        eventBuilder.setSection("Exercise");
        eventBuilder.setSectionTabIndex(0);
        eventBuilder.setTab(HomePageManager.getInstance().getSelectedTabName());
        // Sent as is, whatever categoryId holds.
        eventBuilder.setPrimaryCategory(categoryName);
        CrashLogger.release(eventBuilder);
    }

    /**
     * Reuses the caller's intent, so any "defaultFilterCats" extra already added travels with the
     * type.
     */
    private void startExerciseList(Intent intent, int exerciseType) {
        intent.setClass(getContext(), DiscoverExerciseListActivity.class);
        intent.putExtra("discover_exercise_type", exerciseType);
        startActivity(intent);
    }

    /**
     * The event's content is ignored; every delivery triggers a fresh load.
     */
    @Override
    public void onEvent(Object event) {
        loadStatistics();
    }

    @Override
    public String getKey() {
        // A fixed string, so every instance registers under the same key.
        return "ExerciseFragment";
    }

    @Override
    protected int getLayoutId() {
        return 2131493218;
    }
}
