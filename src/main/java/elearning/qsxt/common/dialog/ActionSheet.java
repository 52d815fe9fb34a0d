/*
 * Builds a bottom-anchored dialog holding a list of tappable text rows, followed by a cancel view.
 * A caller constructs it with an Activity and calls create to inflate the layout and build the
 * dialog. It then queues rows with addItem and calls show, which rebuilds the rows from the queued
 * items on every call. Tapping a row dismisses the dialog while the activity is not finishing and
 * then runs that row's callback, whereas the cancel view only dismisses.
 * setCanceledOnTouchOutside, setCancelable and show all use objects that create builds, so create
 * must run before any of them.
 */
package elearning.qsxt.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName ActionSheet
 */
public class ActionSheet {
    /**
     * Default display of the activity's window manager: its width sets the sheet's minimum width,
     * and its height caps the scroll area when there are many rows.
     */
    private final Display display;
    /**
     * Built by create; null until create has run.
     */
    private Dialog dialog;
    private ScrollView scrollView;
    private final Activity activity;
    private LinearLayout itemContainer;
    /**
     * Rows queued by addItem, in insertion order; null until the first addItem, which fillItems
     * treats the same as an empty list.
     */
    private List<ActionSheetItem> items;

    /**
     * Chooses between two background resources for a single row or a first row; fillItems is the
     * only reader.
     */
    private boolean useAltBackground = false;

    public ActionSheet(Activity activity) {
        this.activity = activity;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * One queued row: its label, its text color (0 selects the default color) and the callback run
     * after a tap.
     */
    class ActionSheetItem{
        final String text;
        final int textColor;
        final ItemCallback callback;
        public ActionSheetItem(String content, int textColor, ItemCallback callback) {
            this.text = content;
            this.textColor = textColor;
            this.callback = callback;
        }
    }

    /**
     * Uses scrollView and itemContainer, so create must have run. Rows are appended to the
     * container, which show clears first.
     */
    private void fillItems()  {
        // With no items nothing is added, so show displays only the inflated layout with its
        // cancel view.
        if(items==null||items.size()<=0)
            return;
        final int size=items.size();
        // At seven or more rows the scroll view height is fixed to half the display height: on a
        // 1920-pixel-high display it becomes 960, and the rows scroll instead of stretching the
        // sheet. The cast requires the scroll view's parent to be a LinearLayout.
        if(size>=7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = display.getHeight()/2;
            scrollView.setLayoutParams(params);
        }
        // i counts from 1 to size so that it gives each row's position for the background choice
        // below.
        for(int i=1;i<=size;++i){
            final ActionSheetItem item = items.get(i-1);
            final String content= item.text;
            final int textColor = item.textColor;
            final ItemCallback callback = item.callback;
            TextView textView=new TextView(activity);
            textView.setText(content);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // The background depends on position: a lone row, the first row, middle rows and the
            // last row take separate branches. For example, with size 3 the rows take the
            // first-row, middle and last branches in turn.
            if (size==1){
                textView.setBackgroundResource(useAltBackground ? 2131230817 : 2131230823);
            }else if(i==1){
                textView.setBackgroundResource(useAltBackground ? 2131230820 : 2131230826);
            }else if(i<size){
                textView.setBackgroundResource(2131230820);
            }else{
                textView.setBackgroundResource(2131230817);
            }
            // A stored color of 0 falls back to a color resource resolved through the activity.
            textView.setTextColor(textColor == 0 ? ContextCompat.getColor(activity, 2131099755) : textColor);
            float scale=activity.getResources().getDisplayMetrics().density;
            // The 45 dp row height is converted to pixels and rounded: at density 2.0, 45*2+0.5 =
            // 90.5 truncates to 90; at density 1.5 the result is 68.
            int height= (int) ((45*scale+0.5f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dismiss is skipped while the activity is finishing, but the callback
                    // runs in either case.
                    if (!activity.isFinishing()) dialog.dismiss();
                    callback.onClick();
                }
            });
            itemContainer.addView(textView);
        }
    }

    /**
     * Inflates the layout, finds the scroll view, row container and cancel view, and builds a
     * themed Dialog around them. A second call replaces all of these fields with new instances.
     */
    public ActionSheet create() {
        View view = LayoutInflater.from(activity).inflate(2131493584, null);
        // Giving the root the display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());
        scrollView = (ScrollView) view.findViewById(2131298029);
        itemContainer = (LinearLayout) view.findViewById(2131297444);
        TextView txt_cancel = (TextView) view.findViewById(2131298521);


        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing())
                    dialog.dismiss();
            }
        });


        dialog = new Dialog(activity, 2131820545);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {

            // Bottom-left gravity with zero x and y offsets pins the sheet to the lower edge of
            // the screen.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }

        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean flag){
        dialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    /**
     * Clearing the container before refilling keeps repeated show calls from duplicating rows;
     * nothing happens while the activity is finishing.
     */
    public void show() {
        if(activity!=null&&!activity.isFinishing()){
            itemContainer.removeAllViews();
            fillItems();
            dialog.show();
        }
    }

    /**
     * @param cancel 是否可以取消
     */
    public ActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * @param text 选择项名字
     * @param color 选择项颜色，为0时取默认颜色
     * @param callback 回调
     */
    public ActionSheet addItem(String text, int color, ItemCallback callback) {
        // Created lazily, so an ActionSheet that never receives items keeps a null list.
        if (items == null)
            items = new ArrayList<>();
        items.add(new ActionSheetItem(text, color, callback));
        return this;
    }

    public interface ItemCallback {
        void onClick();
    }



}
