/*
 * Custom FrameLayout that shows one page of navigation icons in a four-column grid. The
 * constructors inflate the layout, attach an EntranceAdapter over the items list and install the
 * click handler. setDataSource later records the page and refills that list. A tap on the
 * "HREF_OF_ICON_MORE" entry goes to the registered OnClickMoreIconListener. Every other tap goes
 * to EntranceClickHandler with a position offset by the page index times 8.
 */
package elearning.qsxt.discover.component.entrancy;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.obrario.libcommon.utils.ListUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.component.NavIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航icon区域，使用RecyclerView按4列展示
 *
 */
public class EntranceView extends FrameLayout {

    /**
     * The same list object is given to the adapter, so setDataSource only changes its contents and
     * notifies.
     */
    private List<NavIcons.Item> items = new ArrayList<>();

    private RecyclerView recyclerView;

    private OnClickMoreIconListener moreIconListener;
    /**
     * Read on every non-more tap for its page index.
     */
    private EntrancePage data;
    private Context context;
    private EntranceAdapter adapter;


    public EntranceView(Context context) {
        this(context, null);
    }

    public EntranceView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntranceView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(2131493598, this);
        recyclerView = (RecyclerView) rootView.findViewById(2131297965);
        initRecyclerView();
        setupItemClickListener();
    }

    private void initRecyclerView() {
        adapter = new EntranceAdapter(2131493594, items);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
    }

    private void setupItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                NavIcons.Item item = items.get(position);
                // With no listener registered, the more entry also goes to EntranceClickHandler.
                if ("HREF_OF_ICON_MORE".equals(item.getHref()) && moreIconListener != null) {
                    moreIconListener.onClickMore();
                } else {
                    // Example: page index 2 and tapped position 3 give 2 * 8 + 3 = 19.
                    EntranceClickHandler.handleItemClick(item, EntranceView.this.data.getIndex() * 8 + position, getContext());
                }
            }
        });
    }

    class EntranceAdapter extends BaseQuickAdapter<NavIcons.Item, BaseViewHolder> {

        EntranceAdapter(int layoutResId, List<NavIcons.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NavIcons.Item item) {

            helper.setText(R.id.title, item.getTitle());

            String imageUrl = item.getImageUrl();

            if (!TextUtils.isEmpty(imageUrl)) {

                DrawableTypeRequest builder = Glide.with(context).load(imageUrl);
                builder.crossFade();
                builder.into((ImageView) helper.getView(R.id.icon));
            } else {
                DrawableTypeRequest builder = Glide.with(context).load(Integer.valueOf(2131231177));
                builder.crossFade();
                builder.into((ImageView) helper.getView(R.id.icon));
            }
        }
    }

    public void setDataSource(EntrancePage page) {
        this.data = page;

        // An empty page still replaces the recorded page, but the old icons stay on screen.
        if (!ListUtil.isEmpty(page.getItems())) {
            items.clear();
            items.addAll(page.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnClickMoreIconListener(OnClickMoreIconListener listener) {
        this.moreIconListener = listener;
    }
}
