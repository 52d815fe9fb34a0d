/*
 * Supplies rows for the screen_close_mode string array, each showing its text and, on the selected
 * row, a check image. The text colour and selection drawable are resolved on every getView call
 * from the current mReadMode, so setReadMode only stores the value. Read mode 1 picks the night
 * colour and night drawable. The setters do not notify the list, and getItem and getItemId return
 * null and 0.
 */
package com.elnoren.reader;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

public class ScreenCloseModeAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private String[] mScreenCloseModes;
	
	/**
	 * -1 matches no position, so nothing is checked until setSelectedItem is called.
	 */
	private int selectedItem = -1;
	private int mReadMode = 0;

	public ScreenCloseModeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		Resources res = mContext.getResources();
		// The array length sets getCount, and getView indexes it directly by position.
		mScreenCloseModes = res.getStringArray(ResourceUtil.getResId(context, "array", "screen_close_mode"));
	}
	@Override
	public int getCount() {
		return mScreenCloseModes.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if(convertView == null) {
			convertView = mInflater.inflate(ResourceUtil.getResId(mContext, "layout", "screen_close_mode_list_item"), null);
			
			holder = new ViewHolder2();
			
			holder.textView = (TextView) convertView.findViewById(ResourceUtil.getResId(mContext, "id", "text"));
			holder.selectView = (ImageView) convertView.findViewById(ResourceUtil.getResId(mContext, "id", "iv_select"));
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		// Computed per row; with mReadMode 1 the default colour is looked up and then replaced by
		// night_mode_text_color.
		int txtColor = mContext.getResources().getColor(ResourceUtil.getResId(mContext, "color", "read_set_text_color"));
		// read mode 1 is night mode
		if(mReadMode == 1) {
			txtColor = mContext.getResources().getColor(ResourceUtil.getResId(mContext, "color", "night_mode_text_color"));
		}
		
		holder.textView.setTextColor(txtColor);
		holder.textView.setText(mScreenCloseModes[position]);
		
		// Each row is reset to the normal check image and hidden, since recycled views keep the
		// last row's state. Only the selected row is then shown, switched to pm_sel_night in night
		// mode.
		holder.selectView.setImageResource(ResourceUtil.getResId(mContext, "drawable", "pm_sel"));
		holder.selectView.setVisibility(View.INVISIBLE);
		if(position == selectedItem) {
			if(mReadMode == 1) {
				holder.selectView.setImageResource(ResourceUtil.getResId(mContext, "drawable", "pm_sel_night"));
			}
			holder.selectView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	static class ViewHolder2 {
		TextView textView;
		ImageView selectView;
	};

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	/**
	 * Takes effect only on the next getView, so callers must refresh the list.
	 */
	public void setReadMode(int readMode) {
		this.mReadMode = readMode;
	}
}
