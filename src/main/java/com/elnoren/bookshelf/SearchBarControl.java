/*
 * Drives a search bar inside a given root view, made of a keyword field, a search button and a
 * history list looked up by resource name. The bar starts hidden and is shown or hidden together
 * with the soft keyboard. The button, the keyboard's done/go/search actions and taps on history
 * rows all lead to performSearch, which tells the SearchActionListener and then moves the trimmed
 * keyword to the newest history slot. The back key is consumed while the field has focus, and its
 * key-up is passed on to the listener's onBackPress.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.elnoren.core.util.ValueUtils;
import com.elnoren.core.util.ViewUtil;

import java.util.List;

public class SearchBarControl {
	private Context context;
	private View rootView;
	private TextView keywordInput;
	private Button searchButton;
	private ListView historyList;
	private ArrayAdapter<String> historyAdapter;
	private InputMethodManager inputMethodManager;
	private SearchActionListener listener;
	
	SearchBarControl(View root, List<String> histories) {
		this.context = root.getContext();
		this.rootView = root;
		// bindViews fills keywordInput, searchButton and historyList, so it must run before any
		// listener or adapter is attached to them.
		bindViews();
		ActionListener actionListener = new ActionListener();
		searchButton.setOnClickListener(actionListener);
		keywordInput.setOnEditorActionListener(actionListener);
		keywordInput.setOnKeyListener(actionListener);
		// The adapter works on the histories list it is given, so addHistory's remove and add
		// change that list; it must therefore allow changes.
		historyAdapter = new MMAdapter(root.getContext(), 
			ResourceUtil.getResId(context, "id", "text"), histories);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through MMAdapter.getItem, so the position is read in
				// reversed order and returns the keyword the row actually shows.
				String key = (String) historyList.getItemAtPosition(position);
				keywordInput.setText(key);
				performSearch(key);
			}
		});
		// The bar starts hidden; setSearchVisible(true) is what first shows it.
		root.setVisibility(View.GONE);
		inputMethodManager = (InputMethodManager)
				root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	void setSearchVisible(boolean visible) {
		// When hiding, focus is cleared before the keyboard is dismissed with the field's window
		// token; when showing, the root is made visible first because a gone view cannot take
		// focus.
		if (!visible) {
			keywordInput.clearFocus();
			rootView.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(
					keywordInput.getWindowToken(), 0);
		} else {
			rootView.setVisibility(View.VISIBLE); 
			keywordInput.requestFocus();
			inputMethodManager.showSoftInput(keywordInput, 0);
		}
	}
	
	public boolean isShowing() {
		return rootView.getVisibility() == View.VISIBLE;
	}
	
    private void bindViews() {
		keywordInput = (TextView) ViewUtil.findView(rootView, ResourceUtil.getResId(context, "id", "keyword"));
		searchButton = (Button) ViewUtil.findView(rootView, ResourceUtil.getResId(context, "id", "action"));
		historyList = (ListView) ViewUtil.findView(rootView, ResourceUtil.getResId(context, "id", "histroy"));
	}
    
    private void performSearch(String key) {
		// The listener gets the key exactly as typed, while history stores the trimmed form;
		// without a listener a search only updates history.
		if (listener != null) {
			listener.doAction(this, key);
		}
		addHistory(key.trim());
	}

    /**
     * Removing before adding keeps each keyword once and moves a repeat to the end: with history
     * [a, b], searching "a" gives [b, a], which MMAdapter shows as a, b.
     */
    private void addHistory(String key) { //key已经trim了
    	historyAdapter.remove(key);
		historyAdapter.add(key);
	}
    
    
    final class ActionListener implements View.OnClickListener, 
    		View.OnKeyListener, TextView.OnEditorActionListener {
		@Override
		public void onClick(View v) {
			String key = keywordInput.getText().toString();
			// Empty input is ignored, so neither the listener nor history sees it.
			if(ValueUtils.isEmpty(key)){
				return;
			}
			performSearch(key);
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only these three IME actions run a search, and returning true consumes them; any
			// other action goes on to default handling.
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_GO
					|| actionId == EditorInfo.IME_ACTION_SEARCH) {
				onClick(v);
				return true;
			}
			return false;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Both the down and up events of the back key are consumed, but the listener is called
			// only on ACTION_UP, so it fires once per press.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(listener != null && event.getAction() == KeyEvent.ACTION_UP){
                	listener.onBackPress(SearchBarControl.this);
                }
				return true;
			}
			return false;
		}
	}
    
    
    /**
     * Reverses the adapter's order so the most recently added keyword shows at the top.
     */
    class MMAdapter extends ArrayAdapter<String> {
		public MMAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			// The row layout is found by name, and textViewResourceId picks the TextView inside it
			// that shows each keyword.
			super(context, ResourceUtil.getResId(context, "layout", "cloud_search_history"), textViewResourceId, objects);
		}

		// Newest entries are shown first
		@Override
		public String getItem(int position) {
			// With three entries, display position 0 maps to index 2, the last keyword added.
			int newPosition = getCount() - 1 - position;
			return super.getItem(newPosition);
		}
	}
    
    
    
    public void setListener(SearchActionListener listener) {
		this.listener = listener;
	}
    
    public interface SearchActionListener {
    	void doAction(SearchBarControl control, String key);
    	
    	void onBackPress(SearchBarControl control);
	}

}
