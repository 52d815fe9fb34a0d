/*
 * Lists user names as rows whose text colour depends on the read mode. getView inflates a fresh
 * row for each position rather than reusing convertView, and reads the name from the list passed
 * to the constructor.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

import java.util.ArrayList;

public class SharedUsersAdapter extends ArrayAdapter{

	private Context mContext;
	private int mReadMode = 0;

	private LayoutInflater mInflater;
	private ArrayList<String> mUserList;

	public SharedUsersAdapter(Context context, int textViewResourceId,
			ArrayList<String> userlist) {
		super(context, textViewResourceId,userlist);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mUserList = userlist;
	}

	@Override
	public int getCount() {
		// Counts the list held by this class rather than the superclass's copy.
		return mUserList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the name; callers wanting the name must index their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int id = ResourceUtil.getResourceId(mContext, "layout", "note_user_list_item");
		convertView = mInflater.inflate(id, null);
		ViewHolder2 viewHolder = new ViewHolder2();
		
		viewHolder.userNameView = ((TextView) convertView.findViewById(ResourceUtil.getResourceId(mContext, "id",
				"tvNoteUsers")));
		
		convertView.setTag(viewHolder);
	    viewHolder.userNameView.setText(mUserList.get(position));
	    
		// Read mode 1 uses the night-mode text colour; every other value uses the normal reading
		// colour.
		if (mReadMode == 1) {
			int color = mContext.getResources().getColor(ResourceUtil.getResourceId(mContext, "color", "night_mode_text_color"));
			viewHolder.userNameView.setTextColor(color);
		} else {
			int color = mContext.getResources().getColor(ResourceUtil.getResourceId(mContext, "color", "read_set_text_color"));
			viewHolder.userNameView.setTextColor(color);
		}
		
		return convertView;
	}
		
	private class ViewHolder2 {
		TextView userNameView;
	}
	
	public void setReadMode(int readMode) {
		mReadMode = readMode;
	}
}
