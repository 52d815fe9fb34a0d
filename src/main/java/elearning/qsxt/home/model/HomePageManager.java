/*
 * Holds the home page layout as one shared instance: it fetches the page JSON, parses it into
 * typed components, and answers queries about the search bar and the tabs. subscribePage is the
 * only method that replaces components and pageResponse, so the tab and search bar getters return
 * null or empty results until a load succeeds. Tab index 0 is kept as a fixed first tab, and the
 * user's chosen categories in LocalCacheUtils are matched only against tabs 1 and up. Listeners
 * added with addListener are told when a refresh ends, whether it succeeded or not.
 */
package elearning.qsxt.home.model;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.JsonObject;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.component.BaseComponent;
import elearning.bean.response.component.DCPageResponse;
import elearning.bean.response.component.Exercise;
import elearning.bean.response.component.Image;
import elearning.bean.response.component.LandingPageTitle;
import elearning.bean.response.component.NavIcons;
import elearning.bean.response.component.OpenClass;
import elearning.bean.response.component.RecommendList;
import elearning.bean.response.component.RecommendTabs;
import elearning.bean.response.component.ResourceArea;
import elearning.bean.response.component.SearchBar;
import elearning.bean.response.component.ShareButton;
import elearning.bean.response.component.Swipe;
import elearning.bean.response.component.Tabs;
import elearning.bean.response.component.TopSearch;
import elearning.disposable.R;
import elearning.qsxt.common.JsonResultChecker;
import elearning.qsxt.common.PolymorphicJsonParser;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.exception.QsxtException;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.VersionCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePageManager {
    private static HomePageManager instance;
    /**
     * Components in the order they appear in the last parsed page; the whole list is replaced on
     * each successful load.
     */
    private final List<BaseComponent> components = new ArrayList();
    private final List<DoneCallback> listeners = new ArrayList();
    private PolymorphicJsonParser jsonParser;
    private DCPageResponse pageResponse;
    /**
     * Set to the first tab's name during a load while it is still null or empty; otherwise it
     * changes only through setSelectedTabName.
     */
    private String selectedTabName = null;

    public interface HomePageCallback {
        void onError(String message);

        void onSuccess();
    }

    private HomePageManager() {
        // Each component object in the page JSON becomes the class registered for its
        // componentType value. For example, componentType Tabs yields a Tabs instance that getTabs
        // can find.
        PolymorphicJsonParser.PolymorphicJsonParserBuilder builder = new PolymorphicJsonParser.PolymorphicJsonParserBuilder();
        builder.setBaseClass(BaseComponent.class);
        builder.setTypeKey("componentType");
        builder.addType("SearchBar", SearchBar.class);
        builder.addType("Swipe", Swipe.class);
        builder.addType("NavIcons", NavIcons.class);
        builder.addType("RecommendTabs", RecommendTabs.class);
        builder.addType("RecommendList", RecommendList.class);
        builder.addType("Image", Image.class);
        builder.addType("Tabs", Tabs.class);
        builder.addType("Exercise", Exercise.class);
        builder.addType("OpenClass", OpenClass.class);
        builder.addType("ShareButton", ShareButton.class);
        builder.addType("LandingPageTitle", LandingPageTitle.class);
        builder.addType("TopSearch", TopSearch.class);
        builder.addType("ResourceArea", ResourceArea.class);
        this.jsonParser = builder.build();
    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static HomePageManager getInstance() {
        if (instance == null) {
            synchronized (HomePageManager.class) {
                if (instance == null) {
                    instance = new HomePageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first SearchBar in page order, or null when there is none or nothing has been
     * loaded.
     */
    public SearchBar getSearchBar() {
        if (!ListUtil.isEmpty(this.components)) {
            for (int i = 0; i < this.components.size(); i++) {
                BaseComponent baseComponent = this.components.get(i);
                if (baseComponent instanceof SearchBar) {
                    return (SearchBar) baseComponent;
                }
            }
        }
        return null;
    }

    /**
     * Builds the tab list to show: tab 0 first, then each stored category that names a tab from
     * index 1 on, in stored order. For example, tabs [A, B, C] with stored [C, B, X] give [A, C,
     * B], and X is skipped. Fewer than two tabs give an empty list.
     */
    public List<Tabs.Item> getSelectedTabs() {
        List<Tabs.Item> selectedTabs = new ArrayList();
        List<Tabs.Item> tabs = getTabs();
        if (!(ListUtil.isEmpty(tabs) || tabs.size() == 1)) {
            selectedTabs.add(tabs.get(0));
            List<String> selectedCategory = LocalCacheUtils.getSelectedCategory();
            if (ListUtil.isEmpty(selectedCategory)) {
                return selectedTabs;
            }
            for (String category : selectedCategory) {
                for (int i = 1; i < tabs.size(); i++) {
                    if (category.equals(tabs.get(i).getName())) {
                        selectedTabs.add(tabs.get(i));
                        break;
                    }
                }
            }
        }
        return selectedTabs;
    }

    /**
     * Drops stored categories that no longer name a tab from index 1 on, and writes back only when
     * something was dropped. For example, stored [B, X] with tabs [A, B] saves [B]. With one tab
     * or none, the stored list is cleared by saving null.
     */
    public void trimSelectedCategory() {
        List selectedCategory = LocalCacheUtils.getSelectedCategory();
        if (!ListUtil.isEmpty(selectedCategory)) {
            List tabs = getTabs();
            if (ListUtil.isEmpty(tabs) || tabs.size() == 1) {
                LocalCacheUtils.saveSelectedCategory(null);
                return;
            }
            List keptCategories = new ArrayList();
            Iterator it = selectedCategory.iterator();
            while (it.hasNext()) {
                String category = (String) it.next();
                for (int i = 1; i < tabs.size(); i++) {
                    if (category.equals(((Tabs.Item) tabs.get(i)).getName())) {
                        keptCategories.add(category);
                        break;
                    }
                }
            }
            if (selectedCategory.size() != keptCategories.size()) {
                LocalCacheUtils.saveSelectedCategory(keptCategories);
            }
        }
    }

    /**
     * Reloads without a timeout and calls onDone on every listener whether the load succeeded or
     * failed; the error message is not passed on.
     */
    public void refresh() {
        loadPage(new HomePageCallback() {
            @Override
            public void onError(String message) {
                for (DoneCallback listener : HomePageManager.this.listeners) {
                    listener.onDone();
                }
            }

            @Override
            public void onSuccess() {
                for (DoneCallback listener : HomePageManager.this.listeners) {
                    listener.onDone();
                }
            }
        });
    }

    /**
     * A null name is ignored, so the current name stays.
     */
    public void setSelectedTabName(String tabName) {
        if (tabName != null) {
            this.selectedTabName = tabName;
        }
    }

    public String getSelectedTabName() {
        return this.selectedTabName;
    }

    public DCPageResponse getPageResponse() {
        return this.pageResponse;
    }

    /**
     * Returns the tabs from index 1 on; fewer than two tabs give an empty list.
     */
    public List<Tabs.Item> getSubTabs() {
        List<Tabs.Item> tabs = getTabs();
        List<Tabs.Item> subTabs = new ArrayList();
        if (!(ListUtil.isEmpty(tabs) || tabs.size() == 1)) {
            for (int i = 1; i < tabs.size(); i++) {
                subTabs.add(tabs.get(i));
            }
        }
        return subTabs;
    }

    public DCPageResponse parsePage(String json) {
        // A null or empty string gives an empty DCPageResponse without parsing.
        return TextUtils.isEmpty(json) ? new DCPageResponse() : (DCPageResponse) this.jsonParser.fromJson(json, DCPageResponse.class);
    }

    private Observable<JsonResult<JsonObject>> createPageRequest(int timeoutSeconds) {
        // If no result arrives within timeoutSeconds, lastOrError signals an error, and
        // subscribePage reports it through onError like any other failure.
        if (timeoutSeconds != 0) {
            // Keep only the last result that arrives before the timeout
            return ServiceManager.getService(ElearningRemoteApi.class).getDiscoveryData()
                    .takeUntil(Observable.timer(timeoutSeconds, TimeUnit.SECONDS)).lastOrError().toObservable();
        }
        return ServiceManager.getService(ElearningRemoteApi.class).getDiscoveryData();
    }

    public void addListener(DoneCallback doneCallback) {
        // Listeners stay until removeListener is called with the same object; a listener added
        // twice runs twice per refresh.
        this.listeners.add(doneCallback);
    }

    public void removeListener(DoneCallback doneCallback) {
        if (!ListUtil.isEmpty(this.listeners)) {
            this.listeners.remove(doneCallback);
        }
    }

    /**
     * timeoutSeconds is the timeout in seconds, and 0 disables it.
     */
    public void loadPage(int timeoutSeconds, HomePageCallback homePageCallback) {
        subscribePage(createPageRequest(timeoutSeconds), homePageCallback);
    }

    public void loadPage(HomePageCallback homePageCallback) {
        subscribePage(createPageRequest(0), homePageCallback);
    }

    public void subscribePage(Observable<JsonResult<JsonObject>> observable, final HomePageCallback homePageCallback) {
        // JsonResultChecker sees each result before the handler; any exception it throws goes to
        // the error consumer instead of reaching onSuccess.
        observable.subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).doOnNext(new JsonResultChecker<>()).subscribe(new Consumer<JsonResult<JsonObject>>() {
            @Override
            public void accept(JsonResult<JsonObject> jsonResult) throws Exception {
                // The JsonObject is written back to text so the polymorphic parser can build typed
                // components from it.
                HomePageManager.this.pageResponse = HomePageManager.this.parsePage(jsonResult.getData().toString());
                VersionCache.updateVersion(HomePageManager.this.pageResponse);
                // Components are replaced before the tab steps below, because getTabs and
                // trimSelectedCategory both read them.
                HomePageManager.this.components.clear();
                HomePageManager.this.components.addAll(HomePageManager.this.pageResponse.getComponents());
                if (TextUtils.isEmpty(HomePageManager.this.selectedTabName)) {
                    List<Tabs.Item> tabs = HomePageManager.this.getTabs();
                    if (!ListUtil.isEmpty(tabs)) {
                        HomePageManager.this.selectedTabName = tabs.get(0).getName();
                    }
                }
                HomePageManager.this.trimSelectedCategory();
                if (homePageCallback != null) {
                    homePageCallback.onSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                if (homePageCallback != null) {
                    // A QsxtException shows its own message. Other errors get the browser error
                    // string when the network is down, otherwise the generic one.
                    if (th instanceof QsxtException) {
                        homePageCallback.onError(th.getMessage());
                        return;
                    }
                    if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                        homePageCallback.onError(CApplication.getAppContext().getString(R.string.error_msg_browser));
                    } else {
                        homePageCallback.onError(CApplication.getAppContext().getString(R.string.error_msg_none));
                    }
                }
            }
        });
    }

    /**
     * Returns the items of the first Tabs component, or null when there is none; the callers here
     * test the result with ListUtil.isEmpty, so null and empty are handled alike.
     */
    public List<Tabs.Item> getTabs() {
        if (!ListUtil.isEmpty(this.components)) {
            for (int i = 0; i < this.components.size(); i++) {
                BaseComponent baseComponent = this.components.get(i);
                if (baseComponent instanceof Tabs) {
                    return ((Tabs) baseComponent).getItems();
                }
            }
        }
        return null;
    }
}
