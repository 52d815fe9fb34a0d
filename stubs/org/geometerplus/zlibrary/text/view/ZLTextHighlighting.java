// Stand-in for the FBReader library (ZLText view): a highlighted range shown in the text.
package org.geometerplus.zlibrary.text.view;

public abstract class ZLTextHighlighting {
}
