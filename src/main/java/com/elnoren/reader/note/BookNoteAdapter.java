/*
 * Binds one list row per noted page, each row a Map, showing a page label, an optional thumbnail
 * and a count for each note kind. getView reuses a recycled row through the NoteItemHolder kept in
 * its tag, applies day or night colors from mReadMode, and then fills the texts from the row map.
 * setReadMode only stores the mode, so it shows on rows bound after the call.
 */
package com.elnoren.reader.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

import java.util.List;
import java.util.Map;

public class BookNoteAdapter extends BaseAdapter {

	// 视图容器
	private LayoutInflater m_listContainer;
	private Context m_context;
	private List<Map<String, Object>> m_listItems;
	
	/**笔记类型集合*/
	
	/** 直线笔记集合*/
	private List<Map<String, Object>> m_listLines;
	
	/** 自由线笔记集合*/
	private List<Map<String, Object>> m_listLiberalLs;
	
	/** 高亮线笔记集合*/
	private List<Map<String, Object>> m_listHighLts;
	
	/** 批注笔记集合*/
	private List<Map<String, Object>> m_listNotes;
	
	/** 超链接笔记集合*/
	private List<Map<String, Object>> m_listLinks;
	
	/**
	 * Layout inflated for each new row; it must contain views with ids note_iv_thumbnail,
	 * note_tv_pageNum and note_tv_noteTypes, or the holder fields stay null.
	 */
	private int layoutResId;

	/**
	 * 1 selects night colors; any other value selects day colors.
	 */
	private int mReadMode = 0;
	
	public BookNoteAdapter(Context m_context, List<Map<String, Object>> m_listItems, int resId) {
		super();
		this.m_context = m_context;
		this.m_listItems = m_listItems;
		this.m_listContainer = LayoutInflater.from(m_context);
		layoutResId = resId;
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
	public final class NoteItemHolder{
		public ImageView thumbnail;
		public TextView pageNumText;
		public TextView noteTypesText;
	}
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NoteItemHolder holder = null;
		
		// Views are looked up only when a row is first inflated; recycled rows get them back from
		// the tag, so the tag must hold this holder type.
		if (convertView == null) {
			holder = new NoteItemHolder();
			convertView = m_listContainer.inflate(layoutResId, null);
			holder.thumbnail = (ImageView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_iv_thumbnail"));
			holder.pageNumText = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_tv_pageNum"));
			holder.noteTypesText = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_tv_noteTypes"));
			convertView.setTag(holder);
		}
		else {
			holder = (NoteItemHolder)convertView.getTag();
		}
		// Colors are set on every bind, not only on inflate, because a recycled row may still
		// carry the other mode's colors.
		if(mReadMode == 1){
			int creColor = m_context.getResources().getColor(ResourceUtil.getResId(m_context, "color", "night_mode_text_color"));
			holder.pageNumText.setTextColor(creColor);
			holder.noteTypesText.setTextColor(creColor);
			holder.thumbnail.setBackgroundResource(ResourceUtil.getResId(m_context, "drawable", "book_widget_cover_bg_night"));
		}else {
			int creColor = m_context.getResources().getColor(ResourceUtil.getResId(m_context, "color", "read_set_text_color"));
			holder.pageNumText.setTextColor(creColor);
			holder.noteTypesText.setTextColor(creColor);
			holder.thumbnail.setBackgroundResource(ResourceUtil.getResId(m_context, "drawable", "book_widget_cover_bg"));
		}
        
		
		
		
		/** 页码 */
		String pageNum = (String) m_listItems.get(position).get("pageNum");
		String pageType = null;
		// The map must hold an Integer under pageType, since a missing entry fails on unboxing.
		// Codes 1 to 9 pick a label and any other code gives an empty prefix; for example, 6 with
		// pageNum "12" shows 正文页第12页：.
		switch((Integer)m_listItems.get(position).get("pageType")){
		case 1:
			pageType = "封面页";
			break;
		case 2:
			pageType = "书名页";
			break;
		case 3:
			pageType = "版权页";
			break;
		case 4:
			pageType = "前言页";
			break;
		case 5:
			pageType = "目录页";
			break;
		case 6:
			pageType = "正文页";
			break;
		case 7:
			pageType = "插页";
			break;
		case 8:
			pageType = "附录页";
			break;
		case 9:
			pageType = "封底页";
			break;
		default:
			pageType = "";
			break;
		}
		
		// With no pageNum the text is not set, so a recycled row keeps the label it last showed.
		if (pageNum != null) {
			holder.pageNumText.setText(pageType+"第"+pageNum+"页：");
		}
		Map<String, Object> map = m_listItems.get(position);
		m_listLines = (List<Map<String, Object>>) map.get("lines");
		m_listLiberalLs = (List<Map<String, Object>>) map.get("liberalLs");
		m_listHighLts = (List<Map<String, Object>>) map.get("highLts");
		m_listNotes = (List<Map<String, Object>>) map.get("notes");
		m_listLinks = (List<Map<String, Object>>) map.get("links");
        
		/** 缩略图 */
		Bitmap bitmap = (Bitmap) map.get("bitmap");
		if (bitmap != null) {
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.thumbnail.setImageBitmap(bitmap);
		} else {
			holder.thumbnail.setVisibility(View.GONE);
		}
		
		
		/** 显示笔记类型*/
		String noteText = "";
		// Kinds are appended in the order lines, free lines, highlights, links, notes, skipping
		// null or empty lists; for example, 2 lines and 1 note give 直线（2）  批注（1）.
		if(m_listLines != null && m_listLines.size() > 0){
			
			noteText += String.format("直线（%d）  ", m_listLines.size());
		}
		
		if(m_listLiberalLs != null && m_listLiberalLs.size() > 0){
			
			noteText +=String.format("自由线（%d）  ", m_listLiberalLs.size());
		}
		
		if(m_listHighLts != null && m_listHighLts.size() > 0){
			
			noteText +=String.format("高亮线（%d）  ", m_listHighLts.size());
		}
		
		if(m_listLinks != null && m_listLinks.size() > 0){
			
			noteText +=String.format("超链接（%d）", m_listLinks.size());
		}
		
		if(m_listNotes != null && m_listNotes.size() > 0){
		
			noteText +=String.format("批注（%d）", m_listNotes.size());
		}
		holder.noteTypesText.setText(noteText);
			
		return convertView;
	}
	
	public void setReadMode(int readMode){
		mReadMode = readMode;
	}
}
