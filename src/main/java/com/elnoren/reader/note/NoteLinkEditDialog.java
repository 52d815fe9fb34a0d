/*
 * A dialog that edits a NoteLink as either a page link inside the book (link type 3) or an http
 * URL (link type 0). The caller sets the button listeners, the page counts (setPageInfo) and the
 * link (setNoteLink) before showing it. onCreate binds the views and checks the inner-link radio,
 * and onStart loads the stored link into the fields. The page-type popup and the page-range checks
 * both read the per-type page counts in mPageInfo. setNoteLinkAttribute validates the inputs and
 * writes them back into the NoteLink; on a failure it shows a toast and returns false.
 */
package com.elnoren.reader.note;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.elnoren.reader.xml.NumberParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteLinkEditDialog extends Dialog {
    private Context context;

    private PopupWindow pageTypesPopup;
    /**
     * Set only by the two select methods: 3 for an inner page link, 0 for an http link;
     * setNoteLinkAttribute rejects any other value.
     */
    private int linkType;
    /**
     * Index into pageTypes. Type 6 is the one whose page number is checked against sPage..ePage
     * and whose range labels are shown.
     */
    private int pageType = 6;
    private EditText etPageNo;
    private EditText etPageType;
    private EditText etHttpLink;
    private int selectedColor;
    private int disableColor;
    private NoteLink noteLink;
    /**
     * Inclusive page bounds derived in setInnerLinkSelected, used by checkStartPage and the range
     * message.
     */
    private int sPage;
    private int ePage;
    /**
     * Page count per page-type index, supplied by setPageInfo; the dialog keeps the caller's map,
     * not a copy.
     */
    private HashMap<Integer, Integer> mPageInfo;
    private TextView page_range;
    private TextView page_info_range;
    private int mStartPage;
    /**
     * Kept so the previous watcher can be removed before a new one with fresh bounds is added.
     */
    private TextWatcherDlg pageNoWatcher;

    private RadioButton rbtnSwitchInnerLink;
    private RadioButton rbtnSwitchHttpLink;
    private Button btnNoteLinkEditOk;
    private Button btnNoteLinkEditCancle;
    View.OnClickListener noteLinkEditOkOnClickListener;
    View.OnClickListener noteLinkEditCancelOnClickListener;
    View.OnClickListener okNoBtnsOnClickListener;

    /**
     * Labels indexed by page-type code; index 0 is empty so codes line up from 1, and
     * getNoteLinkAttribute looks up a stored type by this index.
     */
    private static final String[] pageTypes = new String[]{
            "",
            "封面页",
            "书名页",
            "版权页",
            "前言页",
            "目录页",
            "正文页",
            "插页",
            "附录页",
            "封底页"};

    public NoteLinkEditDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NoteLinkEditDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(context, "layout", "book_note_edit_link"));

        // Must run after setContentView, since the views are looked up in the inflated layout.
        injectViews();

        disableColor = context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "link_edit_text_content_disable"));
        selectedColor = context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "link_edit_text_content"));

        rbtnSwitchHttpLink.setOnCheckedChangeListener(onHttpLinkRbtnCheckedListener);
        rbtnSwitchInnerLink.setOnCheckedChangeListener(onInnerLinkRbtnCheckedListener);

        // These are the listeners held at this moment; assigning new ones through the setters
        // after onCreate does not reach the buttons.
        btnNoteLinkEditCancle.setOnClickListener(noteLinkEditCancelOnClickListener);
        btnNoteLinkEditOk.setOnClickListener(noteLinkEditOkOnClickListener);

        // If this changes the radio's state, its listener runs setInnerLinkSelected, which reads
        // mPageInfo, so setPageInfo has to be called before the dialog is shown.
        rbtnSwitchInnerLink.setChecked(true);

        etPageType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPageTypesPopup(v);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has bound the views, so the fields reflect the
        // current NoteLink each time the dialog appears.
        getNoteLinkAttribute();
    }

    protected void showPageTypesPopup(View v) {
        // A new popup and adapter are built on each open while none is showing, so the list always
        // mirrors the current mPageInfo.
        if (pageTypesPopup == null || !pageTypesPopup.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View popupView = inflater.inflate(ResourceUtil.getResourceId(context, "layout", "book_note_link_pagetypes_popup"), null);
            final ListView lvPageTypes = (ListView) popupView.findViewById(ResourceUtil.getResourceId(context, "id", "lvNoteLinkPageTypes"));

            lvPageTypes.setAdapter(new SimpleAdapter(context, getData(),
                    ResourceUtil.getResourceId(context, "layout", "book_note_link_edit_pagetype_item"),
                    new String[]{"pageType"},
                    new int[]{ResourceUtil.getResourceId(context, "id", "tvText")}));

            lvPageTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Map map = (Map) lvPageTypes.getAdapter().getItem(position);
                    etPageType.setText((CharSequence) map.get("pageType"));
                    // Each row map carries both the label shown and the numeric type under
                    // "pageTypeI".
                    pageType = (Integer) map.get("pageTypeI");
                    // The page-range labels only make sense for type 6, so they are hidden for the
                    // others.
                    if (pageType != 6) {
                        page_range.setVisibility(View.GONE);
                        page_info_range.setVisibility(View.GONE);
                    } else {
                        page_info_range.setVisibility(View.VISIBLE);
                        page_range.setVisibility(View.VISIBLE);
                    }
                    pageTypesPopup.dismiss();
                }
            });
            pageTypesPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ColorDrawable transparent = new ColorDrawable(686869);
            pageTypesPopup.setBackgroundDrawable(transparent);
            // Focusable so the list receives touches and key events while the popup is open.
            pageTypesPopup.setFocusable(true);
            pageTypesPopup.setOutsideTouchable(false);
            pageTypesPopup.showAsDropDown(v);
        }
    }

    /**
     * Lists the page types that have a positive count in mPageInfo, skipping index 7; a null map
     * gives an empty list. Example: {1:1, 6:200, 7:4} gives rows for index 1 and index 6 only.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        if (mPageInfo != null) {
            for (int i = 1; i < pageTypes.length; i++) {
                if (mPageInfo.get(i) != null && mPageInfo.get(i) > 0 && i != 7) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("pageType", pageTypes[i]);
                    map.put("pageTypeI", new Integer(i));
                    data.add(map);
                }
            }
        }
        return data;
    }

    private void injectViews() {
        rbtnSwitchInnerLink = (RadioButton) findViewById(
                ResourceUtil.getResourceId(context, "id", "rbtnInnerLink"));
        rbtnSwitchHttpLink = (RadioButton) findViewById(
                ResourceUtil.getResourceId(context, "id", "rbtnHttpLink"));
        btnNoteLinkEditOk = (Button) findViewById(
                ResourceUtil.getResourceId(context, "id", "btnNoteLinkEditOK"));
        btnNoteLinkEditCancle = (Button) findViewById(
                ResourceUtil.getResourceId(context, "id", "btnNoteLinkEditCancle"));
        etPageNo = (EditText) findViewById(
                ResourceUtil.getResourceId(context, "id", "etPageNo"));
        etPageType = (EditText) findViewById(
                ResourceUtil.getResourceId(context, "id", "etPageType"));
        etHttpLink = (EditText) findViewById(
                ResourceUtil.getResourceId(context, "id", "etHttpLink"));
        page_range = (TextView) findViewById(
                ResourceUtil.getResourceId(context, "id", "page_range"));
        page_info_range = (TextView) findViewById(
                ResourceUtil.getResourceId(context, "id", "page_info_range"));
    }

    public void setNoteLinkEditOkOnClickListener(View.OnClickListener noteLinkEditOkOnClickListener) {
        this.noteLinkEditOkOnClickListener = noteLinkEditOkOnClickListener;
    }

    public void setNoteLinkEditCancelOnClickListener(View.OnClickListener noteLinkEditCancelOnClickListener) {
        this.noteLinkEditCancelOnClickListener = noteLinkEditCancelOnClickListener;
    }

    private CompoundButton.OnCheckedChangeListener onInnerLinkRbtnCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                setInnerLinkSelected();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onHttpLinkRbtnCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                setHttpLinkSelected();
            }
        }
    };

    /**
     * The radios are also unchecked by hand, so each select method clears the other one and swaps
     * the colours and enabled state of the fields.
     */
    private void setHttpLinkSelected() {
        rbtnSwitchInnerLink.setChecked(false);
        rbtnSwitchInnerLink.setTextColor(disableColor);
        etPageType.setTextColor(disableColor);
        etPageNo.setTextColor(disableColor);

        rbtnSwitchHttpLink.setTextColor(selectedColor);
        etHttpLink.setTextColor(selectedColor);

        etHttpLink.setEnabled(true);
        etPageType.setEnabled(false);
        etPageNo.setEnabled(false);
        linkType = 0;
    }

    /**
     * Requires mPageInfo to hold an entry for type 6. Reading a missing key fails
     * when it is unboxed.
     */
    private void setInnerLinkSelected() {
        // Example: mStartPage 1 and 200 pages of type 6 give ePage 200 and the range "1-200".
        // mStartPage 5 gives ePage 204, then 204 - 5 = 199, and the field is prefilled with "5",
        // showing "5-199".
        sPage = mStartPage;
        ePage = mPageInfo.get(6) + sPage - 1;
        if (sPage > 1) {
            ePage = ePage - sPage;
            etPageNo.setText(sPage + "");
        }
        page_range.setText(sPage + "-" + ePage);
        // Without this, each reselection would stack another watcher carrying stale bounds.
        if (pageNoWatcher != null) {
            etPageNo.removeTextChangedListener(pageNoWatcher);
        }
        pageNoWatcher = new TextWatcherDlg(sPage, ePage);
        etPageNo.addTextChangedListener(pageNoWatcher);

        rbtnSwitchHttpLink.setChecked(false);
        rbtnSwitchHttpLink.setTextColor(disableColor);
        etHttpLink.setTextColor(disableColor);

        rbtnSwitchInnerLink.setTextColor(selectedColor);
        etPageType.setTextColor(selectedColor);
        etPageNo.setTextColor(selectedColor);

        etHttpLink.setEnabled(false);
        etPageType.setEnabled(true);
        etPageNo.setEnabled(true);
        linkType = 3;
    }

    public NoteLink getNoteLink() {
        return noteLink;
    }

    public void setNoteLink(NoteLink noteLink) {
        this.noteLink = noteLink;
    }

    /**
     * Does nothing without a NoteLink, and any link type other than 3 or 0 leaves the fields
     * untouched.
     */
    public void getNoteLinkAttribute() {
        if (noteLink == null) {
            return;
        }

        if (noteLink.getLinkType() == 3) {
            // The page range is always that of type 6, whatever stored type is restored below.
            setInnerLinkSelected();
            // A stored page type of 0 or less keeps the current pageType and leaves the
            // page-number field as setInnerLinkSelected left it.
            if (noteLink.getPageType() > 0) {
                pageType = noteLink.getPageType();
                etPageType.setText(pageTypes[pageType]);
                etPageNo.setText(String.valueOf(noteLink.getPageNo()));
            }
        } else if (noteLink.getLinkType() == 0) {
            setHttpLinkSelected();
            etHttpLink.setText(noteLink.getUrl());
        }
    }

    /**
     * Returns true only after the values have been written into the NoteLink. A null link, a
     * failed check or a linkType other than 3 or 0 returns false and leaves the link unchanged.
     */
    public boolean setNoteLinkAttribute() {
        if (noteLink == null) {
            return false;
        }
        if (linkType == 3) {
            String pageNo = etPageNo.getText().toString();
            if (pageNo == null || pageNo.equals("")) {
                Toast.makeText(context, context.getString(ResourceUtil.getResourceId(context, "string", "note_pageno_not_null")), Toast.LENGTH_SHORT).show();
                return false;
            }
            // The pattern needs a first digit from 1 to 9, so "0", "007", "-3" and " 5" are all
            // rejected before any parsing.
            if (!checkPositiveInteger(pageNo)) {
                Toast.makeText(context, context.getString(ResourceUtil.getResourceId(context, "string", "note_pageno_positive_integer")), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                int intPageNo = NumberParser.parseInt(pageNo);
                // Type 6 is checked against the derived sPage..ePage range; every other type is
                // checked against its own page count.
                if (pageType == 6) {
                    if (!checkStartPage(intPageNo)) {
                        Toast.makeText(context, context.getString(ResourceUtil.getResourceId(context, "string", "note_page_range_error"), sPage, ePage), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    int totalPage = checkPageNum(pageType, intPageNo);
                    if (totalPage != 0) {
                        Toast.makeText(context, context.getString(ResourceUtil.getResourceId(context, "string", "note_pageno_range_error"), pageTypes[pageType], totalPage), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                // Fields are written only after every check has passed, so a rejected input never
                // half-updates the link.
                noteLink.setLinkType(linkType);
                noteLink.setPageType(pageType);
                noteLink.setPageNo(intPageNo);
            }
        } else if (linkType == 0) {
            String url = etHttpLink.getText().toString();
            if (url == null || url.equals("")) {
                Toast.makeText(context, context.getString(ResourceUtil.getResourceId(context, "string", "note_url_not_null")), Toast.LENGTH_SHORT).show();
                return false;
            } else if (!url.startsWith("http://")) {
                Toast.makeText(context, context.getString(ResourceUtil.getResourceId(context, "string", "note_url_format_error")), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                noteLink.setLinkType(linkType);
                noteLink.setUrl(url);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when pageNo lies in 1..count, otherwise returns the count for use in the error
     * message. Example: count 3 and pageNo 5 return 3.
     */
    private int checkPageNum(int pageType,int pageNo) {
        int tTotal = mPageInfo.get(pageType);
        if (pageNo > 0 && pageNo <= tTotal) {
            return 0;
        } else {
            return tTotal;
        }
    }

    /**
     * Both ends are inclusive, matching the range text shown to the user.
     */
    private boolean checkStartPage(int value) {
        if (value >= sPage && value <= ePage) {
            return true;
        }
        return false;
    }

    private boolean checkPositiveInteger(String intString) {
        Pattern pattern = Pattern.compile("^[1-9]\\d*$");
        Matcher matcher = pattern.matcher(intString);
        return matcher.matches();
    }

    /**
     * Holds copies of the bounds taken when it was created, but reads the dialog's current
     * pageType on each edit.
     */
    class TextWatcherDlg implements TextWatcher {
        private int editStart;
        private int editEnd;
        private int sPage;
        private int ePage;

        public TextWatcherDlg(int sPage, int ePage) {
            this.sPage = sPage;
            this.ePage = ePage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // The selection is read before the text is changed, so editStart - 1 points at the
                // character just typed.
                editStart = etPageNo.getSelectionStart();
                editEnd = etPageNo.getSelectionEnd();

                String mString = s.toString().trim();
                if (mString != null && mString.length() > 0) {
                    // Runs on every edit of the page field.
                    int mPage = Integer.parseInt(mString);
                    // Only type 6 is limited while typing; other types are checked when OK is
                    // pressed.
                    if (pageType == 6 && (mPage > ePage || mPage < sPage)) {
                        // Out of range: drop the character just typed
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart - 1;
                        // setText fires this watcher again on the shortened text. Example: with
                        // range 1-199, typing "200" drops the last "0" and leaves "20", which is
                        // in range.
                        etPageNo.setText(s);
                        etPageNo.setSelection(tempSelection);
                        Toast.makeText(context, context.getString(ResourceUtil.getResourceId(context, "string",
                                        "input_page_no_error")),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Must be called before the dialog is shown, because onCreate can already read the type-6
     * count through setInnerLinkSelected.
     */
    public void setPageInfo(HashMap<Integer, Integer> mPageInfo, int mStartPage) {
        this.mPageInfo = mPageInfo;
        this.mStartPage = mStartPage;
    }
}
