// Stand-in for the FBReader library (ZLibrary application): the one reader application, its actions by id and its popups.
package org.geometerplus.zlibrary.core.application;

import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;

public abstract class ZLApplication {
	private static ZLApplication ourInstance;

	public static ZLApplication Instance() {
		return ourInstance;
	}

	private final Map<String, ZLAction> myIdToActionMap = new HashMap<String, ZLAction>();
	private final Map<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
	private PopupPanel myActivePopup;

	protected ZLApplication() {
		ourInstance = this;
	}

	public final void addAction(String actionId, ZLAction action) {
		myIdToActionMap.put(actionId, action);
	}

	public final boolean isActionVisible(String actionId) {
		final ZLAction action = myIdToActionMap.get(actionId);
		return action != null && action.isVisible();
	}

	/** Runs the action registered under the id; an unknown id does nothing. */
	public final void runAction(String actionId, Object... params) {
		final ZLAction action = myIdToActionMap.get(actionId);
		if (action != null) {
			action.checkAndRun(params);
		}
	}

	public final PopupPanel getActivePopup() {
		return myActivePopup;
	}

	public final PopupPanel getPopupById(String id) {
		return myPopups.get(id);
	}

	public final void showPopup(String id) {
		hideActivePopup();
		myActivePopup = myPopups.get(id);
		if (myActivePopup != null) {
			myActivePopup.show_();
		}
	}

	public final void hideActivePopup() {
		if (myActivePopup != null) {
			myActivePopup.hide_();
			myActivePopup = null;
		}
	}

	public final Iterable<PopupPanel> popupPanels() {
		return myPopups.values();
	}

	public static abstract class ZLAction {
		public boolean isVisible() {
			return true;
		}

		public boolean isEnabled() {
			return isVisible();
		}

		public final boolean checkAndRun(Object... params) {
			if (isEnabled()) {
				run(params);
				return true;
			}
			return false;
		}

		protected abstract void run(Object... params);
	}

	public static abstract class PopupPanel {
		protected final ZLApplication Application;

		protected PopupPanel(ZLApplication application) {
			application.myPopups.put(getId(), this);
			Application = application;
		}

		abstract public String getId();

		abstract protected void update();

		abstract protected void show_();

		abstract protected void hide_();

		public abstract void setPanelInfo(FBReader activity, RelativeLayout root);
	}
}
