/*
 * Binds a list of line-width choices, each a Map holding an Integer under lineSize, to rows that
 * show a colored bar and a pixel label. getView inflates book_note_line_size_list_item once per
 * row, keeps its two views in a LineSizeItemHolder on the tag, and rebinds recycled rows from it.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

import java.util.List;
import java.util.Map;

public class BookNoteLineSizeAdapter extends BaseAdapter {

	// 视图容器
	private LayoutInflater m_listContainer;
	private Context m_context;
	private List<Map<String, Object>> m_listItems;
	
	public BookNoteLineSizeAdapter(Context m_context,
			List<Map<String, Object>> m_listItems) {
		super();
		this.m_context = m_context;
		this.m_listItems = m_listItems;
		this.m_listContainer = LayoutInflater.from(m_context);
	}
	
	public int getCount() {
		return m_listItems.size();
	}

	public Object getItem(int position) {
		return m_listItems.get(position);
	}

	/**
	 * 组件元素集合
	 */
	public final class LineSizeItemHolder{
		public ImageView lineSizeView;
		public TextView lineSizeText;
	}
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LineSizeItemHolder holder = null;
		
		if (convertView == null) {
			holder = new LineSizeItemHolder();
			convertView = m_listContainer.inflate(ResourceUtil.getResId(m_context, "layout", "book_note_line_size_list_item"), null);
			holder.lineSizeView = (ImageView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_iv_line_size"));
			holder.lineSizeText = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_tv_line_size"));
			convertView.setTag(holder);
		}
		else {
			holder = (LineSizeItemHolder)convertView.getTag();
		}
		
		/** 线条宽度 */
		int lineSize = (Integer) m_listItems.get(position).get("lineSize");
		// The color is reapplied on every bind, so a recycled row needs no reset.
		holder.lineSizeView.setBackgroundColor(m_context.getResources().getColor(ResourceUtil.getResId(m_context, "color", "saddle_brown")));
		holder.lineSizeView.setMinimumHeight(lineSize);
		holder.lineSizeText.setText(lineSize+" px");
					
		return convertView;
	}
	
}
