/*
 * Manages the popups shown over selected text in a reader: a magnifier bubble, a context menu
 * whose buttons depend on a menu type, a note-text dialog, a colour picker and a search-engine
 * chooser. The host sets the anchor and bound points, and the callback, before showing anything,
 * because the popups read those fields for placement and for dispatch. Button clicks become
 * NoteActionCallback.onAction calls with numeric type/action codes, and note edits come back
 * through onNoteEdited. A chosen search engine is stored in searchEngine, and openSearch later
 * reads it to build the URL it opens in a VIEW intent.
 */
package com.elnoren.reader.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NotePopMenu {
	
	public interface NoteActionCallback {
		/*
		 *@param type		0 for menu actions, 1 when viewing the note text
		 *@param action		type of action, for example: 
							0 for copy
							1 for highlight
							2 for view note text
							3 for search
							4 for select all
							5 for color change
							6 for delete
		 *@param param0		search engine for search, anchor offset for color change
		 *@param param1		color index for color change
		*/
		public void onAction(int type, int action, int param0, int param1);		
		public void onNoteEdited(int type, String content);
	}
	
	/**
	 * Receives every action and note edit; the dispatch helpers call it without a null check, so
	 * it must be set before any button or dialog is used.
	 */
	private NoteActionCallback callback; 
		
	
	private PopupWindow menuWindow;
	private PopupWindow magnifierWindow;
	private PopupWindow colorWindow;
	/**
	 * Vertical spacing added between the aim point and the magnifier, in either direction.
	 */
	private int magnifierGap; // distance between menu and magnifier
	private Point anchorPoint; // anchor point of the menu
	/**
	 * Only its x is read, as the right-hand limit when clamping the magnifier and the default
	 * menu.
	 */
	private Point boundPoint; // to bound the menu
	private ImageView magnifierImage;
	private String noteText = "";
	/**
	 * When false, the type 1 menu hides the colour and delete buttons and may relabel the
	 * view-note button.
	 */
	private boolean editable = true;
	private Context context;
	private Button copyBtn;
	private Button highlightBtn;
	private Button noteTextBtn;
	private Button searchBtn;
	private Button selectAllBtn;
	private Button viewNoteBtn;
	private Button colorBtn;
	private Button deleteBtn;
	/**
	 * Starts at -1 so the first showMenu call always builds a new window, whatever type it is
	 * given.
	 */
	public int menuType; 
	public int searchEngine;
	
	/**
	 * Tracks which magnifier background is applied, so it is only swapped when the bubble flips
	 * between above and below the aim point.
	 */
	private boolean plusBackground = false;
	
	public NotePopMenu(Context context){
		this.context = context;
		initDefaults();
	}

	private void initDefaults() {
		menuType = -1;
		magnifierGap = 20;
		anchorPoint = new Point(0,0);
		boundPoint = new Point(0,0);

	}
	
	
	public void showMagnifier(View anchorView, Bitmap image, int x, int y) {
		showMagnifier(anchorView, image, x, y, 0);
	}

	/**
	 * 
	 * @param anchorView : the view(usually parent view) to show window against
	 * @param image: the image for the magnifier glass content
	 * @param x : horizontal aim offset
	 * @param y : vertical aim offset
	 * @param infoBarHeight: sometimes the reader has a info bar that occupy some height and [x,y] port should be move a little,
	 *  infoBarHeight is used to accommodate this move
	 */
	public void showMagnifier(View anchorView, Bitmap image, int x, int y,
			int infoBarHeight) {
		// Builds the magnifier window once; later calls only swap the image and move the window.
		if (magnifierWindow == null) {
			View magnifierView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(ResourceUtil.getResourceId(context, "layout", "note_magnifier_epub"), null);
			magnifierImage = (ImageView) magnifierView
					.findViewById(ResourceUtil.getResourceId(anchorView.getContext(), "id", "img_magnifier"));
			magnifierWindow = new PopupWindow(magnifierView,
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT);
		}

		// A null or failed rounded bitmap yields null here, which clears the image.
		magnifierImage.setImageBitmap(toRoundedBitmap(image, 3f));

		// Clamps desx into [0, boundPoint.x - 126]; for example x = 40 gives max(0, -23) = 0.
		int desx = Math.max(0, x - 63);
		desx = Math.min(desx, boundPoint.x - 126);
		
		int desy = y-magnifierGap-infoBarHeight;

		// If the bubble would sit too close to the top, it is placed below the aim point with the
		// alternate background. For example, with gap 20 and no info bar, y = 90 gives 70 < 82, so
		// desy = 90 + 82 + 20 = 192. y = 200 gives desy = 200 - 82 - 20 = 98.
		if(desy<82)
		{
			desy = y+82+magnifierGap+infoBarHeight;
			plusBackground = true;
			magnifierImage.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "note_copymagnifier_plus"));
		}
		else
		{
			desy = y-82-magnifierGap-infoBarHeight;
			if(plusBackground)
			{
				plusBackground = false;
				magnifierImage.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "note_copymagnifier"));
			}			
		}
		
		// The first show positions the window; later calls move the already-visible window with
		// update instead of showing it again.
		if (!magnifierWindow.isShowing()) {
			magnifierWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, desx, desy);
			
		} else {
			magnifierWindow.update(desx, desy,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
	}

	public void hideMagnifier() {
			if(magnifierWindow!=null &&
			magnifierWindow.isShowing()) {
				magnifierWindow.dismiss();
			}
	}

	/**
	 * Opens a fixed-size, slightly transparent dialog prefilled with noteText; a null noteText
	 * shows as empty.
	 */
	private void showNoteDialog() {	  
		final WindowManager.LayoutParams wmlp;
		final Dialog pickerDialog=new Dialog(context,ResourceUtil.getResourceId(context, "style", "myNoteDialogEp"));
		final View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "note_tag_edt_epub"), null);
		pickerDialog.setContentView(view);
		pickerDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow=pickerDialog.getWindow();
		wmlp =dialogWindow.getAttributes();
		wmlp.width = 445;
		wmlp.height = 356;
		wmlp.alpha = 0.9f;
		dialogWindow.setAttributes(wmlp);
		final TextView tvNoteMsg =(TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "noteTagText"));
		tvNoteMsg.setEnabled(true);
		if (noteText != null)
			tvNoteMsg.setText(noteText);
		else
			tvNoteMsg.setText("");

		   // Fires on any dismissal, including a touch outside, and reports the current text as a
		   // type 0 note edit, so the callback receives the text even if it is unchanged.
		   pickerDialog.setOnDismissListener(new OnDismissListener() {
			      public void onDismiss(DialogInterface dialog) {
			    	  Editable editable =tvNoteMsg.getEditableText();
			    		  callback.onNoteEdited(0,editable.toString());			    	  
			      }
			  });
		   pickerDialog.show();
	}
	
	public void setNoteText(String noteText){
		this.noteText = noteText;
	}
	
	/**
	 * Records the offset and view for the colour picker, then shows the menu at a position derived
	 * from anchorPoint. A fresh layout is inflated and the button fields are re-pointed on every
	 * call, but a window is only created, and listeners only bound, when menuWindow is null.
	 */
	public void showMenu(View anchorView, int type, int anchorOffset) {
		this.anchorOffset = anchorOffset;
		this.anchorView = anchorView;
		if(menuType!=type)// recreate the menuWindow if the type changes;
			menuWindow = null;
		menuType = type;

		View menuView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(ResourceUtil.getResourceId(context, "layout", "book_note_menu_popup_pdf"), null);
		
		copyBtn = (Button) menuView.findViewById(ResourceUtil.getResourceId(context, "id", "btn_copy"));
		highlightBtn = (Button) menuView.findViewById(ResourceUtil.getResourceId(context, "id", "btn_highlight"));
		noteTextBtn = (Button) menuView.findViewById(ResourceUtil.getResourceId(context, "id", "btn_note_text"));
		searchBtn = (Button) menuView.findViewById(ResourceUtil.getResourceId(context, "id", "btn_search"));
		selectAllBtn = (Button) menuView.findViewById(ResourceUtil.getResourceId(context, "id", "btn_select_all"));
		viewNoteBtn = (Button) menuView.findViewById(ResourceUtil.getResourceId(context, "id", "btn_view_note_text"));
		colorBtn = (Button) menuView.findViewById(ResourceUtil.getResourceId(context, "id", "btn_color"));
		deleteBtn = (Button) menuView.findViewById(ResourceUtil.getResourceId(context, "id", "btn_delete"));
				
				
		if (menuWindow == null) {
			menuWindow = new PopupWindow(menuView,
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT);
			bindClickListeners();
		}
		
		int xoff,yoff;
		// Type 1 configures the buttons for an existing note (colour, delete, view); type 2
		// configures them for note text and select-all. Any other type keeps the layout's default
		// visibility.
		if (type == 1) {
			copyBtn.setVisibility(View.GONE);
			highlightBtn.setVisibility(View.GONE);
			noteTextBtn.setVisibility(View.GONE);
			searchBtn.setVisibility(View.GONE);
			colorBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.VISIBLE);
			viewNoteBtn.setVisibility(View.VISIBLE);
			
			if(!editable)
			{
				colorBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);				
				String mys = context.getString(ResourceUtil.getResourceId(context, "string", "view_note_text_no_edit"));
				if(mys!=null&&mys.length()>0)
					viewNoteBtn.setText(mys);
			}
	
			xoff = anchorPoint.x - 30;
			yoff = anchorPoint.y - 60;
		} else if (type == 2) {
			copyBtn.setVisibility(View.GONE);
			highlightBtn.setVisibility(View.GONE);
			noteTextBtn.setVisibility(View.VISIBLE);
			searchBtn.setVisibility(View.GONE);
			colorBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			selectAllBtn.setVisibility(View.VISIBLE);
			viewNoteBtn.setVisibility(View.GONE);

			xoff = anchorPoint.x - 40;
			yoff = anchorPoint.y - 70;
		} else {
			// The default position is clamped to the top-left and to the right bound. For example,
			// anchor (700, 300) with bound x 720 gives xoff = min(605, 470) = 470 and yoff = 240.
			xoff = Math.max(0, anchorPoint.x - 95);
			yoff = Math.max(0, anchorPoint.y - 60);
			xoff = Math.min(xoff, boundPoint.x - 250);
		}
		menuWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xoff, yoff);
	}

	public void hideMenu() {
		if (menuWindow != null&&
			menuWindow.isShowing()){
			menuWindow.dismiss();
		}
	}

	public void setAnchorPoint(Point anchor) {
		anchorPoint = anchor;
	}

	public void setBoundPoint(Point bound) {
		boundPoint = bound;
	}

	public void setCallback(NoteActionCallback callback) {
		this.callback = callback;
	}

	
	/**
	 * The two trailing parameters are zero unless a caller passes one.
	 */
	private void dispatchAction(int type, int action) {
		callback.onAction(type, action, 0, 0);
	}
	
	private void dispatchAction(int type, int action, int param) {
		callback.onAction(type, action, param, 0);
	}
	
	/**
	 * Packs a colour change as action 5, with the anchor offset in param0 and the colour index in
	 * param1.
	 */
	private void dispatchColorChange(int color, int offset){
		callback.onAction(0,5,offset,color);
	}

	
	/**
	 * Binds each listener to the buttons found in the view the new window was built from, so it
	 * must run right after that window is created.
	 */
	private void bindClickListeners() {
		copyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dispatchAction(0, 0);
			}

		});

		highlightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dispatchAction(0, 1);
			}

		});

		noteTextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNoteDialog();
			}

		});

		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSearchDialog();
			}

		});
		
		selectAllBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispatchAction(0,4);
			}
		});
		
		
		viewNoteBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Reports the view action as type 1 before opening the dialog, so the host gets a
				// chance to supply noteText via setNoteText first.
				dispatchAction(1,2);  //view note text
				showNoteDialog();
			}
		});				
		
		colorBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showColorPicker(anchorView);

			}
		});
		
		deleteBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispatchAction(0,6);

			}
		});
		
		
	}

	/**
	 * The three list positions line up with the SEARCH_WEB_* constants. The pick is kept in
	 * searchEngine and dispatched as action 3, and openSearch later builds its URL from the same
	 * field.
	 */
	private void showSearchDialog() {
		Resources res = context.getResources();
		String []items  = {res.getString(ResourceUtil.getResourceId(context, "string", "search_web_zhizhen")),
				res.getString(ResourceUtil.getResourceId(context, "string", "search_web_baidu")),
				res.getString(ResourceUtil.getResourceId(context, "string", "search_web_google"))};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(res.getString(ResourceUtil.getResourceId(context, "string", "search_web_title")));
		builder.setItems(items  , new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch(which)
				{
				case SEARCH_WEB_DEFAULT:
					searchEngine = SEARCH_WEB_DEFAULT; break;
				case SEARCH_WEB_BAIDU:
					searchEngine = SEARCH_WEB_BAIDU; break;
				case SEARCH_WEB_GOOGLE:
					searchEngine = SEARCH_WEB_GOOGLE; break;
				default:
					searchEngine = SEARCH_WEB_DEFAULT; 
				}
				dispatchAction(0,3,searchEngine);
			}
		});
		
		builder.show();
	}

	/**
	 * Keeps at most the first 8 characters; for example "abcdefghij" becomes "abcdefgh" before
	 * encoding. If GB2312 is unsupported, the truncated text is returned unencoded.
	 */
	private String encodeSearchText(String text) {
		String encodedText = text;
		if(text.length() > 8) {
			encodedText = text.substring(0, 8);
		}
		try {
			encodedText = URLEncoder.encode(encodedText, "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedText;
	}
	
	/**
	 * Returns null for null or empty text, and an empty string when searchEngine matches no case.
	 * openSearch skips both.
	 */
	private String buildSearchUrl(String text) {
		String url = null;
		if (text != null && text.length() > 0) {
			String encodedText = encodeSearchText(text);
			url = "";
			switch(searchEngine)
			{
			case SEARCH_WEB_DEFAULT:
				url = url + "http://search.example/kn/search.jhtml?ec=gb2312&sw=";
				url = url + encodedText;
				url = url + "&channel=search";				
				break;
			case SEARCH_WEB_BAIDU:
				url = url + "http://www.baidu.com/s?wd=";
				url = url + encodedText;
				break;
			case SEARCH_WEB_GOOGLE:
				url = url + "http://www.google.com.hk/search?q=";
				url = url + encodedText;
				break;
			}
		}
		return url;
	}

	public void openSearch(String text) {
		String url = buildSearchUrl(text);
		if(url != null && !url.equals("")) {
			Intent intent =new Intent("android.intent.action.VIEW", Uri.parse(url));
			context.startActivity(intent);
		}
	}
	
    /**
     * Copies the source onto an ARGB canvas of the same size, with rounded corners of the given
     * radius. SRC_IN keeps only the pixels inside the rounded shape, while the source is stretched
     * into a fixed 118x64 destination. A translucent grey wash goes over the result. Returns null
     * for a null input or when allocation runs out of memory.
     */
    private static Bitmap toRoundedBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = null;

        if (bitmap != null) {
            try {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                Log.e("NotePopMenu", "get round corner bitmap error: " + oom.toString());
                return output;
            }

            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final Rect bitmapRect = new Rect(0, 0, 118, 64);
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            canvas.drawRoundRect(rectF, pixels, pixels, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, bitmapRect, paint);
            canvas.drawColor(0x20424242);
        }
        return output;
    }
    
	public Bitmap cropMagnifier(Bitmap source , int x , int y){
		return cropMagnifier(source,x,y,null);
	}
	
    /**
     * Cuts a 113x61 patch from the source around (x, y), optionally shifted by toffset, and clamps
     * it inside the source. For example, with no offset and x = 100, tsx = 100 - 113/2 = 100 - 56
     * = 44. Returns null for a null source or when memory runs out.
     */
    public Bitmap cropMagnifier(Bitmap source , int x , int y, Point toffset){
    	Bitmap output = null;
    	if (source != null) {
    		 int tsx = 0;
    		 int tsy = 0;
    		 if(toffset != null){
    			 tsx = toffset.x;
    			 tsy = toffset.y;
    		 }    		 
    		 tsx = (tsx+113)/2;
    		 tsy = (tsy+61)/2;
    		 
    		 tsx=x-tsx;
    		 tsy=y-tsy;
    		 
    		 tsx = Math.min(Math.max(0, tsx), source.getWidth()-113);
    		 tsy = Math.min(Math.max(0, tsy), source.getHeight()-61);

    		 try {
                output = Bitmap.createBitmap(source, tsx, tsy, 113, 61);
    		 } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
             }
    	}
    	return output;
    }
     
   private int colorIndex;
   private ImageButton yellowBtn;
   private ImageButton redBtn;
   private ImageButton greenBtn;
   private ImageButton blueBtn;
   private ImageButton pinkBtn;
   
   /**
    * Hides the menu, then builds a new picker layout and a new focusable window on each call, so
    * the window takes input until it is dismissed. It is placed at anchorPoint.x, 60 pixels above
    * anchorPoint.y.
    */
   private void showColorPicker(View anchorView) {
		   hideMenu();
	   
	   final View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "note_color_epub_dlg"), null);
	   yellowBtn = (ImageButton)view.findViewById(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToYel"));
	   redBtn = (ImageButton)view.findViewById(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToRed"));
	   blueBtn = (ImageButton)view.findViewById(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToBlu"));
	   greenBtn = (ImageButton)view.findViewById(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToGrn"));
	   pinkBtn = (ImageButton)view.findViewById(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToPink"));
	   LinearLayout colorBackLayout = (LinearLayout)view.findViewById(ResourceUtil.getResourceId(context, "id", "note_color_win_back"));
	   colorBackLayout.setBackgroundResource(ResourceUtil.getResourceId(context,  "drawable", "epub_lum_back"));
	   NoteColorBtnListener noteColorBtnListener = new NoteColorBtnListener();
	   yellowBtn.setOnClickListener(noteColorBtnListener);
	   redBtn.setOnClickListener(noteColorBtnListener);
	   blueBtn.setOnClickListener(noteColorBtnListener);
	   greenBtn.setOnClickListener(noteColorBtnListener);
	   pinkBtn.setOnClickListener(noteColorBtnListener);
		  
	   colorWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	   ColorDrawable dw = new ColorDrawable(0xa7b15);
	   colorWindow.setBackgroundDrawable(dw);
	   colorWindow.setFocusable(true);
	   int xoff = anchorPoint.x;
	   int yoff = anchorPoint.y - 60;
	   colorWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xoff, yoff);
   }
   
   /**
    * Maps the clicked button id to a colour index from 0 to 4, sends it with the current
    * anchorOffset, and closes the picker. An id matching none of the five keeps the previous
    * colorIndex.
    */
   class NoteColorBtnListener implements OnClickListener
   {
		@Override
		public void onClick(View clickedView) {
			int clickId = clickedView.getId();
			if(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToYel") == clickId)
			{
				colorIndex = 0;
			}
			else if(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToRed") == clickId)
			{
				colorIndex = 1;
			}
			else if(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToGrn") == clickId)
			{
				colorIndex = 2;
			}
			else if(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToBlu") == clickId)
			{
				colorIndex = 3;
			}
			else if(ResourceUtil.getResourceId(context, "id", "mNoteColorDlgToPink") == clickId)
			{
					colorIndex = 4;
			}
			dispatchColorChange(colorIndex,anchorOffset);
			if(colorWindow != null && colorWindow.isShowing())
				colorWindow.dismiss();
		}
   }
   private View anchorView;
   /**
    * Set by showMenu or setAnchorOffset and passed on with every colour change.
    */
   private int anchorOffset;
   public int getAnchorOffset() {
	   return anchorOffset;
   }
   public void setAnchorOffset(int anchorOffset) {
	   this.anchorOffset = anchorOffset;
   }

   private static final int SEARCH_WEB_DEFAULT = 0;
   private static final int SEARCH_WEB_BAIDU = 1;
   private static final int SEARCH_WEB_GOOGLE = 2;
}
