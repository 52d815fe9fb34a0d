package elearning.qsxt.course.degree.view;

import edu.zalteno.qsxt.R;

public class ExamIconResolver {
	// The first entry of each row is both the match keyword and the drawable name base.
	private static final String[][] iconTable = {
		{"", ""}, {"", ""}, {"", ""},
		{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
		{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
		{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}
		};

	/**
	 * Picks a row from the title and subtitle, then appends "_inactive" to its name when complete
	 * is false, so each row needs an active and an inactive drawable.
	 */
	public static int getIconId(String title, String subtitle, Boolean complete) {
		String iconId = iconTable[findIconIndex(title, subtitle)][0].replace("", "");
		return complete ? getDrawableId(iconId) : getDrawableId(iconId + "_inactive");
	}

	private static int getDrawableId(String id) {		
		return lookupDrawable("" + id);
	}

	private static int lookupDrawable(String id) {
		int imageId = R.drawable.def;
		try {
			// Reads the static int field of that name from R.drawable by reflection, so getInt
			// takes null in place of an instance.
			imageId = R.drawable.class.getDeclaredField(id).getInt(null);
		} catch (NoSuchFieldException e) {
			// not found. use default.
		} catch (Exception e) {
			// Any other reflection failure falls back to the inactive default instead.
			imageId = R.drawable.def_inactive;
		}

		return imageId;
	}

	private static int findIconIndex(String title, String subtitle) {
		// Scans in table order, so the first matching row wins, and row 0 is the result when none
		// match.
		for (int i = 0; i < iconTable.length; i++) {
			if (matchesKeyword(title, subtitle, iconTable[i][0])) {
				return i;
			}
		}

		return 0;
	}

	private static boolean matchesKeyword(String title, String subtitle, String keyword) {
		// Only title and subtitle are lowercased, and title must be non-null while a null subtitle
		// is skipped.
		return title.toLowerCase().contains(keyword)
				|| (subtitle != null && subtitle.toLowerCase().contains(keyword));
	}
}
