// Stand-in for the FBReader library (ZLibrary view widget): what the reader screen offers the popups (brightness, repaint).
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
	void reset();

	void repaint();

	int getScreenBrightness();

	void setScreenBrightness(int percent);
}
