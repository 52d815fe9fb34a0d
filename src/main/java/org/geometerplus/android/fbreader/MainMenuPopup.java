/*
 * Reader main menu made of two bars: the bottom one has contents, font, navigation and day/night
 * buttons, and the top one has back, search and bookmark buttons. show_ builds both bars once per
 * activity, adds them to the root's top and bottom edges, and shows them together; hide_ hides
 * both. Most buttons carry their action code as a view tag, and one shared listener runs it. The
 * bookmark icon is refreshed on each show, and showMainMenu toggles the panel or closes another
 * active popup.
 */
package org.geometerplus.android.fbreader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.List;

import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.ui.android.R;

final class MainMenuPopup extends ZLApplication.PopupPanel {
	final static String ID = "MainMenuPopup";
	private final FBReaderApp myFBReader;
	private volatile FBReader myActivity;
	private volatile NavigationWindow myWindow;
	/**
	 * Created, shown and hidden together with myWindow, so a null check on myWindow covers it too.
	 */
	private volatile NavigationWindow myWindowTop;
	private volatile RelativeLayout myRoot;
	private ImageView day_night;

	MainMenuPopup(FBReaderApp fbreader) {
		super(fbreader);
		myFBReader = fbreader;
	}

	@Override
	public void setPanelInfo(FBReader activity, RelativeLayout root) {
		myActivity = activity;
		myRoot = root;
	}

	private void createPanel(FBReader activity, RelativeLayout root) {
		if (myWindow != null && activity == myWindow.getContext()) {
			return;
		}
		final LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent, so the layout params are supplied when the bars are added to
		// root at the end.
		View view = inflater.inflate(
				R.layout.bottom_main_menu, null);
		myWindow = (NavigationWindow) view.findViewById(R.id.bottom_main_menu);
		ImageView toc = (ImageView) myWindow.findViewById(R.id.catalogue);
		toc.setTag("toc");
		ImageView settings = (ImageView) myWindow.findViewById(R.id.font);
		settings.setTag("font");
		ImageView navigate = (ImageView) myWindow.findViewById(R.id.schedule);
		navigate.setTag("navigate");
		
		day_night = (ImageView) myWindow.findViewById(R.id.day_night);
		// Only the profile named defaultLight counts as day; any other profile shows the night
		// icon.
		boolean day = myFBReader.ViewOptions.ColorProfileName.getValue().equals("defaultLight");
		setDayNightImg(day);
		// each button's tag is the action code it runs
		View.OnClickListener listenerClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == day_night) {
					// The icon and tag flip before the action runs, so the tag read next is the
					// mode just switched to: a tap while in day sets "night" and runs the night
					// action.
					setDayNightImg(day_night.getTag() == "night");
				}
				myFBReader.runAction((String)v.getTag());
			}
		};
		day_night.setOnClickListener(listenerClick);
		toc.setOnClickListener(listenerClick);
		settings.setOnClickListener(listenerClick);
		navigate.setOnClickListener(listenerClick);

		View view2 = inflater.inflate(
				R.layout.top_main_menu, null);
		myWindowTop = (NavigationWindow) view2.findViewById(R.id.top_main_menu);
		ImageView back = (ImageView) myWindowTop.findViewById(R.id.back);
		back.setTag("cancelMenu");
		back.setOnClickListener(listenerClick);
		ImageView search = (ImageView) myWindowTop.findViewById(R.id.search);
		search.setTag("search");
		search.setOnClickListener(listenerClick);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Top bar pinned to the root's top edge, bottom bar to its bottom edge, both full width.
		root.addView(myWindowTop, lp1);
		root.addView(myWindow, lp2);
	}

	/**
	 * Reads the platform's internal status_bar_height dimension id by reflection and resolves it
	 * to pixels; any failure is printed and gives 0.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = myWindowTop.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return statusBarHeight;
	} 

	/**
	 * True if any highlighting is a bookmark with no note text; a null or empty list gives false.
	 */
	private boolean isLabeled(){
		List<ZLTextHighlighting> hilites = myFBReader.getTextView().hilites;
		if (hilites != null && hilites.size() != 0) {
			for (ZLTextHighlighting highlit : hilites) {
				if (highlit instanceof BookmarkHighlighting) {
					final BookmarkHighlighting highlighting = (BookmarkHighlighting) highlit;
					if (highlighting.Bookmark.getNoteText() == null) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private void setDayNightImg(boolean day) {
		day_night.setImageResource(day ? R.drawable.day : R.drawable.mode);
		day_night.setTag(day ? "day" : "night");
	}

	private void showLabel(){
		// Already bookmarked: selected icon and no click handler. Otherwise a tap shows the
		// selected icon, stops further taps and runs the bookmarks action.
		final ImageView label = (ImageView) myWindowTop.findViewById(R.id.label);
		if (isLabeled()) {
			label.setImageResource(R.drawable.select_bookmark);
			label.setOnClickListener(null);
		} else {
			label.setImageResource(R.drawable.unselect_bookmark);
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					label.setImageResource(R.drawable.select_bookmark);
					label.setClickable(false);
					myFBReader.runAction("bookmarks");
				}
			});
		}
	}

	@Override
	protected void hide_() {
		if (myWindow != null) {
			myWindow.hide();
			// Not null-checked because createPanel sets it along with myWindow.
			myWindowTop.hide();
		}
	}

	public void showMainMenu(){
		// Panel hidden: open it if no popup is active, otherwise just close the active one. Panel
		// showing: close it.
		if (myWindow == null || myWindow.getVisibility() == View.GONE) {
			if (Application.getActivePopup() == null) {
				Application.showPopup(MainMenuPopup.ID);
			} else {
				Application.hideActivePopup();
			}
		} else {
			Application.hideActivePopup();
		}
	}

	@Override
	protected void show_() {
		if (myActivity != null) {
			createPanel(myActivity, myRoot);
		}
		if (myWindow != null) {
			myWindow.show();
			myWindowTop.show();
		}
		// Runs on every show, so the bookmark icon follows the text view's current highlightings.
		showLabel();
	}
	@Override
	protected void update() {
	}

	@Override
	public String getId() {
		return ID;
	}
}
