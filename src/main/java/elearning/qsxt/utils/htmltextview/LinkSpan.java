/*
 * Clickable span holding a URL string, with copy() left for subclasses to implement.
 */
package elearning.qsxt.utils.htmltextview;

import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {

	protected String text;

	public void setUrl(String text) {
		this.text = text;
	}

	abstract public LinkSpan copy();
}
