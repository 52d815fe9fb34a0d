/*
 * Binds one row per noted page of a text book, showing a page label, an optional thumbnail, an
 * optional summary of note kinds and up to four numbered note texts. getView reads the row Map
 * under pageType, pageNum, bitmap, haszoomimg, txtNote and t_HIGH, and reads the note-kind lists
 * under lines, liberalLs, highLts, notes and links. gettNoteTypes builds the summary, getTipTxt
 * picks the texts from the HighLightInfo list, and setListItemView shows them in four fixed
 * TextViews. Day or night colors follow mReadMode, which setReadMode stores for rows bound
 * afterwards.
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
import com.elnoren.reader.document.HighLightInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookNoteTxtAdapter extends BaseAdapter {

	// 视图容器
	private LayoutInflater m_listContainer;
	private Context m_context;
	private List<Map<String, Object>> m_listItems;
	/**
	 * 1 selects night colors; any other value selects day colors.
	 */
	private int mReadMode = 0;
	/**
	 * Page-type labels indexed directly by the pageType code, loaded once in the constructor from
	 * the page_type array resource.
	 */
	String[] mPageTypeArray = null;
	public BookNoteTxtAdapter(Context context,
			List<Map<String, Object>> m_listItems) {
		super();
		this.m_context = context;
		this.m_listItems = m_listItems;
		this.m_listContainer = LayoutInflater.from(m_context);
		mPageTypeArray = m_context.getResources().getStringArray(ResourceUtil.getResId(m_context,"array","page_type"));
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
	public final class TxtItemHolder{
		public TextView tipTxt0;
		public TextView tipTxt1 ;
		public TextView tipTxt2 ;
		public TextView tipTxt3 ;
		public TextView pageInfoText;
		public TextView noteTypesText;
		public ImageView thumbnail;
	}
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TxtItemHolder holder = null;
		
		// Views are found only on first inflate; recycled rows take them from the tag.
		if (convertView == null) {
			holder = new TxtItemHolder();
			convertView = m_listContainer.inflate(ResourceUtil.getResId(m_context, "layout", "book_note_list_item_txt"), null);
			holder.tipTxt0 = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_iv_tip_txt0"));
			holder.tipTxt1 = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_iv_tip_txt1"));
			holder.tipTxt2 = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_iv_tip_txt2"));
			holder.tipTxt3 = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_iv_tip_txt3"));
			holder.pageInfoText = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_iv_pageinfo"));
			holder.noteTypesText = (TextView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_iv_noteTypes"));
			holder.thumbnail = (ImageView) convertView.findViewById(ResourceUtil.getResId(m_context, "id", "note_tv_thumbnail"));
			convertView.setTag(holder);
		}
		else {
			holder = (TxtItemHolder)convertView.getTag();
		}
		
		// Both values go through toString and parseInt, so the map may hold them as numbers or
		// numeric strings; a null or non-numeric value throws. pageType is used as an array index,
		// so 0 picks the first page_type label, and the code must be within the array's length.
		int pageType = Integer.parseInt(m_listItems.get(position).get("pageType").toString());
		int pageNum = Integer.parseInt(m_listItems.get(position).get("pageNum").toString());
		String page_type = mPageTypeArray[pageType];
		holder.pageInfoText.setText(page_type + "第" + pageNum + "页");
		Map<String, Object> map = m_listItems.get(position);
		
		/** 缩略图 */
		Bitmap bitmap = (Bitmap) map.get("bitmap");
		if (bitmap != null) {
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.thumbnail.setImageBitmap(bitmap);
		} else {
			holder.thumbnail.setVisibility(View.GONE);
		}
		
		
		
		
		// haszoomimg and txtNote must be non-null Booleans. When haszoomimg is true, the kind
		// summary is shown and note texts appear only if txtNote is true, capped at three. When it
		// is false, the summary is hidden and up to four texts are shown.
		if((Boolean)m_listItems.get(position).get("haszoomimg")){
			holder.noteTypesText.setVisibility(View.VISIBLE);
			String noteTypes = gettNoteTypes(map);
			holder.noteTypesText.setText(noteTypes);
			if((Boolean)m_listItems.get(position).get("txtNote")){
				// t_HIGH must be a non-null list, since getTipTxt reads its size.
				List<HighLightInfo> highLts = (List<HighLightInfo>) m_listItems.get(position).get("t_HIGH");
				List<String> tipTxt = new ArrayList<String>();
				tipTxt.clear();
				tipTxt = getTipTxt(highLts);
				setListItemView(holder, tipTxt,true);
			}else{
				// All four text views are hidden explicitly because a recycled row may still show
				// texts from another page.
				holder.tipTxt0.setVisibility(View.GONE);
				holder.tipTxt1.setVisibility(View.GONE);
				holder.tipTxt2.setVisibility(View.GONE);
				holder.tipTxt3.setVisibility(View.GONE);
				
			}
		}else{
			holder.noteTypesText.setVisibility(View.GONE);			
			List<HighLightInfo> highLts = (List<HighLightInfo>) m_listItems.get(position).get("t_HIGH");
			List<String> tipTxt = new ArrayList<String>();
			tipTxt.clear();
			tipTxt = getTipTxt(highLts);
			setListItemView(holder, tipTxt,false);
		}
		// Colors are reapplied on each bind, after the content is set, so a recycled row takes the
		// current mode.
		if(mReadMode == 1){
			int creColor = m_context.getResources().getColor(ResourceUtil.getResId(m_context, "color", "night_mode_text_color"));
			holder.tipTxt0.setTextColor(creColor);
			holder.pageInfoText.setTextColor(creColor);
			holder.noteTypesText.setTextColor(creColor);
			holder.tipTxt1.setTextColor(creColor);
			holder.tipTxt2.setTextColor(creColor);
			holder.tipTxt3.setTextColor(creColor);
			holder.thumbnail.setBackgroundResource(ResourceUtil.getResId(m_context, "drawable", "book_widget_cover_bg_night"));
		}else {
			int creColor = m_context.getResources().getColor(ResourceUtil.getResId(m_context, "color", "read_set_text_color"));
			holder.tipTxt0.setTextColor(creColor);
			holder.pageInfoText.setTextColor(creColor);
			holder.noteTypesText.setTextColor(creColor);
			holder.tipTxt1.setTextColor(creColor);
			holder.tipTxt2.setTextColor(creColor);
			holder.tipTxt3.setTextColor(creColor);
			holder.thumbnail.setBackgroundResource(ResourceUtil.getResId(m_context, "drawable", "book_widget_cover_bg"));
		}
		
		
		
		return convertView;
	}
	
	public void setReadMode(int readMode){
		mReadMode = readMode;
	}
	
	/**
	 * Builds the same summary text as BookNoteAdapter. Kinds are appended in the order lines, free
	 * lines, highlights, links, notes, each only when its list is non-null and non-empty; for
	 * example, 3 highlights and 1 link give 高亮线（3）  超链接（1）. The result is an empty string when no
	 * list has entries.
	 */
	private String gettNoteTypes(Map<String, Object> map){
		String noteTypes = "";
		
		List<Map<String, Object>> mListLines = (List<Map<String, Object>>) map.get("lines");
		List<Map<String, Object>> mListREKTES = (List<Map<String, Object>>) map.get("liberalLs");
		List<Map<String, Object>> mListHIGH = (List<Map<String, Object>>) map.get("highLts");
		List<Map<String, Object>> mListPOPUP = (List<Map<String, Object>>) map.get("notes");
		List<Map<String, Object>> mListLINK = (List<Map<String, Object>>) map.get("links");
		
		
		if(mListLines != null && mListLines.size() > 0){
			
			noteTypes += String.format("直线（%d）  ", mListLines.size());
		}
		
		if(mListREKTES != null && mListREKTES.size() > 0){
			
			noteTypes +=String.format("自由线（%d）  ", mListREKTES.size());
		}
		
		if(mListHIGH != null && mListHIGH.size() > 0){
			
			noteTypes +=String.format("高亮线（%d）  ", mListHIGH.size());
		}
		
		if(mListLINK != null && mListLINK.size() > 0){
			
			noteTypes +=String.format("超链接（%d）", mListLINK.size());
		}
		
		if(mListPOPUP != null && mListPOPUP.size() > 0){
			
			noteTypes +=String.format("批注（%d）", mListPOPUP.size());
		}
		return noteTypes;
		
	}
	/**
	 * Shows the first texts in tipTxt0 to tipTxt2 when notetext is true, or in tipTxt0 to tipTxt3
	 * when it is false, and hides the rest. Texts beyond that cap are dropped; for example, five
	 * texts with notetext false show only the first four. Every branch sets the visibility of all
	 * four views, so a recycled row keeps no stale lines.
	 */
	private void setListItemView(TxtItemHolder holder,List<String> tipTxt,boolean notetext){
		int noteTxtCount = tipTxt.size();
		if(noteTxtCount >= 0){
			if(notetext){
				switch (noteTxtCount) {
				case 0:

					holder.tipTxt0.setVisibility(View.GONE);
					holder.tipTxt1.setVisibility(View.GONE);
					holder.tipTxt2.setVisibility(View.GONE);
					holder.tipTxt3.setVisibility(View.GONE);
					break;
				case 1:
					holder.tipTxt0.setVisibility(View.VISIBLE);
					holder.tipTxt0.setText(tipTxt.get(0));
					holder.tipTxt1.setVisibility(View.GONE);
					holder.tipTxt2.setVisibility(View.GONE);
					holder.tipTxt3.setVisibility(View.GONE);
					break;
				case 2:
					holder.tipTxt0.setVisibility(View.VISIBLE);
					holder.tipTxt0.setText(tipTxt.get(0));
					holder.tipTxt1.setVisibility(View.VISIBLE);
					holder.tipTxt1.setText(tipTxt.get(1));
					holder.tipTxt2.setVisibility(View.GONE);
					holder.tipTxt3.setVisibility(View.GONE);
					break;
				default:
					holder.tipTxt0.setVisibility(View.VISIBLE);
					holder.tipTxt0.setText(tipTxt.get(0));
					holder.tipTxt1.setVisibility(View.VISIBLE);
					holder.tipTxt1.setText(tipTxt.get(1));
					holder.tipTxt2.setVisibility(View.VISIBLE);
					holder.tipTxt2.setText(tipTxt.get(2));
					holder.tipTxt3.setVisibility(View.GONE);
					break;
				}
			}else{

				switch (noteTxtCount) {
				case 0:
					holder.tipTxt0.setVisibility(View.GONE);
					holder.tipTxt1.setVisibility(View.GONE);
					holder.tipTxt2.setVisibility(View.GONE);
					holder.tipTxt3.setVisibility(View.GONE);
					break;
				case 1:
					holder.tipTxt0.setVisibility(View.VISIBLE);
					holder.tipTxt0.setText(tipTxt.get(0));
					holder.tipTxt1.setVisibility(View.GONE);
					holder.tipTxt2.setVisibility(View.GONE);
					holder.tipTxt3.setVisibility(View.GONE);
					break;
				case 2:
					holder.tipTxt0.setVisibility(View.VISIBLE);
					holder.tipTxt0.setText(tipTxt.get(0));
					holder.tipTxt1.setVisibility(View.VISIBLE);
					holder.tipTxt1.setText(tipTxt.get(1));
					holder.tipTxt2.setVisibility(View.GONE);
					holder.tipTxt3.setVisibility(View.GONE);
					break;
				case 3:
					holder.tipTxt0.setVisibility(View.VISIBLE);
					holder.tipTxt0.setText(tipTxt.get(0));
					holder.tipTxt1.setVisibility(View.VISIBLE);
					holder.tipTxt1.setText(tipTxt.get(1));
					holder.tipTxt2.setVisibility(View.VISIBLE);
					holder.tipTxt2.setText(tipTxt.get(2));
					holder.tipTxt3.setVisibility(View.GONE);
					break;
				default:
					holder.tipTxt0.setVisibility(View.VISIBLE);
					holder.tipTxt0.setText(tipTxt.get(0));
					holder.tipTxt1.setVisibility(View.VISIBLE);
					holder.tipTxt1.setText(tipTxt.get(1));
					holder.tipTxt2.setVisibility(View.VISIBLE);
					holder.tipTxt2.setText(tipTxt.get(2));
					holder.tipTxt3.setVisibility(View.VISIBLE);
					holder.tipTxt3.setText(tipTxt.get(3));
					break;
				}
			
			}
		}		
	}
	/**
	 * Keeps only entries whose noteType is 1 or 2 and prefixes each with its 1-based position in
	 * the whole list, so numbering skips the filtered entries. For example, types 1, 3, 2 with
	 * texts a, b, c give 1.a and 3.c. An empty input gives an empty list.
	 */
	private List<String> getTipTxt(List<HighLightInfo> listNotes){
		List<String> txtList = new ArrayList<String>();
		txtList.clear();
		for(int i = 0;i < listNotes.size();i++){
			HighLightInfo hl = listNotes.get(i);
			// 只收集类型为1或2的笔记文字，带序号
			if(hl.noteType == 1 || hl.noteType == 2){
				txtList.add((i+1) +"."+hl.tipText);
			}
		}
		return txtList;
	}
}
