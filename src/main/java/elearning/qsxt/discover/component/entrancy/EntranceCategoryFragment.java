/*
 * Shows category entry icons from a NavIcons argument. onViewCreated first runs initData, which
 * reads the argument, builds items, and creates the adapter and layout manager. It then runs
 * setupRecyclerView, which needs both of those. buildItems may cut the list at iconMore's index
 * and add a "more" entry marked by the href "HREF_OF_ICON_MORE". Tapping that entry opens
 * DiscoverAllCategoryActivity with the full list, and other taps go to EntranceClickHandler.
 * Exactly five items give a horizontal row; any other count gives a four-column grid.
 */
package elearning.qsxt.discover.component.entrancy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.component.NavIcons;
import elearning.qsxt.discover.activity.DiscoverAllCategoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类入口，一排展示5个（横向滑动）或4个
 *
 */
public class EntranceCategoryFragment extends BaseFragment {

    public static EntranceCategoryFragment newInstance(NavIcons data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entranceCategory", data);
        EntranceCategoryFragment entranceCategoryFragment = new EntranceCategoryFragment();
        entranceCategoryFragment.setArguments(bundle);
        return entranceCategoryFragment;
    }

    RecyclerView recyclerView;

    /**
     * Handed to the adapter and filled in place by buildItems, so the adapter reads this same
     * list.
     */
    private final List<NavIcons.Item> items = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private EntranceCategoryAdapter adapter;
    private Activity activity;
    private NavIcons navIcons;

    private void initData() {
        activity = getActivity();
        navIcons = (NavIcons) getArguments().get("entranceCategory");
        buildItems();
        adapter = new EntranceCategoryAdapter(2131493594, items);
        initLayoutManager();
    }

    private void buildItems() {
        List<NavIcons.Item> navIconsItems = navIcons != null ? navIcons.getItems() : null;
        // With no NavIcons or an empty item list, items is left as it is and nothing is shown.
        if (navIcons != null && !ListUtil.isEmpty(navIconsItems)) {
            items.clear();
            NavIcons.IconMore iconMore = navIcons.getIconMore();
            if (isIconMoreValid(navIconsItems, iconMore)) {
                NavIcons.Item moreItem = new NavIcons.Item();
                moreItem.setImageUrl(iconMore.getImageUrl());
                moreItem.setHref("HREF_OF_ICON_MORE");
                moreItem.setTitle(iconMore.getTitle());
                // Example: 10 items and index 4 keep items 0 to 3 (subList's end is exclusive) and
                // add the more entry fifth, which also selects the horizontal layout.
                items.addAll(navIconsItems.subList(0, iconMore.getIndex()));
                items.add(moreItem);
            } else {
                items.addAll(navIconsItems);
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            NavIcons.Item item = items.get(position);
            if ("HREF_OF_ICON_MORE".equals(item.getHref())) {
                // Passes the full list from the argument, not the shortened items.
                DiscoverAllCategoryActivity.start(getContext(), navIcons.getItems());
            } else {
                // The kept items are a prefix of the original list, so position here matches their
                // index in it.
                EntranceClickHandler.handleItemClick(item, position, activity);
            }
        });
    }

    class EntranceCategoryAdapter extends BaseQuickAdapter<NavIcons.Item, BaseViewHolder> {

        EntranceCategoryAdapter(int layoutResId, List<NavIcons.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NavIcons.Item item) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();

            helper.setText(R.id.title, item.getTitle());

            String imageUrl = item.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {

                DrawableTypeRequest builder = Glide.with(getContext()).load(imageUrl);
                builder.crossFade();
                builder.into((ImageView) helper.getView(R.id.icon));
            } else {

                // Without a URL, a local drawable resource is shown instead.
                DrawableTypeRequest builder = Glide.with(getContext()).load(Integer.valueOf(2131231177));
                builder.crossFade();
                builder.into((ImageView) helper.getView(R.id.icon));
            }

            // Example: a 1080px device gives 245px per item, so about 4.4 items fit and the fifth
            // is partly visible. This applies only when getData() holds five entries, the same case
            // where initLayoutManager picks the horizontal layout.
            params.width = (getData().size() == 5) ? (int) (DisplayUtil.getDeviceWidth(activity) / 4.4f) : ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    // 5个Item时用横向LinearLayoutManager，否则用4列GridLayoutManager
    private void initLayoutManager() {
        // Counts items after buildItems has run, so the more entry is included in the five.
        if (items.size() == 5) {
            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 4);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493214;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setupRecyclerView();
    }

    boolean isIconMoreValid(List<NavIcons.Item> navIconsItems, NavIcons.IconMore iconMore) {
        // Accepts an index from 1 to the list size. Example: with 8 items, index 8 keeps all eight
        // and adds the more entry; 0 or 9 fall back to the full list with no more entry.
        return iconMore != null && iconMore.getIndex() > 0 && iconMore.getIndex() <= navIconsItems.size();
    }
}
