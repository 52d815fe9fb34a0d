/*
 * Provides the reader's text-search panel with previous, next and close buttons. setPanelInfo
 * stores the activity and root layout; show_ inflates the panel into that root once per activity
 * and then shows it. Each button's view id is replaced by an action code, so onClick can map a
 * click directly to a find action or to closing the panel. hide_ clears find results before
 * hiding, and runTextSearch asks the application to show the popup only when the panel is missing
 * or gone.
 */
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

final class TextSearchPopup extends ZLApplication.PopupPanel implements View.OnClickListener {
    final static String ID = "TextSearchPopup";

    private final int PREVIOUS = -1;
    private final int NEXT = 1;
    private final int CLOSE = 0;

    private volatile RelativeLayout myRoot;
    private volatile NavigationWindow myWindow;
    private volatile FBReader myActivity;
    private final FBReaderApp myFBReader;

    TextSearchPopup(FBReaderApp fbreader) {
        super(fbreader);

        myFBReader = fbreader;
    }

    @Override
    public String getId() {
        return ID;
    }

    private void createPanel(FBReader activity, RelativeLayout root) {
        // Inflation is skipped when the panel already belongs to this activity; a new activity
        // gets a fresh copy inflated into its root.
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }

        activity.getLayoutInflater().inflate(R.layout.search_panel, root);
        myWindow = (NavigationWindow)root.findViewById(R.id.search_panel);

        setupButton(R.id.search_panel_previous, PREVIOUS);
        setupButton(R.id.search_panel_next, NEXT);
        setupButton(R.id.search_panel_close, CLOSE);
    }

    // Replaces the button's view id with the action code that onClick dispatches on
    private void setupButton(int buttonId, int pressedId) {
        final View button = myWindow.findViewById(buttonId);
        button.setOnClickListener(this);
        // After this the button can no longer be found by its layout id, only by its action code.
        button.setId(pressedId);
    }

    @Override
    protected void show_() {
        // Before setPanelInfo has run there is no activity, so only an already created panel can
        // be shown.
        if (myActivity != null) {
            createPanel(myActivity, myRoot);
        }
        if (myWindow != null) {
            myWindow.show();
        }
    }

    @Override
    protected void hide_() {
        if (myWindow != null) {
            // Search highlights are cleared whenever the panel hides, not only when the close
            // button is used.
            myFBReader.getTextView().clearFindResults();
            myWindow.hide();
        }
    }

    @Override
    protected synchronized void update() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case CLOSE:
                // Close clears the find results through the application action and then hides the
                // popup that is currently active.
                Application.runAction("clearFindResults");
                Application.hideActivePopup();
                break;
            case PREVIOUS:
                Application.runAction("findPrevious");
                break;
            case NEXT:
                Application.runAction("findNext");
                break;
        }
    }

    public void runTextSearch() {
        // When the panel is already visible nothing happens.
        if (myWindow == null || myWindow.getVisibility() == View.GONE) {
            Application.showPopup(ID);
        }
    }

    @Override
    public void setPanelInfo(FBReader activity, RelativeLayout root) {
        myActivity = activity;
        myRoot = root;
    }
}
