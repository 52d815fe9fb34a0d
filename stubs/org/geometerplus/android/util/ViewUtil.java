// Stand-in for the FBReader library (UI helpers): typed view lookups.
package org.geometerplus.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ViewUtil {
	public static TextView findTextView(View container, int id) {
		return (TextView) container.findViewById(id);
	}

	public static ImageView findImageView(View container, int id) {
		return (ImageView) container.findViewById(id);
	}
}
