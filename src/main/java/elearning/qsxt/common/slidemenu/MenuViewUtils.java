/*
 * Static helpers both menu adapters delegate to: addMenuItems stores id-listener pairs,
 * inflateItemView nests a content layout and a menu layout inside a wrapper row whose menu width
 * is fixed up front, and bindClickListeners attaches the stored listeners to a holder's menu views
 * for ordinary item types. The adapters call inflateItemView when creating rows and
 * bindClickListeners on every bind.
 */
package elearning.qsxt.common.slidemenu;

import androidx.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import java.util.List;

class MenuViewUtils {

    public static void addMenuItems(List<MenuItemBinding> menuItems, MenuItemClickListener listener, int... menuId) {
        // A null listener is accepted here and later clears the click listener on that id.
        if (menuId.length == 0){
            throw new IllegalArgumentException("At least one id!");
        }
        for (int id : menuId) {
            menuItems.add(new MenuItemBinding(id, listener));
        }
    }

    /**
     * Add the menu and content view to the inflated view.
     *
     * @return The root view
     */
    public static View inflateItemView(@LayoutRes int contentViewId, @LayoutRes int menuViewId, ViewGroup parent) {
        // Inflated without attaching so the RecyclerView adds the row itself; an id of -404 leaves
        // the matching container unfilled.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_menu_view, parent, false);
        if (contentViewId != -404) {
            ViewGroup contentViewContainer = (ViewGroup) view.findViewById(R.id.slide_menu_content);
            LayoutInflater.from(parent.getContext()).inflate(contentViewId, contentViewContainer, true);
        }
        if (menuViewId != -404) {
            ViewGroup menuViewContainer = (ViewGroup) view.findViewById(R.id.slide_menu_menu);
            LayoutInflater.from(parent.getContext()).inflate(menuViewId, menuViewContainer, true);
            // If you don't do this, the right menu don't have a width.
            menuViewContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.UNSPECIFIED);
            // The measured width becomes the fixed layout width, so the menu keeps its natural
            // size beside the content and MenuHelper reads it as the distance to scroll open.
            menuViewContainer.getLayoutParams().width = menuViewContainer.getMeasuredWidth();
        }

        return view;
    }

    public static <K extends BaseViewHolder, T> void bindClickListeners(List<MenuItemBinding> menuItems, K holder, T t) {
        switch (holder.getItemViewType()) {
            // Header, loading, footer and empty views of the adapter get no listeners
            case 273:
            case 546:
            case 819:
            case 1365:
                break;
            default:
                attachClickListeners(menuItems, holder, t);
                break;
        }
    }

    private static <K extends BaseViewHolder, T> void attachClickListeners(List<MenuItemBinding> menuItems, K holder, T t) {
        for (MenuItemBinding item : menuItems) {
            int menuId = item.menuId;
            final MenuItemClickListener listener = item.listener;
            // Clears any listener left on a reused view by an earlier binding.
            if (listener == null) {
                View view = holder.getView(menuId);
                view.setOnClickListener(null);
                continue;
            }
            holder.getView(menuId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it is the holder's current
                        // adapter position rather than the one at bind time.
                        listener.onMenuItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }
}
