/*
 * Multi-item-type adapter whose rows come from MenuViewUtils.inflateItemView, wrapping each type's
 * content layout with one shared menu layout so MenuHelper can slide them. addClickListener
 * records id-listener pairs, and each bind wires those ids to their listeners before the base
 * class binds the item's data.
 */
package elearning.qsxt.common.slidemenu;

import androidx.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuMultiItemQuickAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    @LayoutRes
    private final int menuLayoutId;
    private final List<MenuItemBinding> menuItems = new ArrayList<>();

    public MenuMultiItemQuickAdapter(List<T> data, @LayoutRes int menuLayoutId) {
        super(data);
        this.menuLayoutId = menuLayoutId;
    }

    /**
     * At least one id is required; an empty list throws IllegalArgumentException.
     */
    public void addClickListener(MenuItemClickListener listener, int... menuId) {
        MenuViewUtils.addMenuItems(menuItems, listener, menuId);
    }

    @Override
    public void onBindViewHolder(K holder, int positions) {
        MenuViewUtils.bindClickListeners(menuItems, holder, getItem(positions));
        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return MenuViewUtils.inflateItemView(layoutResId, menuLayoutId, parent);
    }
}
