/*
 * Shows the home page's sub-tab categories in a three-column grid and lets the user pick one or
 * skip. Tapping a category appends its name to the saved list, writes that list to the local cache
 * and sends an analytics event. Skipping does none of these. Either way the screen then leaves: it
 * opens DiscoverActivity when the "is_from_launching" extra was true, and otherwise finishes with
 * RESULT_OK for the caller. A separate degree entrance opens LoginActivity and keeps this screen
 * open.
 */
package elearning.qsxt.discover.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.component.Tabs;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.permission.PermissionIntroHelper;
import elearning.qsxt.common.privacy.PrivacyPolicyDialog;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.home.adapter.TabItemAdapter;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import java.util.ArrayList;
import java.util.List;

public class CustomHomepageActivity extends BasicActivity {

  /**
   * Filled from the home page manager's sub-tabs. The grid adapter holds this same list, so click
   * positions index it directly.
   */
  private final List<Tabs.Item> categoryItems = new ArrayList<>();
  /**
   * Names chosen on this screen. The whole list is written to the cache and reported on each
   * choice.
   */
  private final List<String> selectedCategories = new ArrayList<>();
  RecyclerView courseGrid;
  ImageView degreeEntrance;
  TextView skipBtn;
  /**
   * Read from the launching intent. It decides where both a category tap and skip go next.
   */
  private boolean isFromLaunching;

  @Override
  protected int getContentViewResId() {
    // Layout resource id passed to setContentView below.
    return 2131493124;
  }

  @Override
  protected void initTitleBar() {
  }

  @Override
  protected void setContentWithStatusBar() {
    setContentView(getContentViewResId());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before the grid is built because it fills the list the adapter is given. It also
    // touches degreeEntrance, so the views must already be bound once super.onCreate returns.
    initData();
    initCourseGrid();
    PrivacyPolicyDialog.showIfNeeded(this);
    PermissionIntroHelper.showIntroIfNeeded(this);
  }

  private void initCourseGrid() {
    courseGrid.setLayoutManager(new GridLayoutManager(this, 3));
    BaseQuickAdapter<Tabs.Item, BaseViewHolder> adapter = new TabItemAdapter(
        2131493080, categoryItems);
    courseGrid.setAdapter(adapter);
    OnItemChildClickListener listener = new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        courseGrid.setClickable(false);
        // position indexes categoryItems because the adapter was built on that same list.
        onCategoryChosen(categoryItems.get(position).getName());
        if (isFromLaunching) {
          openDiscover();
        } else {
          setResult(Activity.RESULT_OK);
          finish();
        }
      }
    };
    adapter.setOnItemChildClickListener(listener);
    // Extra blank space added to the grid, 136dp high
    Space space = new Space(this);
    // Converts 136dp to pixels for the current screen density and truncates the result. For
    // example, density 2.0 gives 272 px.
    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 136,
        getResources().getDisplayMetrics());
    space.setMinimumHeight(height);
    adapter.addFooterView(space);
    courseGrid.setNestedScrollingEnabled(false);
  }

  /**
   * Sends a "ChooseCategories" event carrying the current page name and every name chosen so far.
   */
  private void trackChosenCategories() {
    BiEventBuilder builder = new BiEventBuilder();
    builder.setEventName("ChooseCategories");
    builder.setPageName(PageRegistry.getPageName(this));
    builder.setCategories(selectedCategories);
    CrashLogger.release(builder);
  }

  /**
   * Finishing right after startActivity removes this screen from the back stack, so pressing back
   * in Discover does not return here.
   */
  private void openDiscover() {
    startActivity(new Intent(this, DiscoverActivity.class));
    finish();
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.skipBtn:
        // Skip leaves without saving or reporting any category.
        skipBtn.setClickable(false);
        if (isFromLaunching) {
          openDiscover();
        } else {
          setResult(Activity.RESULT_OK);
          finish();
        }
        break;
      case R.id.degreeEntrance:
        // Login opens only when ClickThrottle allows this view's click. The jumpToMainAfterSuccess
        // extra is passed as true.
        if (ClickThrottle.allowByViewId(view)) {
          Intent intent = new Intent(this, LoginActivity.class);
          intent.putExtra("jumpToMainAfterSuccess", true);
          startActivity(intent);
        }
        break;
      default:
        break;
    }
  }

  private void initData() {
    // Clearing first means a repeat call replaces the list instead of appending duplicates.
    categoryItems.clear();
    categoryItems.addAll(HomePageManager.getInstance().getSubTabs());
    // Hidden only when the caller passed hide_degree_entrance as true. A missing extra leaves it
    // visible.
    degreeEntrance
        .setVisibility(getIntent().getBooleanExtra("hide_degree_entrance", false) ? View.GONE
            : View.VISIBLE);
    isFromLaunching = getIntent().getBooleanExtra("is_from_launching", false);
    LocalCacheUtils.setHideHomePage();
  }

  private void onCategoryChosen(String category) {
    // Appends without checking for duplicates, then saves and reports the whole list.
    selectedCategories.add(category);
    LocalCacheUtils.saveSelectedCategory(selectedCategories);
    trackChosenCategories();
  }
}
