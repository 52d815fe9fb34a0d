/*
 * Popup panel for reading settings: screen brightness, font size and one of three background
 * wallpapers. Its window is inflated lazily in show_ from the activity and root passed to
 * setPanelInfo, and rebuilt only when the activity changes. The font buttons run the decrease and
 * increase actions and set isFondChanged; hide_ then redoes pagination once, not after every tap.
 * The wallpaper image views get ids 0 to 2, which index the three parallel background arrays and
 * imgViewList.
 */
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.ui.android.R;

final class FontPopup extends ZLApplication.PopupPanel implements View.OnClickListener {
	final static String ID = "FontPopup";
	private final FBReaderApp myFBReader;
	private volatile FBReader myActivity;
	private volatile NavigationWindow myWindow;
	private volatile RelativeLayout myRoot;
	private TextView fontDecrease, fontIncrease;
	/**
	 * Set by font taps and cleared in show_ and in hide_; it tells hide_ whether page numbers are
	 * stale.
	 */
	boolean isFondChanged = false;
	private List<ImageView> imgViewList = new ArrayList<ImageView>();
	/**
	 * bgImgName, bgImgId and bgSelectImgId are parallel: index i holds the wallpaper path, the
	 * plain image and the selected image of the same background.
	 */
	private String[] bgImgName = {
			"wallpapers/white.png",
			"wallpapers/yellow.png",
			"wallpapers/green.png"
	};
	private int[] bgImgId = {
			R.drawable.background_light_white,
			R.drawable.background_light_yellow,
			R.drawable.background_light_green
	};
	private int[] bgSelectImgId = {
			R.drawable.select_background_white,
			R.drawable.select_background_light_yellow,
			R.drawable.select_background_light_green
	};

	FontPopup(FBReaderApp fbreader) {
		super(fbreader);
		myFBReader = fbreader;
	}

	@Override
	public void setPanelInfo(FBReader activity, RelativeLayout root) {
		myActivity = activity;
		myRoot = root;
	}

	private void createPanel(FBReader activity, RelativeLayout root) {
		// Already built for this activity: keep the views and their listeners. A different
		// activity inflates again.
		if (myWindow != null && activity == myWindow.getContext()) {
			return;
		}
		activity.getLayoutInflater().inflate(R.layout.font_setting, root);
		myWindow = (NavigationWindow) root.findViewById(R.id.font_setting);
		SeekBar seekBar = (SeekBar) myWindow.findViewById(R.id.seekbar);
		seekBar.setProgress(myFBReader.getViewWidget().getScreenBrightness());
		fontDecrease = (TextView) myWindow.findViewById(R.id.font_decrease);
		fontIncrease = (TextView) myWindow.findViewById(R.id.font_increase);
		// A fresh list, so a rebuild doesn't keep views from the old activity.
		imgViewList = new ArrayList<ImageView>();
		setupImageview(R.id.bg_white, 0);
		setupImageview(R.id.bg_yellow, 1);
		setupImageview(R.id.bg_green, 2);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Brightness is applied only when the drag ends, not on each progress step.
				myFBReader.getViewWidget().setScreenBrightness(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		fontDecrease.setOnClickListener(this);
		fontIncrease.setOnClickListener(this);
	}

	private void setCurBgHide(boolean b) {
		for (ImageView imgView : imgViewList) {
			// Only the view whose wallpaper matches the stored option changes: b true shows it
			// plain, false shows it selected. For example, with yellow stored and b false, the
			// view with id 1 gets select_background_light_yellow.
			if (bgImgName[imgView.getId()].equals(new ViewOptions().getColorProfile().WallpaperOption.getValue())) {
				if (b) {
					imgView.setImageResource(bgImgId[imgView.getId()]);
				} else {
					imgView.setImageResource(bgSelectImgId[imgView.getId()]);
				}
			}
		}
	}

	// the view id is replaced by its index in the background arrays
	private void setupImageview(int id, int order) {
		// Needs myWindow, so it runs only from createPanel after inflation.
		ImageView imgView = (ImageView) myWindow.findViewById(id);
		imgView.setOnClickListener(this);
		imgView.setId(order);
		// The list position equals order only because the calls go 0, 1, 2 in that order; onClick
		// depends on this for imgViewList.get(v.getId()).
		imgViewList.add(imgView);
	}

	@Override
	protected void hide_() {
		if (isFondChanged) {
			// Runs only if a font action ran since show_; the cache keyed by the book title is
			// cleared between resetting and recomputing page numbers.
			myFBReader.getTextView().initializePageNumber();
			ZLView.clearCache(myFBReader.Model.Book.getTitle());
			isFondChanged = false;
			myFBReader.getTextView().computePageNumber();
		}
		if (myWindow != null) {
			myWindow.hide();
		}
	}

	@Override
	protected void show_() {
		if (myActivity != null) {
			createPanel(myActivity, myRoot);
		}
		if (myWindow != null) {
			myWindow.show();
		}
		isFondChanged = false;
	}
	@Override
	protected void update() {
	}

	@Override
	public void onClick(View v) {
		if (v == fontDecrease) {
			myFBReader.runAction("decreaseFont");
			isFondChanged = true;
		} else if (v == fontIncrease) {
			myFBReader.runAction("increaseFont");
			isFondChanged = true;
		} else {
			// Unselects the stored wallpaper before the tapped one is marked selected.
			setCurBgHide(true);
			imgViewList.get(v.getId()).setImageResource(bgSelectImgId[v.getId()]);
			if (v.getId() == 3) {
				myFBReader.runAction("night");
			} else {
				myFBReader.runAction("day");

			}
			// Stores the tapped wallpaper path in the color profile; reset and repaint then redraw
			// the page with it.
			new ViewOptions().getColorProfile().WallpaperOption.setValue(bgImgName[v.getId()]);
			myFBReader.getViewWidget().reset();
			myFBReader.getViewWidget().repaint();
		}
	}

	@Override
	public String getId() {
		return ID;
	}

	//运行字体按钮
	public void runFont(){
		// Opens the popup only when it isn't showing, then marks the stored wallpaper as selected;
		// this relies on the image views existing by then.
		if (myWindow == null || myWindow.getVisibility() == View.GONE) {
			Application.showPopup(FontPopup.ID);
			setCurBgHide(false);
		}
	}
}
