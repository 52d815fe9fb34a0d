// Stand-in for the FBReader library (options): the reader's view settings.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLIntegerOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class ViewOptions {
	public final ZLStringOption ColorProfileName = new ZLStringOption("Options", "ColorProfile", ColorProfile.DAY);
	public final ZLIntegerOption FontSize = new ZLIntegerOption("Style", "FontSize", 18);

	/**
	 * Makes a new profile on each call; FBReader reuses one profile per name.
	 */
	public ColorProfile getColorProfile() {
		return new ColorProfile(ColorProfileName.getValue());
	}
}
