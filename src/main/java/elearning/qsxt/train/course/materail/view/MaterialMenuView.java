/*
 * Draws a full-size overlay menu with delete, download and pause entries that starts hidden. Each
 * entry carries its MENU_TYPE as a tag, and the shared onClick forwards that tag to the registered
 * listener and then hides the menu. Tapping the background only hides it. show and hide animate
 * the inner container and switch visibility, which isShowing reads back.
 */
package elearning.qsxt.train.course.materail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

public class MaterialMenuView extends RelativeLayout implements View.OnClickListener {
	private OnMenuClickListener listener;
	private LinearLayout container;
	private TextView deleteTxt;
	private TextView downloadTxt;
	private TextView pauseTxts;

	public MaterialMenuView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.material_menu, this);
		setVisibility(GONE);
		container = (LinearLayout) findViewById(R.id.material_menu_container);
		deleteTxt = (TextView) findViewById(R.id.material_menu_delete);
		downloadTxt = (TextView) findViewById(R.id.material_menu_download);
		pauseTxts = (TextView) findViewById(R.id.material_menu_pause);

		deleteTxt.setOnClickListener(this);
		downloadTxt.setOnClickListener(this);
		pauseTxts.setOnClickListener(this);
		deleteTxt.setTag(MENU_TYPE.DELETE);
		downloadTxt.setTag(MENU_TYPE.DOWNLOAD);
		pauseTxts.setTag(MENU_TYPE.PAUSE);

		// 点击背景关闭菜单
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	public void setOnMenuClickListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	public void show() {
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down);
		container.startAnimation(anim);
		// Visibility changes right after the animation starts, so isShowing flips at once rather
		// than when the drop animation ends.
		setVisibility(VISIBLE);
	}

	public void hide() {
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.drop_up);
		container.startAnimation(anim);
		setVisibility(GONE);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	public static enum MENU_TYPE {
		DELETE, DOWNLOAD, PAUSE
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The cast relies on each clickable entry having the MENU_TYPE tag set in the
			// constructor; with no listener set, a tap still closes the menu.
			listener.onMenuClickListener((MENU_TYPE) v.getTag());
		}
		hide();
	}

	public static interface OnMenuClickListener {
		public void onMenuClickListener(MENU_TYPE type);
	}
}
