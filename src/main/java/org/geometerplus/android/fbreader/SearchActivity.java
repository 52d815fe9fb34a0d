/*
 * Shows a full-text search screen over the open book. The typed pattern is searched by the shared
 * reader's text view inside a UIUtil.wait task, and the resulting marks fill a list whose rows
 * show a chapter title, a highlighted excerpt and a page number. searchList holds the marks the
 * adapter reads, and it is replaced and redrawn only inside runOnUiThread. Tapping a row closes
 * the screen, moves the reader to that mark and runs the text search popup; cancel closes the
 * screen and clears the find results.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.android.util.UIMessageUtil;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.model.ZLTextParagraph;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 搜索界面
 */
public class SearchActivity extends Activity {
	private EditText  searchContent;
	private TextView  cancel ;
	private TextView  searchReault ;
	private ListView  searchListView ;
	
	/**
	 * The running application instance, fetched once when the activity object is built and cast to
	 * FBReaderApp.
	 */
	private final FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
	/**
	 * Starts empty, so the adapter reports zero rows until a search succeeds; search then swaps in
	 * the model's own mark list rather than copying into this one.
	 */
	private List<ZLTextMark> searchList = new ArrayList<ZLTextMark>(); 
	private BaseAdapter       myAdapter ;

	/**
	 * Hides the soft keyboard tied to the search box; it is called before searching and before
	 * closing.
	 */
	private void clearInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
	}
	
	/**
	 * 获取目录标题
	 */
	public String getZlTextMarkTitle(ZLTextMark mark) {
		// Picks the last table-of-contents entry whose paragraph index is not past the mark's. The
		// tree is walked in order and the loop stops at the first entry beyond the mark, so
		// entries must come in paragraph order. With entries at paragraphs 0, 40 and 90, a mark in
		// paragraph 57 gets the title of the entry at 40. Entries without a reference are skipped,
		// and an empty string is returned when no entry qualifies.
		final int page = mark.ParagraphIndex;
		TOCTree content = null;
		for (TOCTree treeitem : fbreader.Model.TOCTree) {
			final TOCTree.Reference reference = treeitem.getReference();
			if (reference == null) {
				continue;
			} else if (reference.ParagraphIndex > page) {
				break;
			}
			content = treeitem;
		}
		return content == null ? "" : content.getText();
	}
	
	/**
	 * 获取搜索内容
	 */
	private String getZlTextMarkContent(ZLTextMark mark) {
		StringBuilder builder = new StringBuilder();
		int  paragraphIndex = mark.ParagraphIndex;
		ZLTextModel model = fbreader.getTextView().getModel();
		final ZLTextParagraph paragraph = model.getParagraph(paragraphIndex);
		ZLTextParagraph.EntryIterator iterator = paragraph.iterator();
		// Each text entry of the paragraph is appended using the same window, because the break at
		// the end of the case leaves only the switch; other entry types add nothing.
		while (iterator.next()) {
			switch (iterator.getType()) {
			case ZLTextParagraph.Entry.TEXT:
				   char[] data = iterator.getTextData();
				   int start = iterator.getTextOffset();
				   // Despite its name, end holds the entry's length, so the loop bound start + end
				   // is one past the entry's last character.
				   int end = iterator.getTextLength();
				   int index = start;
		        // Keeps up to ten characters of context before the match. With Offset 25 and
		        // Length 3, copying starts at position 15 from the entry start, the opening font
		        // tag follows character 24 and the closing tag follows character 27, so characters
		        // 25 to 27 show green. An Offset under 10 copies from the entry start.
		        if (mark.Offset >= 10) {
		          	index += mark.Offset - 10;
		          }
		          while (index < start + end) {
		          	builder.append(data[index]);
		            if (index == (start + mark.Offset - 1)) {
			        	builder.append("<font color='#00EA15'>");
			        }
			        if (index == (start + mark.Offset + mark.Length - 1)) {
			        	builder.append("</font>");
			        }
		        	index++;
		        }
		     break;
			}
			
		}
		return builder.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.search_listview);
		
		searchContent = (EditText) findViewById(R.id.search_edit);
		cancel        = (TextView) findViewById(R.id.cancel);
		searchReault  = (TextView) findViewById(R.id.search_result);
		searchListView= (ListView) findViewById(R.id.search_result_listview);
		
		searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        
			@Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Reacts to the keyboard's search action or to an Enter key event; anything else
	            // returns false so the edit box handles it as usual.
	            if (actionId != EditorInfo.IME_ACTION_SEARCH &&
	                (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
	                return false;
	            }
	            // The key-up half of an Enter press is consumed without searching, so one press
	            // runs one search.
	            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
	                return true;
	            }
	            clearInputMethod();
	            search();
	            return true;
            }

        });
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden and the activity finished, and then the find results in
				// the reader's text view are cleared so no highlights remain after leaving.
				clearInputMethod();
				finish();
				((FBReaderApp)FBReaderApp.Instance()).getTextView().clearFindResults();
			}
		});
		
		myAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return searchList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int pos) {
				return 0;
			}

			@Override
			   public View getView(int pos, View row, ViewGroup parent) {
			        ZLTextMark mark = searchList.get(pos);
			        final ViewHolder viewHolder;
			        // Rows are recycled: a new row is inflated, and its three text views cached in
			        // a ViewHolder tag, only when no old row is passed in.
			        if (row == null) {
			            row = LayoutInflater.from(SearchActivity.this).inflate(R.layout.textmark_item_view, null);
			            viewHolder = new ViewHolder();
			            viewHolder.chapter = (TextView) row.findViewById(R.id.chapter);
			            viewHolder.content = (TextView) row.findViewById(R.id.content);
			            viewHolder.pageNumber = (TextView) row.findViewById(R.id.page_number);
			            row.setTag(viewHolder);
			        } else {
			            viewHolder = (ViewHolder) row.getTag();
			        }
			        
			        // The page number is filled only when the current view reports a nonzero page
			        // total. Its text is the value under key -1 in the map that ZLView.get returns
			        // for the mark's paragraph, or empty when there is no map.
			        if(fbreader.getCurrentView().totalPageNumber!=0){
			        	HashMap paraProgressMap = ZLView.get(mark.ParagraphIndex);
			        	String curPageStr = paraProgressMap!=null?"" + paraProgressMap.get(Integer.valueOf(-1)):"";
			        	viewHolder.pageNumber.setText(curPageStr);
			        }
			        
			        viewHolder.chapter.setText(getZlTextMarkTitle(mark));
			        viewHolder.content.setText(Html.fromHtml(getZlTextMarkContent(mark)));
			        return row;
			    }

		};
		searchListView.setAdapter(myAdapter);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The activity finishes first, then the reader jumps to the tapped mark and the
				// text search popup is run.
				SearchActivity.this.finish();
				((FBReaderApp) FBReaderApp.Instance()).getTextView().gotoMark(searchList.get(position));
				((TextSearchPopup) ZLApplication.Instance().getPopupById("TextSearchPopup")).runTextSearch();
			}
		});
	}
	
	/**
	 * 执行搜索
	 */
	protected void search() {
		// An empty pattern shows a prompt and returns before any search starts.
		final String pattern = searchContent.getText().toString();
		if(pattern==null || pattern.isEmpty()){
			UIMessageUtil.showMessageText(this, "请输入搜索内容");
			return;
		}
		// The pattern is first saved in the text search option, and the view's search returns a
		// count in which zero means no match. Results are handed back through runOnUiThread,
		// because the list and the adapter are touched only there.
		UIUtil.wait("search", new Runnable() {
			public void run() {
				final FBReaderApp fbReader = (FBReaderApp) FBReaderApp.Instance();
				fbReader.MiscOptions.TextSearchPattern.setValue(pattern);
				final boolean found = fbReader.getTextView().search(pattern, true, false, false, false) != 0;
				if (found) {
					SearchActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							// The model's marks replace searchList, and then update refreshes the
							// count label and the list.
							searchList = fbReader.getTextView().getModel().getMarks();
							update();
						}
					});
				} else {
					SearchActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							UIMessageUtil.showErrorMessage(SearchActivity.this, "textNotFound");
						}
					});
				}
			}
		}, this);
	}
	
	/**
	 * Changes views and notifies the adapter, so it is called only from the UI thread after
	 * searchList is replaced.
	 */
	private void update(){
		searchReault.setText("已找到"+searchList.size()+"条结果");
		myAdapter.notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView chapter;
        TextView content;
        TextView pageNumber;
    }
}
