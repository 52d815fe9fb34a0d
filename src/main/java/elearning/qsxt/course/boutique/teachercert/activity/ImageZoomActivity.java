/*
 * Shows a swipeable pager of images whose URLs arrive in the starting intent, with a counter of
 * the form "current of total". onCreate calls initData, which gathers the URLs. If none arrive it
 * only shows a toast; otherwise initImagePager attaches the adapter and a page listener that keeps
 * the counter in step with the visible page.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.utils.view.TouchImageView.TouchImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageZoomActivity extends BasicActivity {

    /**
     * Set by ImageZoomActivity_ViewBinding; both must be bound before initImagePager runs, which
     * uses them directly.
     */
    ViewPager viewPager;
    TextView imageNum;

    private TouchImagePagerAdapter imageAdapter;
    /**
     * The adapter receives this same list. The order of additions decides page order, so the
     * targetImgUrl image is page 0 and the pager opens on it.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private String targetImgUrl;

    @Override
    protected int getContentViewResId() {
        return 2131492940;
    }

    @Override
    protected String getTitleBarTitle() {
        return "图片查看";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initImagePager(){
        imageAdapter = new TouchImagePagerAdapter(this , imageUrls);

        viewPager.setAdapter(imageAdapter);
        // The pager starts at page 0, so the counter starts at 1; with three URLs the format
        // string receives 1 and 3.
        imageNum.setText(getString(2131755860, 1 , imageUrls.size()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based. Swiping to the third of three pages passes 3 and 3.
                imageNum.setText(getString(2131755860, position + 1 , imageUrls.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imageAdapter.notifyDataSetChanged();
    }

    private void initData(){
        targetImgUrl =  getIntent().getStringExtra("targetImgUrl");
        // A null or empty targetImgUrl is skipped, so the pager then starts with the first urlList
        // entry.
        if(!TextUtils.isEmpty(targetImgUrl)){
            imageUrls.add(targetImgUrl);
        }
        // Duplicates are not removed: if urlList also contains targetImgUrl, that image appears on
        // two pages.
        List<String> urlList = getIntent().getStringArrayListExtra("urlList");
        if(!ListUtil.isEmpty(urlList)){
            imageUrls.addAll(urlList);
        }
        if(ListUtil.isEmpty(imageUrls)){
            // The activity stays open with no adapter attached; only the toast tells the user
            // there is nothing to show.
            showToast(getString(2131756057));
        }else{
            initImagePager();
        }
    }
}
