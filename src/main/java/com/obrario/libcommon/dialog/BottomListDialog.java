/*
 * Bottom-anchored dialog that builds one text row per ListDialogBean into a LinearLayout, plus a
 * cancel button, and routes taps to a DialogListener.
 */
package com.obrario.libcommon.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.R;

import java.util.List;

/**
 * 底部列表弹窗：每项一行，点击后回调 selectItem 并关闭；底部为取消按钮
 */
public class BottomListDialog extends BasicDialog {
    private final List<ListDialogBean> items;
    private final String cancelText;
    /**
     * Defaults to a plain DialogListener, so callbacks have a target even if setDialogListener is
     * never called.
     */
    private DialogListener dialogListener = new DialogListener();

    public BottomListDialog(Context context, List<ListDialogBean> items, String cancelText) {
        super(context, R.style.BottomListDialogStyle);
        this.items = items;
        this.cancelText = cancelText;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_list_dialog;
    }

    @Override
    protected void initView() {
        LinearLayout list = findViewById(R.id.list_view);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            // The index is copied into a final local so each row's lambda captures its own
            // position.
            final int index = i;
            TextView item = (TextView) inflater.inflate(R.layout.bottom_list_dialog_item, list, false);
            item.setText(items.get(i).getName());
            item.setOnClickListener(v -> {
                // Each row tap dismisses the dialog and then reports the choice. Because the
                // dismiss listener below also forwards to the listener, one tap leads to both
                // selectItem and onDismiss.
                dismiss();
                dialogListener.selectItem(index, items.get(index));
            });
            list.addView(item);
        }
        TextView cancel = findViewById(R.id.cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> {
            dismiss();
            dialogListener.cancel();
        });
        // Forwards every dismissal, not only the button taps, to onDismiss.
        setOnDismissListener(d -> dialogListener.onDismiss());
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
