/*
 * Shows a campaign as a vertical pager of up to two pages, a video page and an HTML page, chosen
 * from the CampaignDetail passed in the intent. initData reads the intent extras, records in
 * tabTypes which page types exist, then attaches the adapter, which takes both its count and its
 * pages from that list. Each page fragment is created once, given arguments from the same campaign
 * data, and cached for later requests.
 */
package elearning.qsxt.course.coursecommon.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elearning.bean.response.CampaignDetail;
import elearning.qsxt.common.framwork.activity.BasicActivity;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

public class CampaignDetailActivity extends BasicActivity {

  @Override
  protected int getStatusBarColorRes() {
    return R.color.transparent;
  }

  @Override
  protected void initTitleBar() {
  }

  @Override
  protected int getContentViewResId() {
    return 2131492920;
  }

  VerticalViewPager mViewpager;
  private CampaignPagerAdapter pagerAdapter;
  // 0 = video page, 1 = html page
  private final List<Integer> tabTypes = new ArrayList<>();
  private CampaignDetail campaignDetail;
  private int classType;
  private String catalogId;
  private Fragment videoFragment;
  private Fragment h5Fragment;

  class CampaignPagerAdapter extends FragmentPagerAdapter {

    CampaignPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return tabTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
      return getFragmentAt(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return null;
    }
  }

  /**
   * Built lazily and cached, so the pager receives the same instance every time the HTML page is
   * requested.
   */
  private Fragment getH5Fragment() {
    if (h5Fragment == null) {
      h5Fragment = new CampaignH5Fragment();
      Bundle bundle = new Bundle();
      bundle.putString("htmlUrl", campaignDetail.getAdsHtml()); //传输url链接
      bundle.putInt("classType", classType);
      bundle.putString("catalogId", catalogId);
      bundle.putSerializable("campaignDetail", campaignDetail);
      h5Fragment.setArguments(bundle);
    }
    return h5Fragment;
  }

  /**
   * Video is added before HTML, so with both URLs the list is [0, 1]; with only an HTML URL it is
   * [1], and position 0 shows the HTML page.
   */
  private void initTabTypes() {
    if (!TextUtils.isEmpty(campaignDetail.getAdsVideo())) {
      tabTypes.add(0);
    }
    if (!TextUtils.isEmpty(campaignDetail.getAdsHtml())) {
      tabTypes.add(1);
    }
  }

  /**
   * With no campaignDetail extra, tabTypes stays empty and the pager gets a count of zero.
   * classType falls back to 5 when the extra is absent. mViewpager must already be bound when this
   * runs.
   */
  private void initData() {
    classType = getIntent().getIntExtra("classType", 5);
    catalogId = getIntent().getStringExtra("catalogId");
    campaignDetail = (CampaignDetail) getIntent().getSerializableExtra("campaignDetail");
    if (campaignDetail != null) {
      initTabTypes();
    }
    pagerAdapter = new CampaignPagerAdapter(getSupportFragmentManager());
    mViewpager.setAdapter(pagerAdapter);
  }

  /**
   * initTabTypes adds only 0 and 1, so for pages built from that list the default branch that
   * returns null is not reached.
   */
  private Fragment getFragmentAt(int position) {
    Fragment fragment;
    switch (tabTypes.get(position)) {
      case 0:
        if (videoFragment == null) {
          videoFragment = new CampaignVideoFragment();
          Bundle bundle = new Bundle();
          bundle.putSerializable("campaignDetail", campaignDetail);
          bundle.putString("videoUrl", campaignDetail.getAdsVideo());
          videoFragment.setArguments(bundle);
        }
        fragment = videoFragment;
        break;
      case 1:
        fragment = getH5Fragment();
        break;
      default:
        fragment = null;
        break;
    }
    return fragment;
  }

  @Override
  public String getLocalClassName() {
    return getString(2131756249);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // initData follows super.onCreate and depends on mViewpager being set by then.
    super.onCreate(savedInstanceState);
    initData();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
