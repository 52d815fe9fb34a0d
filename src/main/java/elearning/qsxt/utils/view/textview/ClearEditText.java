/*
 * An edit text that shows a clear icon in its right drawable slot only while it has focus and
 * holds text, and empties itself when that icon is tapped. setCompoundDrawables saves the icon and
 * the start drawable, so updateClearIcon and hideClearIcon can later switch the right slot between
 * the saved icon and nothing. A text watcher and the view's own focus listener drive those
 * switches, and outside code hears about changes through the two callback interfaces.
 */
package elearning.qsxt.utils.view.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearEditText extends AppCompatEditText {
    private OnTextChangedCallback textChangedListener;
    private OnFocusChangedCallback focusChangeListener;
    private Drawable clearDrawable;
    private Drawable startDrawable;
    /**
     * Tap-to-clear is on only while the view is focused. initListeners sets it false, and the
     * focus listener turns it on when focus arrives and off when focus leaves.
     */
    private boolean clearOnTouchEnabled = true;

    public ClearEditText(Context context) {
        super(context);
        initListeners();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release counts as an icon tap when it lands within the icon's width, just left of the
        // right padding. For example, width 300, padding 10 and icon width 40 give 250 < x < 290.
        // With no saved icon, no touch counts.
        boolean touch = (clearDrawable != null) && (event.getAction() == MotionEvent.ACTION_UP) &&
                (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())
                && (event.getX() < getWidth() - getPaddingRight());

        if (touch) {
            // 清空文本
            if (clearOnTouchEnabled) {
                setText("");
            }
            // Turning the release into a cancel makes super treat the gesture as aborted rather
            // than as a tap on the text.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left,
                                     Drawable top,
                                     Drawable right,
                                     Drawable bottom) {
        // Calls without a right drawable, such as hiding the icon, must not overwrite the saved
        // clear drawable. The start drawable is captured on every call.
        if (right != null) {
            clearDrawable = right;
        }
        startDrawable = left;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Focus observers must register here. A view holds a single OnFocusChangeListener, so calling
     * setOnFocusChangeListener would replace the one from initListeners and stop the icon and
     * tap-to-clear updates.
     */
    public void setCustomFocusChangeListener(OnFocusChangedCallback listener) {
        this.focusChangeListener = listener;
    }

    public void setTextChangedListener(OnTextChangedCallback listener) {
        this.textChangedListener = listener;
    }

    private void initListeners() {
        // The view starts with the icon hidden and clearing off until it first gains focus.
        hideClearIcon();
        clearOnTouchEnabled = false;

        // 添加监听器
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits made while unfocused, such as setText from code, leave the icon hidden.
                if (isFocused()) {
                    // 更改指示图标
                    updateClearIcon();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangedListener != null) {
                    textChangedListener.onAfterTextChanged();
                }
            }
        });

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 更新指示图标
                    updateClearIcon();
                    clearOnTouchEnabled = true;
                } else {
                    // 隐藏指示图标
                    hideClearIcon();
                    clearOnTouchEnabled = false;
                }

                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(hasFocus);
                }
            }
        });
    }

    private void updateClearIcon() {
        // Passing null for the right slot does not overwrite clearDrawable, so the icon can come
        // back once text appears again.
        if (getText().toString().length() == 0) {
            this.setCompoundDrawables(startDrawable, null, null, null);
        } else {
            this.setCompoundDrawables(startDrawable, null, clearDrawable, null);
        }
    }

    public void hideClearIcon() {
        this.setCompoundDrawables(startDrawable, null, null, null);
    }

    public interface OnTextChangedCallback {
        void onAfterTextChanged();
    }

    public interface OnFocusChangedCallback {
        void onFocusChanged(boolean hasFocus);
    }
}
