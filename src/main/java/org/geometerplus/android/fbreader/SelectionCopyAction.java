/*
 * Copies the reader's current text selection to the system clipboard, then shows the selection
 * resource's textInBuffer message with %s replaced by the clipboard text.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.text.ClipboardManager;

import org.geometerplus.android.util.UIMessageUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class SelectionCopyAction extends FBAndroidAction {
	SelectionCopyAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object ... params) {
		// The snippet text is read before the selection is cleared, because clearing the selection
		// would drop it.
		final String text = Reader.getTextView().getSelectedSnippet().getText();
		Reader.getTextView().clearSelection();
		
		final ClipboardManager clipboard = (ClipboardManager)BaseActivity.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
		
		UIMessageUtil.showMessageText(BaseActivity, ZLResource.resource("selection").getResource("textInBuffer").getValue().replace("%s", clipboard.getText()));
	}
}
