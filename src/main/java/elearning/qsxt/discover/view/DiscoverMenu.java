/*
 * A horizontal menu view that lists entries in a RecyclerView, with a line decoration between
 * rows. Callers fill the list returned by getData; each entry is a map holding an int drawable id
 * under icon and a String under title. Item clicks go directly to the adapter's listener. A
 * dismiss listener is stored, and it is wrapped onto the popup window whenever one exists.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoverMenu extends LinearLayout {

    protected RecyclerView mMenuList;

    /**
     * The same list instance the adapter displays; getData returns it directly rather than a copy.
     */
    private final List<HashMap<String, Object>> menuData = new ArrayList<>();
    private final Context context;
    private final MenuAdapter adapter;
    private PopupWindow popupWindow;
    private DismissListener dismissListener;

    public DiscoverMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setFocusable(true);
        this.context = context;
        LayoutInflater.from(context).inflate(2131493596, this);
        ButterKnife.bind(this);
        adapter = new MenuAdapter(2131493364, menuData);
        mMenuList.setLayoutManager(new LinearLayoutManager(context));
        mMenuList.setAdapter(adapter);
        mMenuList.addItemDecoration(new LineDecoration());
    }

    public List<HashMap<String, Object>> getData() {
        return menuData;
    }

    /**
     * With no popup window yet, the listener is only stored.
     */
    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        if (popupWindow != null) {
            updateDismissListener();
        }
    }

    private void updateDismissListener() {
        // A null listener clears the popup's dismiss callback instead of installing a wrapper.
        PopupWindow.OnDismissListener listener = this.dismissListener == null ? null :
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The field is read at dismiss time, so the listener current at that
                        // moment is the one called.
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                };
        popupWindow.setOnDismissListener(listener);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public interface DismissListener {
        void onDismiss();
    }

    class MenuAdapter extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {

        MenuAdapter(int layoutResId, List<HashMap<String, Object>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HashMap<String, Object> item) {
            // The map values are cast: icon must hold an Integer resource id and title a String,
            // or the cast fails when the row is bound.
            helper.setImageDrawable(R.id.icon,
                    mContext.getResources().getDrawable((int) item.get("icon")));
            helper.setText(R.id.title, (String) item.get("title"));
        }
    }
}
