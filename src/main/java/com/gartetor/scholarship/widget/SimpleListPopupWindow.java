/*
 * Shows a caller-supplied ListView inside a focusable, full-width PopupWindow as a single-choice
 * selector. The chosen row index is kept in selectPosition and checked again every time the popup
 * is shown, so the last choice stays highlighted. Tapping a row records the index, dismisses the
 * popup and then reports the index through the OnSelectListener, if one is set.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnoren.core.ResourceUtil;

public class SimpleListPopupWindow implements OnItemClickListener {

	private PopupWindow selectorPopupWindow;
	private BaseAdapter mAdapter;
	private ListView lvSelector;
	private int selectPosition;

	public static interface OnSelectListener {
		void onSelect(int position);
	}

	private OnSelectListener mListener;
	private Context mContext;
	
	public SimpleListPopupWindow(ListView listView) {
		mContext = listView.getContext();
		lvSelector = listView;
		// The final true makes the popup focusable, so it takes key events such as Back and closes
		// on them.
		selectorPopupWindow = new PopupWindow(this.lvSelector,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		lvSelector.setOnItemClickListener(this);
		lvSelector.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		selectorPopupWindow.setOutsideTouchable(true);
		// ColorDrawable(0) is fully transparent. PopupWindow needs a background drawable for
		// outside touches to dismiss it.
		selectorPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		selectorPopupWindow.setAnimationStyle(ResourceUtil.getAnim(mContext, "popupwindow_bottom_anmation"));
	}
	
	public void showAtLocation(View parent, int gravity, int x, int y) {
		selectorPopupWindow.showAtLocation(parent, gravity, x, y);
		// Checking after showing restores the highlight. When nothing has been selected yet,
		// selectPosition is still 0, so the first row is checked.
		lvSelector.setItemChecked(selectPosition, true);
	}

	public void showAsDropDown(View anchor) {
		selectorPopupWindow.showAsDropDown(anchor);
		lvSelector.setItemChecked(selectPosition, true);
	}

	public BaseAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(BaseAdapter mAdapter) {
		this.mAdapter = mAdapter;
		lvSelector.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The index is stored before dismissing so the next show checks it again. The listener
		// runs only after the popup has closed.
		selectPosition = position;
		lvSelector.setItemChecked(position, true);
		dismiss();
		if (mListener != null) {
			mListener.onSelect(position);
		}
	}

	public void dismiss() {
		selectorPopupWindow.dismiss();
	}

	public void setSelection(int position) {
		selectPosition = position;
		lvSelector.setItemChecked(position, true);
	}

	public OnSelectListener getListener() {
		return mListener;
	}

	public void setListener(OnSelectListener mListener) {
		this.mListener = mListener;
	}

}
