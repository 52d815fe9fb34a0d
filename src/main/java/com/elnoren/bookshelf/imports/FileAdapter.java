/*
 * Adapter for the local import list, binding ImportFileInfo entries to rows: folders get a folder
 * icon and an arrow, files get a file icon plus either a checkbox or an imported-state label. It
 * keeps a HashSet of chosen files that setSelect toggles and getView reads, so selection depends
 * on ImportFileInfo's equals and hashCode. The owning screen reads the selection through
 * getSeletcedFiles or getSelectedCount and resets it with clearSelectedFiles.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private List<ImportFileInfo> files;
	private Context context;
	private Set<ImportFileInfo> selectedFiles;
	private final static String TAG = "System.out";
	/**
	 * Two decimal places with thousands grouping, used by bytesString.
	 */
	private final static DecimalFormat df = new DecimalFormat("#,##0.00");

	public FileAdapter(Context context, List<ImportFileInfo> files) {
		this.context = context;
		this.files = files;
		infalter = LayoutInflater.from(context);
		selectedFiles = new HashSet<ImportFileInfo>();
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = infalter.inflate(ResourceUtil.getResId(context, "layout", "add_book_local_item"), null);
			holder.selectBox = (CheckBox) convertView.findViewById(ResourceUtil.getResId(context, "id", "cbSelector"));
			holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getResId(context, "id", "ivIcon"));
			holder.nameView = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "id", "tvFileName"));
			holder.arrowIcon = (ImageView) convertView.findViewById(ResourceUtil.getResId(context, "id", "ivRightArrow"));
			holder.stateView = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "id", "tvState"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		// A null entry leaves the row as it was inflated or last bound.
		if (files != null && files.get(position) != null) {
			ImportFileInfo info = files.get(position);
			holder.nameView.setText(info.getName());
			if (info.isDirectory()) {
				// Folders cannot be selected, so the checkbox and the state label are hidden and
				// the arrow shows.
				holder.selectBox.setVisibility(View.INVISIBLE);
				holder.arrowIcon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(ResourceUtil.getResId(context, "drawable", "folder_icon"));
				holder.stateView.setVisibility(View.INVISIBLE);
			} else {
				holder.arrowIcon.setVisibility(View.INVISIBLE);
				holder.icon.setImageResource(ResourceUtil.getResId(context, "drawable", "file_icon"));
				// The check state is set from the set on every bind, because a recycled row may
				// still show another file's state.
				if (selectedFiles.contains(info)) {
					holder.selectBox.setChecked(true);
				} else {
					holder.selectBox.setChecked(false);
				}
				// An imported file shows its state label in place of the checkbox; if it was
				// selected earlier it stays in the set.
				if (info.isImported()) {
					holder.stateView.setVisibility(View.VISIBLE);
					holder.selectBox.setVisibility(View.INVISIBLE);
				} else {
					holder.stateView.setVisibility(View.INVISIBLE);
					holder.selectBox.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Divides by 1024 until the value is below 1024 or the unit is T: 5,000,000 becomes 4882.81
	 * then 4.77, giving "4.77M"; 1536 gives "1.50K".
	 */
	private String bytesString(long file_size) {
		String[] units = { "B", "K", "M", "G", "T" };
		float result = file_size;
		int level = 0;
		while (level < units.length - 1) {
			if (result >= 1024) {
				result = result / 1024;
				level++;
			} else {
				break;
			}
		}
		return df.format(result) + units[level];
	}

	public final class ViewHolder2 {

		public ImageView icon;

		public TextView nameView;

		public CheckBox selectBox;
		
		public ImageView arrowIcon;
		
		public TextView stateView;
	}

	public void setSelect(ImportFileInfo file) {
		// Toggles membership, so calling it twice with the same file leaves it unselected;
		// notifyDataSetChanged rebinds visible rows so checkboxes follow.
		if (selectedFiles.contains(file)) {
			selectedFiles.remove(file);
		} else {
			selectedFiles.add(file);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * The adapter's own set is returned, so later toggles or a clear change what the caller holds.
	 */
	public Set<ImportFileInfo> getSeletcedFiles() {
		return selectedFiles;
	}

	public int getSelectedCount() {
		return selectedFiles.size();
	}
	
	public void clearSelectedFiles(){
		// No refresh is triggered here; checkboxes update on the next rebind.
		selectedFiles.clear();
	}
}
