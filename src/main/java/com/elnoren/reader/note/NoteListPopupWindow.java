/*
 * Shows a popup that lists a book's notes one row per page, draws a thumbnail for each row on a
 * worker thread, and lets the user jump to a page, delete one entry or all, toggle sharing and
 * browse other users' notes. Loading takes one of two paths chosen by readType: for readType 51, 2
 * or 100 it merges page-level records from noteManager with text highlights from noteStore into
 * txtNotes; otherwise it lists zoomNotes alone. Each load stops and joins the previous
 * NoteThumbnailThread, rebuilds the lists and adapter, then starts a new thread that stores a
 * "bitmap" in each map and posts REFRESH_NOTELIST so the adapter redraws. User actions go to the
 * owner as numbered messages on uiHandler, or through messageListener for the show/hide toggle.
 * Setters such as setReadType, setReadMode, setNoteStore and setCurrentUser only take effect at
 * the next show2 or tab click.
 */
package com.elnoren.reader.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.elnoren.reader.MessageListener;
import com.elnoren.reader.PopupHelper;
import com.elnoren.reader.document.HighLightInfo;
import com.elnoren.reader.xml.NoteStore;
import com.elnoren.reader.xml.NoteXmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteListPopupWindow {

	private Context context;
	/**
	 * Receives the owner messages: what 0 with arg1 1 or 0 for the share box, 1 with arg1 pageType
	 * and arg2 pageNum for a tapped row, 2 with a user name, 3 for the own-notes tab, and 4 with
	 * selectedUser for refresh.
	 */
	private Handler uiHandler;
	/**
	 * Supplies page-level records through collectPages and is the target of removePage and
	 * clearAllPages.
	 */
	private NoteXmlParser noteManager;
	/**
	 * Read only on the text path; loadTxtNotes does nothing while it or noteManager is null.
	 */
	private NoteStore noteStore;
	/**
	 * One map per page, sorted by pageType then pageNum; the same map objects can also sit in
	 * txtNotes after mergeNotes.
	 */
	private List<Map<String, Object>> zoomNotes;
	/**
	 * Merged list shown on the text path; positions in the list view index straight into it.
	 */
	private List<Map<String, Object>> txtNotes;
	private View contentView;
	private ListView noteListView;
	private ListView userListView;
	private BookNoteAdapter bookNoteAdapter;
	private BookNoteTxtAdapter txtNoteAdapter;
	private SharedUsersAdapter userAdapter;
	/**
	 * Backing list of userAdapter, filled by parseUsers without the current user's name.
	 */
	private ArrayList<String> userNames;
	/**
	 * Set by tapping a user row and kept across tab switches and later shows.
	 */
	private String selectedUser;
	private NoteThumbnailThread drawThread;
	private Button deleteAllButton;
	private Button refreshButton;
	private Button othersNoteButton;
	private Button myNoteButton;
	private CheckBox shareCheckBox;
	private TextView shareTextView;

	private NoteListHandler noteHandler; // handler用于笔记内容刷新
	private int currentTab; // 0代表自己笔记，1代表别人笔记

	private boolean dirty = false;

	/**
	 * The values 51, 2 and 100 select the text path in loadNotes, deleteNote, the row click
	 * listener and NoteListHandler.
	 */
	private int readType;

	/**
	 * A value of 1 selects the night drawables and colors; any other value selects the day set.
	 */
	private int readMode = 0;

	/**
	 * Chooses the toggle button's label; flipped by viewToggleListener and reset by
	 * setNoteVisible.
	 */
	private boolean noteVisible = true;

	private String currentUser;

	private TextView titleText;
	private TextView shareLabel;
	/**
	 * Created on the first show2 and reused after that.
	 */
	private PopupHelper popupHelper;
	/**
	 * Optional; when set, text-path deletes are repeated on it.
	 */
	private PdfNoteView pdfNoteView;
	private LinearLayout listLayout;
	private Button viewToggleButton;
	/**
	 * Must be set before the toggle button is pressed, since the toggle calls it directly.
	 */
	private MessageListener messageListener;

	public NoteListPopupWindow(Context context, Handler handler,
			NoteXmlParser noteManager) {
		// initViews must run before every listener registration below, because they dereference
		// the views it looks up; noteHandler uses the Looper of the constructing thread.
		super();
		this.context = context;
		this.uiHandler = handler;
		this.noteManager = noteManager;
		currentTab = 0;
		initViews();
		noteHandler = new NoteListHandler();
		noteListView.setOnItemClickListener(new NoteListViewItemListener());
		noteListView
				.setOnItemLongClickListener(new NoteListViewItemLongListener());

		bindListeners();

		shareCheckBox.setOnCheckedChangeListener(shareCheckedListener);
		// userNames is created here and handed to the adapter, so parseUsers can refill it in
		// place and only needs notifyDataSetChanged.
		userNames = new ArrayList<String>();
		userAdapter = new SharedUsersAdapter(context, ResourceUtil.getResourceId(context,
				"layout", "note_user_list_item"), userNames);
		userListView.setAdapter(userAdapter);

		userListView.setOnItemClickListener(new UserListOnItemClickListener());
	}

	private void bindListeners() {
		// Deleting all passes id -1, which deleteNote treats as a request to clear every note;
		// with both lists null or empty no dialog opens.
		deleteAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((zoomNotes != null && zoomNotes.size() > 0)
						|| (txtNotes != null && txtNotes.size() > 0)) {
					createDeleteDialog(
							context.getString(ResourceUtil.getResourceId(context, "string",
									"note_sure_to_delete_all")), -1).show();
				}
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// selectedUser may still be null here if no user row was tapped yet.
				uiHandler.obtainMessage(4, selectedUser)
						.sendToTarget();
			}
		});

		myNoteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to the own-notes tab hides the user list and refresh button; the share
				// controls appear only for a non-empty currentUser that is not "unRegister".
				currentTab = 0;
				userListView.setVisibility(View.GONE);
				refreshButton.setVisibility(View.GONE);
				deleteAllButton.setVisibility(View.VISIBLE);
				// 如果未登录，或者是非法用户名，则不显示share按钮
				if (currentUser != null && currentUser.length() > 0
						&& !currentUser.equalsIgnoreCase("unRegister")) {
					setShareVisibility(View.VISIBLE);
				} else {
					setShareVisibility(View.GONE);
				}
				if (readMode == 1) {
					othersNoteButton
							.setBackgroundResource(ResourceUtil.getResourceId(context,
									"drawable", "btn_right_normal_night"));
					myNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
							"drawable", "btn_left_press_night"));
				} else {
					othersNoteButton.setBackgroundResource(ResourceUtil.getResourceId(
							context, "drawable", "btn_right_normal"));
					myNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
							"drawable", "btn_left_press"));
				}
				// The tab only asks the owner to reload through code 3; no list is rebuilt here.
				uiHandler.obtainMessage(3).sendToTarget();
			}
		});

		othersNoteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentTab = 1;
				userListView.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.VISIBLE);
				deleteAllButton.setVisibility(View.GONE);
				setShareVisibility(View.GONE);

				if (readMode == 1) {
					myNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
							"drawable", "btn_left_normal_night"));
					othersNoteButton.setBackgroundResource(ResourceUtil.getResourceId(
							context, "drawable", "btn_right_press_night"));
				} else {
					myNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
							"drawable", "btn_left_normal"));
					othersNoteButton.setBackgroundResource(ResourceUtil.getResourceId(
							context, "drawable", "btn_right_press"));
				}
				
				// clearNotes joins the worker and empties the list objects the adapters still hold
				// before dropping the fields, so the visible list goes blank.
				clearNotes();
				// With a user already chosen, asks the owner for that user's notes with code 2 and
				// restores the row highlight; otherwise only repaints the emptied list.
				if (selectedUser != null) {
					uiHandler.obtainMessage(2,
							selectedUser).sendToTarget();
					highlightSelectedUser();
				} else {
					if (readType != 51
							&& readType != 2
							&& readType != 100) {
						if (zoomNotes != null) {
							zoomNotes.clear();
						}
					} else {
						if (zoomNotes != null) {
							zoomNotes.clear();
						}
						if (txtNotes != null) {
							txtNotes.clear();
						}
					}
					noteHandler.obtainMessage(NoteListHandler.REFRESH_NOTELIST)
							.sendToTarget();
				}
			}
		});
		viewToggleButton.setOnClickListener(viewToggleListener);
	}

	/**
	 * 高亮当前选中的用户
	 */
	private void highlightSelectedUser() {
		// The child view index plus the first visible position is used as an index into userNames.
		for (int i = 0; i < userListView.getChildCount(); i++) {
			// Rows are painted with the same selected and unselected colors that
			// UserListOnItemClickListener uses, so both paths leave the same look.
			if (userNames.get(userListView.getFirstVisiblePosition() + i).equals(selectedUser)) {
				if (readMode == 1) {
					userListView.getChildAt(i).setBackgroundColor(
							Color.rgb(71, 71, 71));
				} else {
					userListView.getChildAt(i).setBackgroundColor(
							Color.WHITE);
				}
			} else {
				if (readMode == 1) {
					userListView.getChildAt(i).setBackgroundColor(
							Color.argb(255, 51, 51, 51));
				} else {
					userListView.getChildAt(i).setBackgroundColor(
							Color.argb(255, 243, 243, 238));
				}
			}
		}
	}

	public void setShareChecked(boolean checked) {
		// CompoundButton calls shareCheckedListener when the state really changes, so this setter
		// also sends code 0 to uiHandler.
		if (shareCheckBox != null)
			shareCheckBox.setChecked(checked);
	}

	/**
	 * Flips noteVisible, sets the label to the next action, and sends what 1 to messageListener
	 * synchronously, with arg1 0 to hide and 1 to show.
	 */
	private View.OnClickListener viewToggleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(noteVisible) {
				noteVisible = false;
				viewToggleButton.setText(ResourceUtil.getResourceId(context, "string","view_note"));
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = 0;
				messageListener.onMessage(msg);
			} else {
				noteVisible = true;
				viewToggleButton.setText(ResourceUtil.getResourceId(context, "string","hide_note"));
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = 1;
				messageListener.onMessage(msg);
			}
		}
	};
	
	/**
	 * Forwards the share box state as code 0, with arg1 1 when checked and 0 when unchecked.
	 */
	private CompoundButton.OnCheckedChangeListener shareCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				uiHandler.obtainMessage(0, 1, 0)
						.sendToTarget();
			} else {
				uiHandler.obtainMessage(0, 0, 0)
						.sendToTarget();
			}
		}
	};

	/**
	 * Runs on the thread that built this popup, so adapter refreshes posted by the worker thread
	 * happen there rather than on the worker; the adapter is chosen by readType.
	 */
	class NoteListHandler extends Handler {

		public static final int REFRESH_NOTELIST = 0;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_NOTELIST:
				if (readType == 51
						|| readType == 2
						|| readType == 100) {
					if (txtNoteAdapter != null)
						txtNoteAdapter.notifyDataSetChanged();
				} else {
					if (bookNoteAdapter != null)
						bookNoteAdapter.notifyDataSetChanged();
				}
			default:
				break;
			}
		}
	}

	protected void initViews() {
		// Every view is found by resource name through ResourceUtil; shareTextView and shareLabel
		// look up the same id and so hold the same view.
		contentView = LayoutInflater.from(context).inflate(
				ResourceUtil
						.getResourceId(this.context, "layout", "book_note_list_popup"),
				null);

		noteListView = (ListView) this.contentView.findViewById(ResourceUtil
				.getResourceId(this.context, "id", "note_list_lv_list"));

		userListView = (ListView) this.contentView.findViewById(ResourceUtil
				.getResourceId(this.context, "id", "note_list_lv_users"));

		deleteAllButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "btn_delete_all_note"));

		refreshButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "btn_note_refresh"));

		othersNoteButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "btnOthersNote"));

		myNoteButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "btnMyNote"));

		shareCheckBox = (CheckBox) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "cbShareMyNote"));

		shareTextView = (TextView) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "tvShareMyNote"));

		titleText = (TextView) contentView.findViewById(ResourceUtil.getResourceId(context,
				"id", "note_list_tv_title"));

		shareLabel = (TextView) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "tvShareMyNote"));

		listLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "note_list_ll_list"));

		viewToggleButton = (Button) contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "btn_view_hide_note"));
	}

	public void show2(View btnNote) {

		// The popup is built once, anchored to the first btnNote passed in; its dismiss listener
		// only flags the worker to stop and does not wait for it.
		if (popupHelper == null) {
			popupHelper = new PopupHelper(btnNote, contentView);
			popupHelper.setAnimationStyle(1);
			popupHelper.setOffset(20);
			popupHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (drawThread != null) {
						drawThread.stopRunning();
					}
				}
			});
		}
		// Notes are reloaded on every show, so the list reflects the stores at that moment.
		loadNotes();
		// On the other-users tab with no user chosen, the own notes just loaded are cleared again
		// so the list stays empty until a user is picked.
		if (currentTab == 1) {
			if (selectedUser == null || selectedUser.length() <= 0)
				clearNotes();
		}
		// The theme is applied after loading so the new adapter gets readMode as well.
		userAdapter.setReadMode(readMode);
		updateTheme();
		popupHelper.setReadMode(readMode);
		popupHelper.show();
	}

	/**
	 * Update theme
	 */
	private void updateTheme() {
		// The label names the action the toggle will take: hide while notes are visible, view
		// while hidden.
		if (noteVisible) {
			viewToggleButton.setText(ResourceUtil.getResourceId(context, "string","hide_note"));
		} else {
			viewToggleButton.setText(ResourceUtil.getResourceId(context, "string","view_note"));
		}
		// Tab backgrounds follow currentTab so the active tab stays pressed after a theme change;
		// a currentTab other than 0 or 1 leaves them as they were.
		if (readMode == 1) {
			int textColor = context.getResources()
					.getColor(ResourceUtil.getResourceId(context, "color","night_mode_text_color"));
			titleText.setTextColor(textColor);
			shareLabel.setTextColor(textColor);
			userListView.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "shape_bg_listview_night"));
			listLayout.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "epub_lum_back_nightmode"));
			deleteAllButton.setTextColor(textColor);
			deleteAllButton.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "popup_btn_night"));
			refreshButton.setTextColor(textColor);
			refreshButton.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "popup_btn_night"));
			myNoteButton.setTextColor(textColor);
			othersNoteButton.setTextColor(textColor);
			viewToggleButton.setTextColor(textColor);
			viewToggleButton.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "popup_btn_night"));
			if (currentTab == 0) {
				othersNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
						"drawable", "btn_right_normal_night"));
				myNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
						"drawable", "btn_left_press_night"));
			} else if (currentTab == 1) {
				othersNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
						"drawable", "btn_right_press_night"));
				myNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
						"drawable", "btn_left_normal_night"));
			}
		} else {
			int textColor = context.getResources()
					.getColor(ResourceUtil.getResourceId(context, "color","read_set_text_color"));
			titleText.setTextColor(textColor);
			shareLabel.setTextColor(textColor);
			userListView.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "shape_bg_listview"));
			listLayout.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "epub_lum_back"));
			deleteAllButton.setTextColor(textColor);
			deleteAllButton.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "popup_btn"));
			refreshButton.setTextColor(textColor);
			refreshButton.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "popup_btn"));
			myNoteButton.setTextColor(textColor);
			othersNoteButton.setTextColor(textColor);
			viewToggleButton.setTextColor(textColor);
			viewToggleButton.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable", "popup_btn"));
			if (currentTab == 0) {
				othersNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
						"drawable", "btn_right_normal"));
				myNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
						"drawable", "btn_left_press"));
			} else if (currentTab == 1) {
				othersNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
						"drawable", "btn_right_press"));
				myNoteButton.setBackgroundResource(ResourceUtil.getResourceId(context,
						"drawable", "btn_left_normal"));
			}
		}
	}

	private void clearNotes() {
		// The worker must be stopped and joined first; otherwise it could index into a list that
		// is being emptied.
		stopDrawThread();
		if (zoomNotes != null) {
			zoomNotes.clear();
			zoomNotes = null;
		}
		if (txtNotes != null) {
			txtNotes.clear();
			txtNotes = null;
		}
	}

	private void stopDrawThread() {
		if (drawThread != null) {
			// The flag is checked only between pages, so join waits at most for the page being
			// drawn; it blocks the calling thread meanwhile.
			drawThread.stopRunning();
			try {
				drawThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt status so callers further up can still see it.
				Thread.currentThread().interrupt();
			}
		}
	}

	public void loadNotes() {
		if (readType == 51
				|| readType == 2
				|| readType == 100) {
			loadTxtNotes();
		} else {
			loadBookNotes();
		}
	}

	public void loadTxtNotes() {
		// Both lists are dropped and rebuilt from the stores on every call, after the old worker
		// has finished.
		if (noteStore != null && noteManager != null) {

			stopDrawThread();
			if (zoomNotes != null) {
				zoomNotes.clear();
				zoomNotes = null;
			}
			if (txtNotes != null) {
				txtNotes.clear();
				txtNotes = null;
			}
			zoomNotes = new ArrayList<Map<String, Object>>();
			Comparator pagetypeCompartor = new PageTypeComparator();
			// zoomNotes must be filled here because mergeNotes reads the field rather than a
			// parameter.
			noteManager.collectPages(zoomNotes, null);
			Collections.sort(zoomNotes, pagetypeCompartor);
			List<Map<String, Object>> temp = noteStore.getNotes();
			Comparator pagenumCompartor = new PageNumComparator();
			// Text notes are put in ascending page order so the merge can walk both lists side by
			// side.
			if (temp != null)
				Collections.sort(temp, pagenumCompartor);
			txtNotes = mergeNotes(temp);
			txtNoteAdapter = new BookNoteTxtAdapter(context, txtNotes);
			txtNoteAdapter.setReadMode(readMode);

			noteListView.setAdapter(txtNoteAdapter);
			// What 0 is REFRESH_NOTELIST, so the rows appear at once and their thumbnails fill in
			// as the worker posts.
			noteHandler.sendEmptyMessage(0);
			// The worker gets the merged list, so bitmaps land in the maps the adapter shows,
			// including reused zoom maps.
			drawThread = new NoteThumbnailThread(txtNotes, noteHandler);
			drawThread.start();
		}
	}

	public void loadBookNotes() {
		// Only zoomNotes is rebuilt on this path; txtNotes is left untouched.
		if (noteManager != null) {
			stopDrawThread();

			if (zoomNotes != null) {
				zoomNotes.clear();
				zoomNotes = null;
			}
			zoomNotes = new ArrayList<Map<String, Object>>();
			Comparator comp = new PageTypeComparator();
			noteManager.collectPages(zoomNotes, noteHandler);
			Collections.sort(zoomNotes, comp);
			bookNoteAdapter = new BookNoteAdapter(context, zoomNotes,
					ResourceUtil.getResourceId(this.context, "layout", "book_note_list_item"));
			bookNoteAdapter.setReadMode(readMode);
			noteListView.setAdapter(bookNoteAdapter);

			// What 0 is REFRESH_NOTELIST, so the list shows before any thumbnail is ready.
			noteHandler.sendEmptyMessage(0);

			drawThread = new NoteThumbnailThread(zoomNotes, noteHandler);
			drawThread.start();
		}
	}

	/**
	 * Merges page records and text notes into one list by numeric pageNum, reusing and changing
	 * the map objects instead of copying them. txtNote marks entries that carry text highlights
	 * and haszoomimg is set false on text-only entries. Example: zoom pages [2, 5] and text pages
	 * [2, 3, 7] give 2 (zoom map with the text t_HIGH, txtNote true), 3 (text), 5 (zoom, txtNote
	 * false), 7 (text). A null list on either side, or two empty lists, gives an empty result.
	 */
	public List<Map<String, Object>> mergeNotes(List<Map<String, Object>> txts) {
		List<Map<String, Object>> zooms = zoomNotes;
		List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
		if (zooms == null || txts == null) {
			return tmp;
		}
		if (zooms.size() == 0 && txts.size() > 0) {
			for (Map<String, Object> obj : txts) {
				obj.put("haszoomimg", false);
				obj.put("txtNote", true);
				tmp.add(obj);
			}
			return tmp;
		}
		if (zooms.size() > 0 && txts.size() == 0) {
			for (Map<String, Object> obj : zooms) {
				obj.put("txtNote", false);
				tmp.add(obj);
			}
			return tmp;
		}
		if (zooms.size() > 0 && txts.size() > 0) {
			// Two-pointer walk: each pass takes one entry, or one from each side on a page match,
			// until both lists are used up.
			int i = 0, j = 0;
			while (i < zooms.size() || j < txts.size()) {

				Map<String, Object> zoomObj;
				Map<String, Object> txtObj;
				if (i < zooms.size())
					zoomObj = zooms.get(i);
				else
					zoomObj = null;
				if (j < txts.size())
					txtObj = txts.get(j);
				else
					txtObj = null;

				if (zoomObj != null && txtObj != null) {
					// pageNum is read with toString, so a String or an Integer value both parse
					// here.
					int zoomPageNum = Integer.parseInt(zoomObj.get("pageNum")
							.toString());
					int txtPageNum = Integer.parseInt(txtObj.get("pageNum")
							.toString());
					if (zoomPageNum == txtPageNum) {
						// On equal pages the text map's highlights move onto the zoom map and the
						// text map itself is not added.
						zoomObj.put("t_HIGH", txtObj.get("t_HIGH"));
						zoomObj.put("txtNote", true);
						tmp.add(zoomObj);
						i++;
						j++;

					} else if (zoomPageNum > txtPageNum) {
						txtObj.put("haszoomimg", false);
						txtObj.put("txtNote", true);
						tmp.add(txtObj);
						j++;
					} else {
						zoomObj.put("txtNote", false);
						tmp.add(zoomObj);
						i++;
					}

				} else if (zoomObj == null && txtObj != null) {
					txtObj.put("haszoomimg", false);
					txtObj.put("txtNote", true);
					tmp.add(txtObj);
					j++;
				} else if (zoomObj != null && txtObj == null) {
					zoomObj.put("txtNote", false);
					tmp.add(zoomObj);
					i++;
				}
			}

			return tmp;
		}

		return tmp;
	}

	private void deleteNote(int id) {
		// id is a list position, or -1 for deleting everything.
		if (readType == 51
				|| readType == 2
				|| readType == 100) {
			deleteTxtNote(id);
		} else {
			deleteBookNote(id);
		}
	}

	private void deleteTxtNote(int id) {
		// Deleting all clears both stores and both lists; pdfNoteView, when set, is told to drop
		// everything too.
		if (id == -1) {
			noteStore.clearAll();
			noteManager.clearAllPages();
			zoomNotes.clear();
			txtNotes.clear();
			txtNoteAdapter.notifyDataSetChanged();
			if(pdfNoteView != null) {
				pdfNoteView.deleteAll();
			}
		} else {
			Map<String, Object> obj = txtNotes.get(id);
			// delete pdf txt note
			if ((Boolean) obj.get("txtNote")) {
				List<HighLightInfo> infos = (List<HighLightInfo>) obj
						.get("t_HIGH");
				for (HighLightInfo info : infos) {
					noteStore.removeNote(info.mXmlParent, info.mXmlSelf);
					if(pdfNoteView != null) {
						pdfNoteView.delete(info);
					}
				}
			}
			if ((Boolean) obj.get("haszoomimg")) {
				// pageNum must be stored as a String for this entry, since it is cast rather than
				// converted.
				int pageNum = Integer.parseInt((String) obj.get("pageNum"));
				int pageType = (Integer) obj.get("pageType");
				noteManager.removePage(String.valueOf(pageNum),
						String.valueOf(pageType));
			}
			// remove(int) removes by position, matching the row that was long-pressed.
			txtNotes.remove(id);
			txtNoteAdapter.notifyDataSetChanged();
		}
	}

	private void deleteBookNote(int id) {
		if (id == -1) {
			noteManager.clearAllPages();
			zoomNotes.clear();
			bookNoteAdapter.notifyDataSetChanged();
		} else {
			// Entry maps on this path must keep pageNum as a String and pageType as an Integer,
			// because both are cast.
			int pageNum = Integer.parseInt((String) zoomNotes.get(id).get(
					"pageNum"));
			int pageType = (Integer) zoomNotes.get(id).get("pageType");

			noteManager.removePage(String.valueOf(pageNum),
					String.valueOf(pageType));

			// remove(int) removes by position, so the adapter's list stays aligned with the rows.
			zoomNotes.remove(id);
			bookNoteAdapter.notifyDataSetChanged();
		}
	}

	public Dialog createDeleteDialog(String mesage, final int id) {
		// id is captured for the confirm button; the cancel button has no listener, so it only
		// closes the dialog.
		return new AlertDialog.Builder(context)
				.setTitle(ResourceUtil.getResourceId(context, "string", "note_alert"))
				.setMessage(mesage)
				.setPositiveButton(
						ResourceUtil.getResourceId(context, "string", "note_ok"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteNote(id);
							}
						})
				.setNegativeButton(
						ResourceUtil.getResourceId(context, "string", "note_cancle"), null)
				.create();
	}

	/**
	 * 绘图线程，用于绘制笔记的缩略图，通知Handler更新。
	 * 
	 */
	class NoteThumbnailThread extends Thread {
		/**
		 * Written only by the constructor; run reads through it by index.
		 */
		private List<Map<String, Object>> pageNotes;
		private Handler callback;
		private Paint paint;

		/**
		 * Scale from page coordinates to thumbnail pixels; it and the lists below are reassigned
		 * for each page in run, and the draw methods read them from there.
		 */
		private float zoomValue;
		private List<Map<String, Object>> lines;
		private List<Map<String, Object>> highlightLines;
		private List<Map<String, Object>> liberalLines;
		private List<Map<String, Object>> linkLines;
		private List<Map<String, Object>> penNotes;
		private List<HighLightInfo> highLightInfos;
		/**
		 * Decoded once in the constructor, on the thread that creates the worker.
		 */
		private Bitmap noteIcon;

		/*
		 * 控制该线程是否继续运行
		 */
		private volatile boolean running = true;

		public NoteThumbnailThread(List<Map<String, Object>> pageNotes,
				Handler callback) {
			// The list is shared with the adapter, so run writes each bitmap into the same maps
			// the rows read.
			this.pageNotes = pageNotes;
			this.callback = callback;
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(false);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStyle(Paint.Style.FILL);
			noteIcon = BitmapFactory.decodeResource(context.getResources(),
					ResourceUtil.getResourceId(context, "drawable", "note_tag_icon_yel"));
		}

		/**
		 * For each map it creates a new 77x103 bitmap, draws page marks when haszoomimg is true
		 * and text highlights when t_HIGH is present, stores it under "bitmap" and posts what 0 so
		 * rows update one by one. Every map must carry haszoomimg, as it is unboxed with no null
		 * check; a map with no marks still gets a blank bitmap.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			for (int i = 0; i < pageNotes.size(); i += 1) {
				if (!running) {
					break;
				}
				Map<String, Object> hasNote = pageNotes.get(i);
				// 缩略图尺寸 77x103
				Bitmap bitmap = Bitmap.createBitmap(77, 103, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				if ((Boolean) hasNote.get("haszoomimg")) {
					lines = (List<Map<String, Object>>) hasNote.get("lines");
					liberalLines = (List<Map<String, Object>>) (hasNote
							.get("liberalLs"));
					highlightLines = (List<Map<String, Object>>) hasNote
							.get("highLts");
					penNotes = (List<Map<String, Object>>) hasNote.get("notes");
					linkLines = (List<Map<String, Object>>) hasNote.get("links");
					zoomValue = (Float) pageNotes.get(i).get("zoomValue");

					// Draw order sets stacking: lines, free-hand strokes, filled rectangles, link
					// boxes, then pen-note icons on top.
					drawLines(canvas);
					drawLiberalLines(canvas);
					drawRects(canvas);
					drawLinks(canvas);
					drawPenMarks(canvas);
				}

				if (hasNote.get("t_HIGH") != null) {
					// Text-only entries must carry zoomValue in their own map, because it is
					// unboxed here as well.
					zoomValue = (Float) pageNotes.get(i).get("zoomValue");
					highLightInfos = (List<HighLightInfo>) hasNote.get("t_HIGH");

					drawHighlights(canvas);
					drawNoteIcons(canvas);
				}
				hasNote.put("bitmap", bitmap);
				if (callback != null)
					callback.sendEmptyMessage(0);
			}
		}

		/**
		 * Draws a filled band for noteType 1, and for noteType 2 when noteText differs from
		 * tipText; coordinates are strings parsed with Float.valueOf.
		 */
		private void drawHighlights(Canvas canvas) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(1);

			for (int j = 0; j < highLightInfos.size(); j += 1) {
				HighLightInfo info = highLightInfos.get(j);
				if (info.noteType == 1 || (info.noteType == 2 && !info.noteText
						.equals(info.tipText))) {
					float rectSx = Float.valueOf(info.startX);
					float rectSy = Float.valueOf(info.startY);
					float rectEx = Float.valueOf(info.endX);
					float rectEy = Float.valueOf(info.endY);
					int color = info.color;
					// startX and endX are left and right margins in thumbnail pixels, about 12.8
					// and 64.2, and are not scaled.
					float startX = 77.0f / 6.0f;
					float endX = 77.0f - startX;
					paint.setColor(color);
					// 按15的行高拆成多行绘制
					int temp = (int) ((int) rectEy - rectSy) / 15;
					// An x that would land past the 77-pixel width is pulled back so it scales to
					// 75.
					if (zoomValue * rectSx > 77.0f) {
						rectSx = 75.0f / zoomValue;
					}
					if (zoomValue * rectEx > 77.0f) {
						rectEx = 75.0f / zoomValue;
					}
					// Example: sy 100 and ey 160 give 60 / 15 = 4 rows, the first running from the
					// scaled start to endX, rows 1 and 2 spanning startX to endX, and the last
					// from startX to the scaled end; 1 row or fewer draws one rectangle from start
					// to end.
					if (temp <= 1) {
						canvas.drawRect(rectSx * zoomValue, rectSy * zoomValue,
								rectEx * zoomValue, rectEy * zoomValue, paint);
					} else if (temp > 1) {
						for (int i = 0; i < temp; i++) {
							if (i == 0) {
								/*
								 * 还有可能开头刚好在页面外面
								 */
								if (zoomValue * rectSx > endX) {
									// If the start is already right of the margin, the first row
									// is skipped and the loop moves to the middle rows.
									continue;
								}

								canvas.drawRect(rectSx * zoomValue, rectSy
										* zoomValue, endX, (rectSy + 15) * zoomValue,
										paint);
							} else if (i < (temp - 1) && i > 0) {
								canvas.drawRect(
										startX,
										(rectSy + i * 15) * zoomValue,
										endX,
										(rectSy + (i + 1) * 15) * zoomValue, paint);
							} else {
								// The last row is drawn only when the end lies right of the left
								// margin, so no inverted rectangle is drawn.
								if (zoomValue * rectEx > startX) {
									canvas.drawRect(
											startX,
											(rectSy + i * 15) * zoomValue,
											rectEx * zoomValue,
											(rectSy + (i + 1) * 15) * zoomValue, paint);
								}
							}
						}
					}
				}
			}
		}

		/**
		 * Only noteType 2 gets an icon. When noteText equals tipText the icon sits at the note's
		 * start; otherwise it goes at the right edge, for example x = 75 - 40 * 0.1 = 71 for a
		 * 40-pixel icon at scale 0.1.
		 */
		private void drawNoteIcons(Canvas canvas) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The icon is rescaled on every call because zoomValue differs per page.
			Bitmap rectBp = Bitmap.createScaledBitmap(noteIcon,
					(int) (noteIcon.getWidth() * zoomValue), (int) (noteIcon
							.getHeight() * zoomValue), false);
			paint.setStrokeWidth(1);

			for (int j = 0; j < highLightInfos.size(); j += 1) {
				HighLightInfo info = highLightInfos.get(j);
				if (info.noteType == 2) {
					float rectSx = Float.valueOf(info.startX);
					float rectSy = Float.valueOf(info.startY);

					if (info.noteText.equals(info.tipText)) {
						canvas.drawBitmap(rectBp, rectSx * zoomValue, rectSy
								* zoomValue, paint);
					} else {
						canvas.drawBitmap(rectBp, 75.0f
								- noteIcon.getWidth()
								* zoomValue, rectSy * zoomValue, paint);
					}
				}
			}
		}

		/**
		 * Each pen note is drawn as the scaled icon at its start point plus an ellipsis offset by
		 * 10 and 60 page units, in the note's penColor.
		 */
		private void drawPenMarks(Canvas canvas) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			Bitmap rectBp = Bitmap.createScaledBitmap(noteIcon,
					(int) (noteIcon.getWidth() * zoomValue), (int) (noteIcon
							.getHeight() * zoomValue), false);
			paint.setStrokeWidth(1);

			for (int j = 0; j < penNotes.size(); j += 1) {
				Map<String, Object> note = penNotes.get(j);
				float rectSx = (Float) note.get("sx");
				float rectSy = (Float) note.get("sy");
				float rectEx = (Float) note.get("ex");
				float rectEy = (Float) note.get("ey");
				int penColor = (Integer) note.get("penColor");
				paint.setColor(penColor);
				canvas.drawBitmap(rectBp, rectSx * zoomValue, rectSy
						* zoomValue, paint);
				canvas.drawText("…", (10.0f + rectSx) * zoomValue,
						(60.0f + rectSy) * zoomValue, paint);
			}
		}

		/**
		 * Straight segments from (sx, sy) to (ex, ey), scaled and stroked in each line's penColor.
		 */
		private void drawLines(Canvas canvas) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(1);

			for (int j = 0; j < lines.size(); j += 1) {
				Map<String, Object> lineObj = lines.get(j);
				float lineSx = (Float) lineObj.get("sx");
				float lineSy = (Float) lineObj.get("sy");
				float lineEx = (Float) lineObj.get("ex");
				float lineEy = (Float) lineObj.get("ey");
				int penColor = (Integer) lineObj.get("penColor");
				paint.setColor(penColor);
				canvas.drawLine(lineSx * zoomValue, lineSy * zoomValue,
						lineEx * zoomValue, lineEy * zoomValue, paint);
			}

		}

		/**
		 * Each free-hand stroke draws itself through FreedomLinePoints.draw with its own points
		 * and the page scale.
		 */
		private void drawLiberalLines(Canvas canvas) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(1);

			for (int j = 0; j < liberalLines.size(); j += 1) {
				Map<String, Object> liberalLObj = liberalLines.get(j);
				FreedomLinePoints liberalL = (FreedomLinePoints) liberalLObj
						.get("liberalL");
				int penColor = (Integer) liberalLObj.get("penColor");

				paint.setColor(penColor);
				liberalL.draw(canvas, paint, liberalL.getPoints(), zoomValue);

			}
		}

		/**
		 * Filled rectangles in each entry's penColor, scaled to the thumbnail.
		 */
		private void drawRects(Canvas canvas) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(1);

			for (int j = 0; j < highlightLines.size(); j += 1) {
				Map<String, Object> rectObj = highlightLines.get(j);
				float rectSx = (Float) rectObj.get("sx");
				float rectSy = (Float) rectObj.get("sy");
				float rectEx = (Float) rectObj.get("ex");
				float rectEy = (Float) rectObj.get("ey");
				int penColor = (Integer) rectObj.get("penColor");
				paint.setColor(penColor);
				canvas.drawRect(rectSx * zoomValue, rectSy * zoomValue, rectEx
						* zoomValue, rectEy * zoomValue, paint);
			}
		}

		/**
		 * Each link is drawn twice on the same rectangle, first as an outline in penColor and then
		 * filled with a fixed color, so the style is set again on each pass.
		 */
		private void drawLinks(Canvas canvas) {
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(1);

			for (int j = 0; j < linkLines.size(); j += 1) {
				Map<String, Object> linkObj = linkLines.get(j);
				float rectSx = (Float) linkObj.get("sx");
				float rectSy = (Float) linkObj.get("sy");
				float rectEx = (Float) linkObj.get("ex");
				float rectEy = (Float) linkObj.get("ey");
				int penColor = (Integer) linkObj.get("penColor");
				paint.setColor(penColor);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(rectSx * zoomValue, rectSy * zoomValue, rectEx
						* zoomValue, rectEy * zoomValue, paint);
				paint.setColor(0x20ffff00);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(rectSx * zoomValue, rectSy * zoomValue, rectEx
						* zoomValue, rectEy * zoomValue, paint);
			}
		}

		/**
		 * Only sets the flag and does not wait; stopDrawThread also joins when the thread must be
		 * finished.
		 */
		public void stopRunning() {
			this.running = false;
		}
	}

	class NoteListViewItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// These defaults are sent when the text path has no txtNotes list.
			int pageType = 6;
			int pageNum = 1;
			if (readType == 51
					|| readType == 2
					|| readType == 100) {
				if (txtNotes != null) {
					pageNum = Integer.parseInt(txtNotes.get(position)
							.get("pageNum").toString());
					pageType = Integer.parseInt(txtNotes.get(position)
							.get("pageType").toString());
				}
			} else {
				// The book path casts pageNum to String while the text path above converts it with
				// toString.
				pageNum = Integer.parseInt((String) zoomNotes.get(position)
						.get("pageNum"));
				pageType = (Integer) zoomNotes.get(position).get("pageType");
			}
			// Sends code 1 with pageType in arg1 and pageNum in arg2, then closes the popup.
			uiHandler
					.obtainMessage(1, pageType,
							pageNum).sendToTarget();
			popupHelper.dismiss();
		}
	}

	class NoteListViewItemLongListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The pressed position becomes the dialog's id, so confirming deletes that one entry.
			String mesage = context.getString(ResourceUtil.getResourceId(context, "string", "note_sure_to_delete_page"));
			createDeleteDialog(mesage, position).show();
			// Returning true consumes the long press so no normal click, and no page jump, follows
			// it.
			return true;
		}

	}

	public NoteXmlParser getNoteManager() {
		return noteManager;
	}

	public void setNoteManager(NoteXmlParser noteManager) {
		this.noteManager = noteManager;
	}

	public NoteStore getNoteStore() {
		return noteStore;
	}

	public void setNoteStore(NoteStore noteStore) {
		this.noteStore = noteStore;
	}

	public void setReadType(int readType) {
		this.readType = readType;
	}

	public void setPdfNoteView(PdfNoteView pdfnoteview) {
		this.pdfNoteView = pdfnoteview;
		
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Orders maps by numeric pageNum, so "9" comes before "10"; the raw Comparator casts each
	 * element to a map.
	 */
	class PageNumComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return comparePageNum((Map<String, Object>) o1,
					(Map<String, Object>) o2);
		}

		public int comparePageNum(Map<String, Object> left,
				Map<String, Object> right) {
			// This cast requires pageNum to be a String or null, even though the comparison below
			// uses toString.
			String lPageStr = (String) left.get("pageNum");
			String rPageStr = (String) right.get("pageNum");

			int lpageNum = Integer.parseInt(left.get("pageNum").toString());
			int rpageNum = Integer.parseInt(right.get("pageNum").toString());

			if (lpageNum > rpageNum) {
				return 1;
			} else if (lpageNum < rpageNum) {
				return -1;
			} else {

				int lint = Integer.parseInt(lPageStr);
				int rint = Integer.parseInt(rPageStr);
				if (lint > rint) {
					return 1;
				} else if (lint < rint) {
					return -1;
				} else {
					return 0;
				}
			}
		}
	}

	/**
	 * Orders by Integer pageType, then by numeric pageNum: (1, "3") before (1, "12") before (2,
	 * "3").
	 */
	class PageTypeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return comparePageType((Map<String, Object>) o1,
					(Map<String, Object>) o2);

		}

		public int comparePageType(Map<String, Object> left,
				Map<String, Object> right) {
			String lPageStr = (String) left.get("pageNum");
			String rPageStr = (String) right.get("pageNum");

			int lpageType = (Integer) left.get("pageType");
			int rpageType = (Integer) right.get("pageType");
			if (lpageType > rpageType) {
				return 1;
			} else if (lpageType < rpageType) {
				return -1;
			} else { // 同类note比较页码

				int lint = Integer.parseInt(lPageStr);
				int rint = Integer.parseInt(rPageStr);
				if (lint > rint) {
					return 1;
				} else if (lint < rint) {
					return -1;
				} else {
					return 0;
				}
			}
		}
	}


	public void setCurrentUser(String currentUser) {
		// Used to decide whether the share controls show on the own-notes tab and to drop the own
		// name in parseUsers, so it should be set before either runs.
		this.currentUser = currentUser;
	}

	public void setShareVisibility(int visibility) {
		// Null checks let this run before the views exist.
		if(shareCheckBox!=null)
			shareCheckBox.setVisibility(visibility);
		if(shareTextView!=null)
			shareTextView.setVisibility(visibility);
	}

	public void setReadMode(int readMode) {
		// Applied at the next show2 or tab click, not to the views already painted.
		this.readMode = readMode;
	}

	public void parseUsers(String string) {
		try {
			// Expects a JSON array of objects with a "user_name" field. If the array itself fails
			// to parse, the list is left untouched; if a later entry fails, the list keeps the
			// names read so far and the adapter is not notified.
			JSONArray userArray = new JSONArray(string);
			
			userNames.clear();
			for (int i = 0; i < userArray.length(); i++) {
				JSONObject userObj = userArray.getJSONObject(i);
				String name =userObj.getString("user_name");
				// Matching is case-insensitive: with currentUser "b",
				// [{"user_name":"a"},{"user_name":"B"}] yields ["a"].
				if(name!=null&&!name.equalsIgnoreCase(currentUser))
					userNames.add(name);
			}
			userAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	class UserListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes userNames directly, and the chosen name is sent to the owner as
			// code 2.
			selectedUser = userNames.get(position);
			uiHandler.obtainMessage(2, selectedUser)
					.sendToTarget();
			// Visible rows are reset to the base color first and then the tapped row is
			// highlighted, so only one visible row stands out.
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (readMode == 1) {
					parent.getChildAt(i).setBackgroundColor(
							Color.argb(255, 51, 51, 51));
				} else {
					parent.getChildAt(i).setBackgroundColor(
							Color.argb(255, 243, 243, 238));
				}
			}
			if (readMode == 1) {
				view.setBackgroundColor(Color.rgb(71, 71, 71));
			} else {
				view.setBackgroundColor(Color.WHITE);
			}

		}

	}

	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	public void setNoteVisible(boolean noteVisible) {
		// Only the state changes here; the button label follows at the next show2 through
		// updateTheme.
		this.noteVisible = noteVisible;
	}
	
	
}
