/*
 * An edit text that still takes typing but blocks selecting, copying and pasting. The constructors
 * turn off long press, selection, the action-mode toolbars and the full-screen input editor. A
 * reflective step also switches off the hidden editor's insertion and selection handles, and
 * onTouchEvent repeats that step before every touch. Context-menu actions are swallowed,
 * suggestions are disabled, and the selection end is pinned to the last selection start read.
 */
package elearning.qsxt.utils.view.textview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;

public class NoSelectAndPasteEditText extends AppCompatEditText {

    /**
     * Holds the last value read by getSelectionStart, which getSelectionEnd returns, so any
     * reported selection collapses to a caret. It stays 0 until getSelectionStart first runs.
     */
    private int selectionIndex;

    public NoSelectAndPasteEditText(Context context) {
        super(context);
        disableSelectionAndPaste();
    }

    public NoSelectAndPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableSelectionAndPaste();
    }

    public NoSelectAndPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableSelectionAndPaste();
    }

    private void disableSelectionAndPaste() {
        setLongClickable(false);
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(new NoopActionModeCallback());
        // setCustomInsertionActionModeCallback exists only from API 23; older releases rely on the
        // other measures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(new NoopActionModeCallback());
        }

        disableEditorSelection();

        // 禁止全屏编辑界面
        setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    // 通过反射关闭 Editor 的插入和选择控制
    private void disableEditorSelection() {
        // If the platform lacks one of these hidden fields, the exception is printed and any
        // fields already set stay changed. The non-reflective measures in disableSelectionAndPaste
        // still apply.
        try {
            Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object editorObject = editor.get(this);

            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabled = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabled.setAccessible(true);
            mInsertionControllerEnabled.set(editorObject, false);

            Field mSelectionControllerEnabled = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabled.setAccessible(true);
            mSelectionControllerEnabled.set(editorObject, false);

            Field mTextActionMode = editorClass.getDeclaredField("mTextActionMode");
            mTextActionMode.setAccessible(true);
            mTextActionMode.set(editorObject, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true reports every context-menu item, including cut, copy and paste, as
        // handled without running it.
        return true;
    }

    @Override
    public int getSelectionEnd() {
        return selectionIndex;
    }

    @Override
    public int getSelectionStart() {
        selectionIndex = super.getSelectionStart();
        return selectionIndex;
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reapplied on every touch so the controller flags are off whenever super handles the
        // gesture.
        disableEditorSelection();
        return super.onTouchEvent(event);
    }

    private class NoopActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false from onCreateActionMode aborts the action mode, so no selection or
            // paste toolbar appears.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

}
