/*
 * Adapter that renders a String array as CheckedTextView rows for a ListView. Each row's check
 * mark is read from the parent ListView's checked positions rather than stored in the adapter, so
 * the list's own choice state decides what is shown.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.elnoren.core.ResourceUtil;

public class SimplePopListAdapter extends BaseAdapter {

	private int mResource;
	private LayoutInflater mInflater;
	private int mFieldId = 0;
	private String[] datas;

	public SimplePopListAdapter(Context context, String[] items) {
		datas = items;
		mResource = ResourceUtil.getLayout(context, "checked_text_view");
		mFieldId = ResourceUtil.getId(context, "text1");
		mInflater = LayoutInflater.from(context);
	}

	class ViewHolder2 {
		CheckedTextView textView;
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = mInflater.inflate(mResource, null);
			holder.textView = (CheckedTextView) convertView
					.findViewById(mFieldId);
			// The holder is stored as the tag so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		holder.textView.setText(datas[position]);
		
		// parent must be a ListView with a choice mode set. In CHOICE_MODE_NONE,
		// getCheckedItemPositions returns null and this line throws. Both branches set the state
		// because a recycled row keeps its old check.
		SparseBooleanArray temp = ((ListView) parent)
				.getCheckedItemPositions();
		if (temp.get(position)) {
			holder.textView.setChecked(true);
		} else {
			holder.textView.setChecked(false);
		}

		return convertView;
	}
}
