package elearning.qsxt.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.adapter.base.BaseViewHolder;

import e.b.a.f_2;
import e.b.a.j_2;

import elearning.bean.response.component.Tabs;
import elearning.disposable.R;

import java.util.List;

/**
 * Binds a tab's name to tvTitle and loads its icon into cciv.
 */
public class TabItemAdapter extends c_2<Tabs.Item, BaseViewHolder> {

    public TabItemAdapter(int layoutResId, List<Tabs.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(BaseViewHolder baseViewHolder, Tabs.Item item) {
        baseViewHolder.setText(R.id.tvTitle, item.getName());
        baseViewHolder.a(R.id.ivSubTitle);
        // A null or empty icon skips the image request, and cciv is left as it is.
        if (!TextUtils.isEmpty(item.getIcon())) {
            f_2 request = j_2.b(this.w).a(item.getIcon());
            request.b_4(R.mipmap.bkg_default_image);
            request.c_5();
            request.a((ImageView) baseViewHolder.getView(R.id.cciv));
        }
    }
}
