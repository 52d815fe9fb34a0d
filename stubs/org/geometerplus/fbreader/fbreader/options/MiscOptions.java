// Stand-in for the FBReader library (options): the other reader settings.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class MiscOptions {
	public final ZLStringOption TextSearchPattern = new ZLStringOption("TextSearch", "Pattern", "");
}
