/*
 * Single-layout counterpart of the multi-type menu adapter: every row inflates layoutResId inside
 * the slide-menu wrapper, with menuLayoutId as its right-hand menu. Listeners registered through
 * addClickListener accumulate in menuItems and are attached to the holder's views on each bind,
 * before the base adapter binds data. Registering the same id twice adds a second binding; its
 * listener is set last and so replaces the first.
 */
package elearning.qsxt.common.slidemenu;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseQuickAdapter that could render view with sliding menu.
 *
 * @param <T> The data bean class
 * @param <K> The BaseViewHolder class
 */
public abstract class MenuQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    @LayoutRes
    private final int menuLayoutId;
    private final List<MenuItemBinding> menuItems = new ArrayList<>();

    public MenuQuickAdapter(@LayoutRes int layoutResId, @LayoutRes int menuLayoutId, @Nullable List<T> data) {
        super(layoutResId, data);
        this.menuLayoutId = menuLayoutId;
    }

    /**
     * At least one id is required; an empty list throws IllegalArgumentException.
     */
    public void addClickListener(MenuItemClickListener listener, int... menuId) {
        MenuViewUtils.addMenuItems(menuItems, listener, menuId);
    }

    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return MenuViewUtils.inflateItemView(layoutResId, menuLayoutId, parent);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        MenuViewUtils.bindClickListeners(menuItems, holder, getItem(position));
        super.onBindViewHolder(holder, position);
    }
}
