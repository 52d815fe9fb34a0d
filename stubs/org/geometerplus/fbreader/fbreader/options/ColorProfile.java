// Stand-in for the FBReader library (options): a colour profile and its page wallpaper.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class ColorProfile {
	public static final String DAY = "defaultLight";
	public static final String NIGHT = "defaultDark";

	public final String Name;
	public final ZLStringOption WallpaperOption;

	ColorProfile(String name) {
		Name = name;
		WallpaperOption = new ZLStringOption("Colors", name + ":Wallpaper", "wallpapers/white.png");
	}
}
