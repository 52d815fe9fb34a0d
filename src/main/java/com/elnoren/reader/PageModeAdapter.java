/*
 * Supplies rows for the page modes from PageModeList, each showing the mode's title and icon plus
 * a check image on the selected row. Callers set the selected index and read mode. setReadMode
 * picks the text colour and selection drawable for night mode (1) or normal mode, and it should
 * run before rows are drawn because txtColor and selDrawable start at 0. Neither setter calls
 * notifyDataSetChanged, so callers refresh the list themselves. getItem returns null, so entries
 * are reached through getPageMode.
 */
package com.elnoren.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.elnoren.reader.xml.PageModeList;

import java.util.List;

public class PageModeAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private List<PageMode> listPageMode;
	
	/**
	 * -1 matches no position, so no check mark shows until setSelectedItem is called.
	 */
	private int selectedItem = -1;
	private int mReadMode = 0;
	private int txtColor = 0;
	private int selDrawable = 0;

	public PageModeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		listPageMode = PageModeList.getPageModes();
	}
	@Override
	public int getCount() {
		return listPageMode.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	public PageMode getPageMode(int position){
		// Returns null for positions past the end instead of throwing; a negative position still
		// reaches List.get and throws.
		return (position>=listPageMode.size())?null:listPageMode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		// The holder is stored as the view's tag, so findViewById runs only once per inflated row
		// and recycled rows reuse it.
		if(convertView == null) {
			convertView = mInflater.inflate(ResourceUtil.getResId(mContext, "layout", "page_mode_list_item"), null);
			
			holder = new ViewHolder2();
			holder.textView = (TextView) convertView.findViewById(ResourceUtil.getResId(mContext, "id", "text"));
			holder.iconView = (ImageView) convertView.findViewById(ResourceUtil.getResId(mContext, "id", "iv_icon"));
			holder.selectView = (ImageView) convertView.findViewById(ResourceUtil.getResId(mContext, "id", "iv_select"));
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		PageMode pageMode = listPageMode.get(position);
		
		holder.textView.setText(pageMode.getTitle());
		holder.textView.setTextColor(txtColor);
		// Each bound row is reset to hidden first, because a recycled view keeps the state of the
		// row it last showed.
		holder.selectView.setImageResource(ResourceUtil.getResId(mContext, "drawable", "pm_sel"));
		holder.selectView.setVisibility(View.INVISIBLE);
		
		if(position == selectedItem) {
			holder.selectView.setVisibility(View.VISIBLE);
			// Uses the drawable chosen by setReadMode, e.g. pm_sel_night when read mode is 1.
			holder.selectView.setImageResource(selDrawable);
		}
		else {
			holder.selectView.setVisibility(View.INVISIBLE);
		}
		
		holder.iconView.setImageResource(pageMode.getIcon());
		
		return convertView;
	}
	
	static class ViewHolder2 {
		TextView textView;
		ImageView iconView;
		ImageView selectView;
	};

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	public void setReadMode(int readMode) {
		this.mReadMode = readMode;
		
		// read mode 1 is night mode
		if(mReadMode == 1) {
			// getColor turns the resource id into an ARGB value kept in txtColor and applied to
			// every row in getView.
			txtColor = mContext.getResources().getColor(ResourceUtil.getResId(mContext, "color", "night_mode_text_color"));
			selDrawable = ResourceUtil.getResId(mContext, "drawable", "pm_sel_night");
		}
		else {
			txtColor = mContext.getResources().getColor(ResourceUtil.getResId(mContext, "color", "read_set_text_color"));
			selDrawable = ResourceUtil.getResId(mContext, "drawable", "pm_sel");
		}
	}
}
