/*
 * Shows a horizontal strip of up to three open-class sessions, reloads it on resume or on registry
 * events, and routes taps to detail, live-video or full-list pages. newInstance puts the
 * OpenClass, and optionally a title, into the arguments. onViewCreated reads them and, only when
 * the content has a data URL, builds the list, attaches the click handler, loads data and
 * registers with ListenerRegistry. loadData fetches rows that setData copies into openClassList,
 * which the adapter and click handler share by position. OpenClassAdapter fills each card, using
 * the content's render settings to decide which parts show.
 */
package elearning.qsxt.discover.component.openclass;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.OpenClassData;
import elearning.bean.response.component.OpenClass;
import elearning.bean.response.component.RecommendContent;
import elearning.qsxt.behavior.LiveScheduleDataSource;
import elearning.qsxt.common.JsonResultChecker;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.course.boutique.zk.ZKPublicCourseActivity;
import elearning.qsxt.discover.activity.OpenCourseDetailActivity;
import elearning.qsxt.discover.view.BorderLayout;
import elearning.qsxt.discover.view.CircleView;
import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.video.activity.OpenLiveVideoActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class OpenClassFragment extends BaseFragment implements ListenerRegistry.KeyedListener {

    public static OpenClassFragment newInstance(OpenClass openClass) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("openClassParam", openClass);
        OpenClassFragment fragment = new OpenClassFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static OpenClassFragment newInstance(OpenClass openClass, String title) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("openClassParam", openClass);
        // A null or missing title makes onViewCreated fall back to a default string resource.
        arguments.putSerializable("openClassTitle", title);
        OpenClassFragment fragment = new OpenClassFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    RecyclerView recyclerView;
    ImageView openClassBG;
    TextView mTvTitle;

    private OpenClassAdapter adapter;
    private List<OpenClassData> openClassList = new ArrayList<>();
    private OpenClass openClass;
    private Activity activity;
    private String title = "";

    @Override
    protected int getLayoutId() {
        return 2131493222;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openClass = (OpenClass) getArguments().get("openClassParam");
        title = getArguments().getString("openClassTitle", getString(2131756207));
        // Without a data URL the fragment stays unset: there is no adapter, no registration and no
        // request. onResume checks the adapter for this case.
        if (openClass == null || openClass.getContent() == null || TextUtils.isEmpty(openClass.getContent().getDataUrl())) {
            return;
        }

        setupViews();
        setItemClickListener();
        loadData();

        // Registration lets onEvent trigger reloads; onDestroyView removes it.
        ListenerRegistry.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        // Reloads only when isPaused() reports an earlier pause and the root fragment is not
        // hidden. This runs before super.onResume(), so that flag is read before the base class
        // handles this resume.
        if (adapter != null && isPaused() && !isHiddenInHierarchy()) {
            loadData();
        }

        super.onResume();
    }

    /**
     * An empty or null row list hides the whole fragment view. Otherwise the view is shown again
     * and the placeholder is swapped for the list, since an earlier empty load may have hidden it.
     */
    private void setData(List<? extends OpenClassData> rows) {
        openClassList.clear();
        if (!ListUtil.isEmpty(rows)) {
            openClassList.addAll(rows);
        }
        if (openClassList.size() == 0) {
            hideView();
        } else {
            showView();
            openClassBG.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    // True when this fragment or its topmost parent fragment is hidden
    private boolean isHiddenInHierarchy() {
        // Only the root fragment's flag is returned; intermediate parents, and this fragment when
        // it has a parent, are not checked.
        Fragment fragment = this;
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }

        return fragment.isHidden();
    }

    private void hideView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        // The activity is kept here for the toasts, network checks and navigation in the click
        // handlers.
        activity = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter shares openClassList, so the in-place updates made by setData reach it.
        adapter = new OpenClassAdapter(2131493606, openClassList, openClass.getContent().getRender());
        recyclerView.setAdapter(adapter);
        mTvTitle.setText(title);
    }

    private void loadData() {
        // The placeholder shows and the list hides until setData decides which one is visible.
        openClassBG.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        RecommendContent content = openClass.getContent();
        // Caps the page size at three by rewriting each pageSize parameter: size 5 gives
        // pageSize=3, size 2 gives pageSize=2. A URL without pageSize is sent unchanged.
        String url = content.getDataUrl()
                .replaceAll("pageSize=\\d+", "pageSize=" + (content.getSize() < 3 ? content.getSize() : 3));
        // Anything thrown by JsonResultChecker in doOnNext is routed to the error callback, which
        // hides the view.
        ServiceManager.getService(ElearningRemoteApi.class).searchLiveScheduleByParam(url)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new JsonResultChecker<>())
                .subscribe(result -> {
                    // No disposable is kept, so both callbacks drop results that arrive after the
                    // view is destroyed.
                    if (isViewDestroyed) return;
                    setData(result.getData().getRows());
                }, throwable -> {
                    if (isViewDestroyed) return;
                    hideView();
                });
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            OpenClassData openClassData = openClassList.get(position);
            // An offline tap only shows a toast and logs nothing.
            if (NetReceiver.isNetworkError(activity)) {
                ToastUtil.toast(activity, 2131756582);
                return;
            }
            // The click is logged with the item's id, position, status and name before any
            // navigation.
            BiEventBuilder eventBuilder = new BiEventBuilder();
            eventBuilder.setPageAction("Click");
            eventBuilder.setEventName("PageAction");
            eventBuilder.setSection("OpenClass");
            eventBuilder.setPageName(PageRegistry.getPageName(OpenClassFragment.class.getName()));
            eventBuilder.setSectionTabIndex(0);
            eventBuilder.setContentId(openClassData.getId());
            eventBuilder.setContentIndex(position);
            eventBuilder.setPurchaseStatus(openClassData.getStatus());
            eventBuilder.setContentName(openClassData.getName());
            CrashLogger.release(eventBuilder);
            // Status 0 and 2 open the course detail page and status 1 opens the live video page;
            // any other status is logged but opens nothing.
            switch (openClassData.getStatus()) {
                case 0:
                case 2:
                    startActivity(OpenCourseDetailActivity.newIntent(getActivity(), 0, openClassData.getSerialNum(), openClassData.getId()));
                    break;
                case 1:
                    startActivity(OpenLiveVideoActivity.createIntent(getActivity(), 0, openClassData.getSerialNum(), null));
                    break;

            }
        });
    }

    public static class OpenClassAdapter extends BaseQuickAdapter<OpenClassData, BaseViewHolder> {

        private RecommendContent.Render render;

        OpenClassAdapter(int layoutResId, List<OpenClassData> data, RecommendContent.Render render) {
            super(layoutResId, data);
            this.render = render;
            // A null render falls back to the show-all settings, so the bind helpers always have
            // settings to read.
            if (this.render == null) {
                this.render = RecommendContent.Render.renderShowAll();
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, OpenClassData item) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            // The first card gets 16dp on the left and the rest 8dp, and only the last card gets
            // 16dp on the right; with three cards the margins are 16/0, 8/0, 8/16.
            layoutParams.leftMargin = helper.getAdapterPosition() == 0 ? DensityUtil.dp2px(16f) : DensityUtil.dp2px(8f);
            layoutParams.rightMargin = helper.getAdapterPosition() == mData.size() - 1 ? DensityUtil.dp2px(16f) : 0;
            helper.setText(butterknife.R.id.title, item.getName());
            bindColors(helper);
            bindStatus(helper, item);
            bindFirstTag(helper, item);
            bindVisibility(helper, item);
        }

        // Even positions use the theme colors, odd positions the gray ones
        private void bindColors(BaseViewHolder helper) {
            boolean greenColor = helper.getAdapterPosition() % 2 == 0;
            int theme_Color = ContextCompat.getColor(mContext, com.obrario.libcommon.R.color.theme_green);
            int theme_Color_Bright = ContextCompat.getColor(mContext, 2131100038);
            int gray_deep_color = ContextCompat.getColor(mContext, 2131099981);
            int gray_color = ContextCompat.getColor(mContext, 2131099982);
            helper.setBackgroundRes(2131297863, greenColor ? 2131231862 : 2131231861);
            helper.setImageResource(2131296432, greenColor ? 2131230904 : 2131230903);
            BorderLayout statusContainer = helper.getView(2131297512);
            statusContainer.setBorderColor(greenColor ? theme_Color : gray_deep_color);
            CircleView statusDot = helper.getView(2131296937);
            statusDot.setCircleColor(greenColor ? theme_Color : gray_deep_color);

            helper.setTextColor(2131297626, greenColor ? theme_Color : gray_deep_color);

            TagView tagTextView = helper.getView(2131296833);
            tagTextView.setTextColor(greenColor ? theme_Color : gray_deep_color);
            tagTextView.setBorderColor(greenColor ? theme_Color_Bright : gray_color);
        }

        private void bindStatus(BaseViewHolder helper, OpenClassData item) {
            // setGone shows a view when its flag is true and removes it otherwise. The status
            // container shows only for status 1, and the reserved marker only for a reserved
            // status-0 item.
            helper.setGone(2131297512, item.getStatus() == 1);
            boolean showReserved = item.getReserved() && item.getStatus() == 0;
            helper.setGone(2131296432, showReserved);
            // Status 0 fills the time text from the schedule, while 1 and 2 put fixed labels in
            // that same text view. Each status formats popularity with its own string.
            switch (item.getStatus()) {
                case 0:
                    bindTimeText(helper, item);
                    helper.setText(2131296472, mContext.getString(2131756193, item.getPopularity()));
                    break;
                case 1:
                    helper.setText(2131297510, 2131756708);
                    helper.setText(2131296472, mContext.getString(2131756195, item.getPopularity()));
                    break;
                case 2:
                    helper.setText(2131297510, 2131756704);
                    helper.setText(2131296472, mContext.getString(2131756192, item.getPopularity()));
                    break;
            }
        }

        private void bindVisibility(BaseViewHolder helper, OpenClassData item) {
            // The tag shows only when the render enables tags and the item has at least one;
            // popularity follows the render flag alone.
            helper.setGone(2131296833, render != null && render.getElements() != null
                    && render.getElements().getTag() && !ListUtil.isEmpty(item.getTags()));
            helper.setGone(2131296472, render != null && render.getElements() != null
                    && render.getElements().getPopularity());
        }

        private void bindFirstTag(BaseViewHolder helper, OpenClassData item) {
            // Only the first tag is shown. With no tags the text is not reset, but bindVisibility
            // hides the tag view.
            if (!ListUtil.isEmpty(item.getTags())) {
                helper.setText(2131296833, (CharSequence) item.getTags().get(0));
            }
        }

        private void bindTimeText(BaseViewHolder helper, OpenClassData item) {
            // Both times must be positive and the end must not come before the begin; otherwise
            // the time text is made invisible.
            boolean valid = item.getBeginTime() > 0 && item.getEndTime() > 0 && item.getEndTime() >= item.getBeginTime();
            if (valid) {
                // A count of one shows the detailed begin time; several sessions on one date show
                // that month and day; sessions spanning dates show the begin and end month and
                // day. Every variant includes the count.
                String date = item.getCount() == 1 ?
                        mContext.getString(2131756054,
                                DateUtil.getDetilTime(item.getBeginTime()), item.getCount()) :
                        DateUtil.getDate(item.getBeginTime())
                                .equals(DateUtil.getDate(item.getEndTime())) ?
                                mContext.getString(2131756054,
                                        DateUtil.getMonthAndDay(item.getBeginTime()), item.getCount()) :
                                mContext.getString(2131756053,
                                        DateUtil.getMonthAndDay(item.getBeginTime()), DateUtil.getMonthAndDay(item.getEndTime()),
                                        item.getCount());
                helper.setVisible(2131297510, true);
                helper.setText(2131297510, date);
            } else {
                helper.setVisible(2131297510, false);
            }
        }
    }

    @Override
    public void onEvent(Object event) {
        // Any event delivered for this listener reloads the strip, unless the view is already
        // gone.
        if (isViewDestroyed) {
            return;
        }

        loadData();
    }

    @Override
    public String getKey() {
        // ListenerRegistry stores and delivers events to this listener under this key.
        return "OpenClassFragment";
    }

    /**
     * Bound to the "more" text by OpenClassFragment_ViewBinding.
     */
    public void onTextMoreClicked(View view) {
        // The click is logged before the network check, so offline taps are logged too.
        BiEventBuilder eventBuilder = new BiEventBuilder();
        eventBuilder.setEventName("PageAction");
        eventBuilder.setPageAction("Click");
        eventBuilder.setPageName(PageRegistry.getPageName(OpenClassFragment.class.getName()));
        eventBuilder.setSection("OpenClass");
        eventBuilder.setContentName(getString(R.string.more));
        eventBuilder.setContentIndex(0);
        eventBuilder.setSectionTabIndex(0);
        CrashLogger.release(eventBuilder);

        if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, 2131756582);
            return;
        }
        // jump to open class list page
        if (openClass == null || openClass.getContent() == null || TextUtils.isEmpty(openClass.getContent().getDataUrl())) {
            ToastUtil.toast(activity, 2131756583);
            return;
        }
        // The list page gets the full data URL rather than the three-item version built in
        // loadData, and always the default title rather than any custom one.
        ZKPublicCourseActivity.start(activity, new LiveScheduleDataSource(openClass.getContent().getDataUrl()), getString(2131756207));
    }
}
