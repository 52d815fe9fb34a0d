/*
 * Runs the floating panel with copy and bookmark buttons that appears over a text selection.
 * createControlPanel inflates the panel into the given root once per activity and rewrites each
 * button's view id to a command code. onClick maps that code to the selectionCopyToClipboard or
 * selectionBookmark action and then hides the active popup. move places the panel on whichever
 * side of the selection has more room.
 */
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

class SelectionPopup extends PopupPanel implements View.OnClickListener {
    /**
     * Command codes stored as the buttons' view ids; onClick switches on them.
     */
    private final int MARK = 0;
    private final int COPY = 1;

    SelectionPopup(FBReaderApp application) {
        super(application);
    }

    public final static String ID = "SelectionPopup";

    @Override
    protected void update() {
    }

    private void setupButton(int id, int command) {
        View button = myWindow.findViewById(id);
        button.setOnClickListener(this);
        button.setId(command);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // Skips inflating again when the panel already belongs to this activity.
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }

        activity.getLayoutInflater().inflate(R.layout.selection_panel, root);
        myWindow = (SimplePopupWindow) root.findViewById(R.id.selection_panel);

        setupButton(R.id.selection_panel_copy, COPY);
        setupButton(R.id.selection_panel_bookmark, MARK);
    }

    public void move(int y1, int y2)
    {
        if (myWindow == null) {
            return;
        }

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int parentHeight = ((View)myWindow.getParent()).getHeight();
        // Compares the free space below the selection with the space above y1. With a parent
        // height of 1000, y1 200, y2 400 and a panel 100 high, the 600 below beats the 200 above
        // and exceeds 120, so the panel aligns to the bottom. When the chosen side is too small,
        // the panel is centered vertically.
        if (parentHeight - y2 > y1) {
            if (parentHeight - y2 > myWindow.getHeight() + 20) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
        } else {
            if (y1 > myWindow.getHeight() + 20) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
        myWindow.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case MARK:
                Application.runAction("selectionBookmark");
                break;
            case COPY:
                Application.runAction("selectionCopyToClipboard");
                break;
        }
        Application.hideActivePopup();
    }

    @Override
    public String getId() {
        return ID;
    }

}
