/*
 * Shows the navigation categories passed in the "allCategory" extra as a three-column grid of
 * tags, and start builds that intent. Each tag handles its own touches: pressing highlights it,
 * and lifting the finger restores its colors, reports a click event and opens the category.
 * Opening parses the item's href into a page name and the value after "=". For "home" it posts
 * that value on the EventBus, for "search" it starts SearchActivity, and in every case the
 * activity finishes afterward.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.component.NavIcons;
import elearning.event.EventBus;
import elearning.event.payload.message.StringEvent;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import org.geometerplus.zlibrary.ui.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoverAllCategoryActivity extends BasicActivity {

    RecyclerView recyclerView;

    private CategoryAdapter categoryAdapter;
    /**
     * Tag colors as ARGB hex strings, parsed by Color.parseColor on every touch event; the active
     * pair applies while pressed and the normal pair otherwise.
     */
    private String activeTextColor = "#FF00CEAA";
    private String activeBorderColor = "#FF00CEAA";
    private String normalTextColor = "#FF343E4C";
    private String normalBorderColor = "#FFE7E7E7";

    /**
     * Backing list for the grid; adapter positions index straight into it.
     */
    private List<NavIcons.Item> categoryItems = new ArrayList<>();

    private void initData() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // An absent or empty extra leaves categoryItems empty, which gives an empty grid.
        List<NavIcons.Item> allCategory = (List<NavIcons.Item>) getIntent().getSerializableExtra("allCategory");
        if (!ListUtil.isEmpty(allCategory)) {
            categoryItems.clear();
            categoryItems.addAll(allCategory);
        }

        // The adapter is built over categoryItems, the same list that openCategory and
        // reportCategoryClick index by adapter position.
        categoryAdapter = new CategoryAdapter(R.layout.discover_item_all_category, categoryItems);
    }

    class CategoryAdapter extends BaseQuickAdapter<NavIcons.Item, BaseViewHolder> {
        public CategoryAdapter(int layoutResId, List<NavIcons.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NavIcons.Item item) {
            helper.setText(R.id.category_tag_tv, item.getTitle());
            helper.getView(R.id.category_tag_tv).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only TagView children are restyled, and the listener returns true for every
                    // event, so the view's own click handling never receives them.
                    if (v instanceof TagView) {
                        TagView itemView = (TagView) v;
                        switch (event.getAction()) {
                            // DOWN and MOVE both apply the active colors, so the tag stays
                            // highlighted while the finger moves.
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                itemView.setBorderColor(Color.parseColor(activeBorderColor));
                                itemView.setTextColor(Color.parseColor(activeTextColor));
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                itemView.setBorderColor(Color.parseColor(normalBorderColor));
                                itemView.setTextColor(Color.parseColor(normalTextColor));
                                break;
                            // The adapter position is read when the finger lifts, so the index
                            // matches the list at that moment rather than at bind time.
                            case MotionEvent.ACTION_UP:
                                itemView.setBorderColor(Color.parseColor(normalBorderColor));
                                itemView.setTextColor(Color.parseColor(normalTextColor));
                                openCategory(helper.getAdapterPosition());
                                break;
                            default:
                                break;
                        }
                    }
                    return true;
                }
            });
        }
    }

    private void initEvent() {
        recyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Sends a PageAction Click event attributed to the DiscoverFragment page and the NavIcons
     * section, with the tapped title and its grid position.
     */
    private void reportCategoryClick(int position) {
        NavIcons.Item itemBean = categoryItems.get(position);
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("Click");
        builder.setTab(HomePageManager.getInstance().getSelectedTabName());
        builder.setPageName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
        builder.setSection("NavIcons");
        builder.setContentName(itemBean.getTitle());
        builder.setContentIndex(position);
        builder.setSectionTabIndex(0);
        CrashLogger.release(builder);
    }

    private void openCategory(int position) {
        reportCategoryClick(position);
        NavIcons.Item itemBean = categoryItems.get(position);
        String href = itemBean.getHref();

        // Example: href "search?kw=math" gives page "search" and query "math", and "home?tab=2"
        // gives "home" and "2". The query is everything after the first "=", so "a?x=1&y=2" gives
        // "1&y=2".
        String page = href.contains("?") ? href.substring(0, href.indexOf("?")) : null;
        String query = href.contains("=") ? href.substring(href.indexOf("=") + 1) : null;

        // An href that lacks "?" or "=", or that has an empty page or query, just closes the
        // screen.
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(query)) {
            finish();
            return;
        }

        switch (page) {
            case "home":
                if (!TextUtils.isEmpty(query)) {
                    EventBus.post(new StringEvent(query));
                }
                break;
            case "search":
                // SearchActivity receives the whole href and builds its intent from those
                // parameters.
                startActivity(SearchActivity.createIntentFromParams(this, href));
                break;
            default:
                break;
        }
        // Handled and unknown pages alike end by closing this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_discover_all_category;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.all);
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static void start(Context context, List<NavIcons.Item> allCategory) {
        Intent intent = new Intent(context, DiscoverAllCategoryActivity.class);
        intent.putExtra("allCategory", (Serializable) allCategory);
        context.startActivity(intent);
    }
}
