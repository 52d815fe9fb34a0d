/*
 * Wraps an ActionSheet, passing each setting through to it and returning this so calls chain.
 * addSheetItem numbers items with a counter kept in the dialog and wraps the caller's listener in
 * an ItemCallback that hands that number on.
 */
package elearning.qsxt.common.dialog;

import android.app.Activity;
import android.graphics.Color;

/**
 * Bottom sheet built in steps: builder() first, then the settings and items, then show(). Each
 * item's listener gets the item's position, counted from 1.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Colours are kept as hex strings and turned into colour ints by Color.parseColor on each
         * getColor call.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public int getColor() {
            return Color.parseColor(color);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Adds nothing to OnSheetItemClickListener, so a ChoiceListener can be passed anywhere that
     * type is expected.
     */
    public interface ChoiceListener extends OnSheetItemClickListener {
    }

    private final ActionSheet sheet;
    private int itemCount;

    public ActionSheetDialog(Activity activity) {
        sheet = new ActionSheet(activity);
    }

    public ActionSheetDialog builder() {
        sheet.create();
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        sheet.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        sheet.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // Pre-increment makes the first item 1, the second 2 and so on; the number is held in a
        // final local so each callback keeps its own.
        final int which = ++itemCount;
        // A null colour reaches the sheet as 0, and a null listener makes the item's click do
        // nothing here.
        sheet.addItem(text, color == null ? 0 : color.getColor(), new ActionSheet.ItemCallback() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        return this;
    }

    public void show() {
        sheet.show();
    }
}
