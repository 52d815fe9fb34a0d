/*
 * Shows a dialog pinned to the bottom of the screen that lists text options above a cancel button.
 * Callers queue options with addItem and call build before setCanceledOnTouchOutside,
 * setCancelable or show, because those use the dialog and views that build creates. Each show
 * clears the option container and rebuilds one row per queued item. Clicking a row closes the
 * dialog and then runs that item's listener.
 */
package elearning.qsxt.common.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import elearning.qsxt.R;

public class ActionSheet {

    private Dialog dialog;

    private final Display display;

    private ScrollView scrollView;

    private LinearLayout itemContainer;

    private boolean hasTitle = false;

    private List<ActionSheetItem> items;

    private final Activity activity;

    public interface OnItemClickListener {
        public void onClick();
    }

    public ActionSheet(Activity context) {
        activity = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 添加选项列表
     */
    private void addItemViews() {

        // With no queued items, no rows are added and only the cancel button shows.
        if (items == null || items.size() <= 0) {
            return;
        }

        int size = items.size();

        // 选项较多时，滚动区域高度限制为屏幕高度的一半
        if (size >= 7) {
            LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            scrollParams.height = display.getHeight() / 2;
            scrollView.setLayoutParams(scrollParams);
        }

        // 添加选项菜单
        for (int i = 1; i <= size; i++) {

            // The loop counts from 1, so i == 1 is the first row and i == size is the last. The
            // list index is i - 1.
            ActionSheetItem item = items.get(i - 1);
            // 取出选项内容
            final String text = item.text;

            // 取出选项字体颜色
            int color = item.textColor;

            // 选项被单击事件
            final OnItemClickListener listener = item.listener;

            // 创建选项菜单
            TextView textView = new TextView(activity);
            textView.setText(text);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // 设置选项背景
            if (size == 1) {
                textView.setBackgroundResource(hasTitle ? R.drawable.item_bg_selector
                        : R.drawable.select_single_selector);
            } else {
                if (i == 1) {
                    textView.setBackgroundResource(hasTitle ? R.drawable.item_top_bg_selector
                            : R.drawable.select_top_selector);
                } else if (i < size) {
                    textView.setBackgroundResource(R.drawable.item_top_bg_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.item_bg_selector);
                }
            }

            // 字体颜色
            if (color == 0) {
                color = ContextCompat.getColor(activity, R.color.text_dark);
            }
            textView.setTextColor(color);

            // 高度
            float scale = activity.getResources().getDisplayMetrics().density;
            // This turns 45dp into pixels, rounded to the nearest pixel. At density 2.0, 45 * 2.0
            // + 0.5 = 90.5, which truncates to 90.
            int height = (int) (45 * scale + 0.5f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height));
            // 点击事件
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismiss is skipped while the activity is finishing, but the item's listener
                    // still runs.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                    listener.onClick();
                }
            });

            itemContainer.addView(textView);
        }
    }

    /**
     * 创建对话框
     */
    public ActionSheet build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(activity).inflate(
                R.layout.alert_dialog_menu_layout, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        TextView bottomButton = (TextView) view.findViewById(R.id.tv_cancel);
        // These views must exist before show fills itemContainer, so build has to come first.
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        itemContainer = (LinearLayout) view.findViewById(R.id.llay_item);

        // 取消按钮被单击事件
        bottomButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Bottom-left gravity with zero x and y offsets pins the sheet to the screen's bottom
            // edge. The layout's minimum width equals the screen width, so the sheet spans it.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 显示ActionSheet对话框
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Clearing first keeps repeated show calls from stacking duplicate rows.
        itemContainer.removeAllViews();
        this.addItemViews();
        dialog.show();
    }


    public ActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 添加选项菜单(基本)
     *
     * @param text     the text
     * @param color    the color
     * @param listener the listener
     * @return the action sheet
     */
    public ActionSheet addItem(String text, int color, OnItemClickListener listener) {
        // The list is created on the first addItem call. Items are kept across show calls and are
        // never removed.
        if (items == null) {
            items = new ArrayList<ActionSheet.ActionSheetItem>();
        }
        items.add(new ActionSheetItem(text, color, listener));
        return this;
    }


    /**
     * Holds one option's text, color and click listener, as captured by addItem.
     */
    class ActionSheetItem {
        final String text;
        final int textColor;
        final OnItemClickListener listener;

        public ActionSheetItem(String text, int textColor,
                               OnItemClickListener listener) {
            super();
            this.text = text;
            this.textColor = textColor;
            this.listener = listener;
        }

    }
}
