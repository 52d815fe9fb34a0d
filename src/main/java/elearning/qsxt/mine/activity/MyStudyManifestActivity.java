/*
 * Shows the user's study manifests in two ViewPager pages under a tab strip: the ones the user
 * created and the ones the user collected. Each StudyManifestListView asks this activity for data
 * through loadPage and reports taps and long presses through onItemClick and onItemLongClick. The
 * activity then decides, for each list, which endpoint to call and which screen to open. Detail
 * and create screens are opened for a result, and onActivityResult refreshes the affected list
 * when they return. Each list loads on its own single-thread executor, created in onCreate and
 * shut down in onDestroy.
 */
package elearning.qsxt.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.StudyManifest;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.discover.activity.StudyManifestCreateEditeActivity;
import elearning.qsxt.mine.studymanifest.StudyManifestCollectDetailActivity;
import elearning.qsxt.mine.studymanifest.StudyManifestMineDetailActivity;
import elearning.qsxt.mine.view.StudyManifestListView;
import elearning.qsxt.adapter.CommonTitleAdapter;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.NamedItem;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import com.obrario.libbase.bll.ServiceManager;

public class MyStudyManifestActivity extends BasicActivity
        implements StudyManifestListView.ManifestActionListener {
    protected net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
    protected ViewPager viewPager;

    /**
     * Both list fields are compared by reference throughout the activity to tell which tab an
     * event came from.
     */
    private StudyManifestListView mineListView;
    private StudyManifestListView collectListView;

    /**
     * There is one single-thread scheduler per list, so loads for the same list run one after
     * another while the two lists never wait on each other. Only loadPage uses them, not
     * deletions.
     */
    private Scheduler mineScheduler;
    private Scheduler collectScheduler;
    private ExecutorService mineExecutor;
    private ExecutorService collectExecutor;

    @Override
    protected int getContentViewResId() {
        return 2131492957;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(Color.WHITE);

        mineListView = new StudyManifestListView(this, 2131493365);
        collectListView = new StudyManifestListView(this, 2131493361);

        mineListView.setLayoutParams(new ViewPager.LayoutParams());
        mineListView.setActionListener(2131296897, this);
        // With load more off and a page size of 9999, a refresh asks for up to 9999 items in one
        // request, and the list never requests a further page.
        mineListView.setShouldEnableLoadMore(false);
        mineListView.setPageSize(9999);

        collectListView.setLayoutParams(new ViewPager.LayoutParams());
        collectListView.setActionListener(2131297980, this);
        collectListView.setShouldEnableLoadMore(false);
        collectListView.setPageSize(9999);

        // The tab titles read "created by me" and "collected by me", in the same order as the
        // pages added to the pager below, so position 0 is the created list.
        final List<NamedItem> namedItems = new ArrayList<>();
        {
            namedItems.add(new NamedItem() {
                @Override
                public String getName() {
                    return "我创建的";
                }
            });
            namedItems.add(new NamedItem() {
                @Override
                public String getName() {
                    return "我收藏的";
                }
            });
        }
        final CommonTitleAdapter commonTitleAdapter = new CommonTitleAdapter<NamedItem>(namedItems) {
            @Override
            public void selectItem(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImageTabIndicator tabIndicator = new ImageTabIndicator(context);
                tabIndicator.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), 2131689477),
                        UIUtil.dip2px(context, 24.0),
                        UIUtil.dip2px(context, 5.0)
                );
                return tabIndicator;
            }
        };

        commonTitleAdapter.setTextSizes(17.0F, 14.0F);
        commonTitleAdapter.setColors(getResources().getColor(2131099848),
                getResources().getColor(2131099848));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs across the full width of the navigator.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(commonTitleAdapter);
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Page 0 is the created list and page 1 is the collected list; onActivityResult relies on
        // this order when it calls setCurrentItem(0).
        viewPager.setAdapter(new ManifestPagerAdapter(Arrays.asList(new View[]{mineListView, collectListView})));

        // Created before the two refresh calls below, so any loadPage call they trigger already
        // finds its scheduler.
        mineExecutor = Executors.newSingleThreadExecutor();
        collectExecutor = Executors.newSingleThreadExecutor();
        mineScheduler = Schedulers.from(mineExecutor);
        collectScheduler = Schedulers.from(collectExecutor);

        mineListView.refresh();
        collectListView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the two worker threads created in onCreate.
        mineScheduler.shutdown();
        collectScheduler.shutdown();
        mineExecutor.shutdown();
        collectExecutor.shutdown();
    }

    /**
     * Wired to two views by the view binding class; any other id is ignored.
     */
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case 2131296511:
                finish();
                break;
            case 2131296368:
                // Request code 1 marks the create screen. Its OK result brings the user to the
                // created tab and reloads it.
                startActivityForResult(new Intent(this, StudyManifestCreateEditeActivity.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 comes from the create screen opened in onViewClick, and code 2 from either detail
        // screen opened in onItemClick. Any other result code leaves both lists untouched.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                viewPager.setCurrentItem(0);
                mineListView.refresh();
            }
        } else if (requestCode == 2) {
            // 100 reloads the collected list, 101 reloads the created list
            if (resultCode == 100) {
                collectListView.refresh();
            } else if (resultCode == 101) {
                mineListView.refresh();
            }
        }
    }


    /**
     * Removes a manifest on the server and, only on success, from the list shown. For the created
     * list it deletes the manifest; for the collected list it sends submitLikeFeedback with false.
     * Both branches hide the progress dialog on success and on failure, and both show the same
     * failure toast.
     */
    private void removeManifest(final StudyManifestListView listView,
                                final StudyManifest studyManifest) {
        showProgressDialog();

        // Exactly two list views exist, so anything that is not mineListView is the collected
        // list.
        if (listView == mineListView) {
            ServiceManager.getService(ElearningRemoteApi.class)
                    .deleteStudyManifest(studyManifest.getId())
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult>() {
                        @Override
                        public void accept(JsonResult result) throws Exception {
                            hideProgress();
                            ToastUtil.toast(MyStudyManifestActivity.this, 2131756738);
                            // The shown list is updated locally by id instead of being reloaded
                            // from the server.
                            mineListView.removeManifest(studyManifest.getId());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgress();
                            ToastUtil.toast(MyStudyManifestActivity.this, 2131755121);
                        }
                    });
        } else {
            ServiceManager.getService(ElearningRemoteApi.class)
                    .submitLikeFeedback(studyManifest.getId(), false)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult>() {
                        @Override
                        public void accept(JsonResult result) throws Exception {
                            hideProgress();
                            ToastUtil.toast(MyStudyManifestActivity.this, 2131756743);
                            collectListView.removeManifest(studyManifest.getId());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgress();
                            ToastUtil.toast(MyStudyManifestActivity.this, 2131755121);
                        }
                    });
        }
    }

    /**
     * Created manifests always open their own detail screen. Collected ones open only when they
     * are neither deleted nor private; otherwise a toast is shown. Both detail screens use request
     * code 2, which onActivityResult handles.
     */
    @Override
    public void onItemClick(StudyManifestListView listView, StudyManifest studyManifest) {
        if (listView == mineListView) {
            startActivityForResult(
                    StudyManifestMineDetailActivity.createIntent(this, studyManifest.getId(), studyManifest.getTitle()),
                    2);
        } else {
            if (studyManifest.isDeleted() || !studyManifest.isPublic()) {
                ToastUtil.toast(this, 2131756739);
            } else {
                startActivityForResult(StudyManifestCollectDetailActivity.createIntent(this,
                        studyManifest.getId(), studyManifest.getTitle()), 2);
            }
        }
    }

    /**
     * Only deleting one of the user's own manifests asks for confirmation; removing a collected
     * one happens at once.
     */
    @Override
    public void onItemLongClick(final StudyManifestListView listView,
                                final StudyManifest studyManifest) {
        if (listView == mineListView) {
            // When at least one user has collected the manifest, the message gets a second line
            // with that count. For example, 3 collectors gives "(已有3人收藏该清单)"; with 0, nothing is
            // appended.
            CommonDialogs.showTextDialog(this, getString(2131755807),
                    "删除后不可恢复, 是否确认删除?" +
                            (studyManifest.getCollectNumber() >= 1 ?
                                    "\n(已有" + studyManifest.getCollectNumber() + "人收藏该清单)"
                                    : ""),
                    getString(R.string.cancel), getString(2131756201),
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            removeManifest(listView, studyManifest);
                        }
                    });
        } else {
            removeManifest(listView, studyManifest);
        }
    }

    /**
     * Answers a list view's request for size items starting at offset from. The result goes back
     * on the main thread through callback: true with the server result on success, or false with
     * null on any error. The JsonResult is passed on without checking isOk here.
     */
    @Override
    public void loadPage(final StudyManifestListView listView, int from, int size, final StudyManifestListView.ResultCallback callback) {
        if (listView == mineListView) {
            ServiceManager.getService(ElearningRemoteApi.class)
                    .getMyStudyManifests(from, size)
                    .subscribeOn(mineScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult<List<StudyManifest>>>() {
                        @Override
                        public void accept(JsonResult<List<StudyManifest>> studyManifests) {
                            callback.onResult(true, studyManifests);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            callback.onResult(false, null);
                        }
                    });
        } else {
            // the collected list is requested by page index
            ServiceManager.getService(ElearningRemoteApi.class)
                    .getCollectedStudyManifests(from / size, size)
                    .subscribeOn(collectScheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult<List<StudyManifest>>>() {
                        @Override
                        public void accept(JsonResult<List<StudyManifest>> studyManifests) {
                            callback.onResult(true, studyManifests);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            callback.onResult(false, null);
                        }
                    });
        }
    }

    /**
     * Serves the two pre-built list views as pages. Each view is its own page key, added on
     * instantiate and removed on destroy, so the same instances, with their loaded data, are
     * reused when a page comes back.
     */
    private class ManifestPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ManifestPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }
}
