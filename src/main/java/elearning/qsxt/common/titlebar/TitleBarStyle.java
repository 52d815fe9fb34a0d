/*
 * Holds the values TitleBar.setStyle reads: left type, title, right type and right text. The
 * public constructors fix the left type at 4, and the title-only one uses right type 5. Each
 * getter prefers the older-named field when it has been set.
 */
package elearning.qsxt.common.titlebar;

public class TitleBarStyle {

	private TitleBarStyle(int leftType, String leftText, int titleType, String title, int rightType, String rightText) {
		this.leftType = leftType;
		this.title = title;
		this.rightType = rightType;
		this.rightText = rightText;
	}

	public TitleBarStyle(String title) {
		this(4, "", 2, title, 5, "");
	}

	public TitleBarStyle(String title, int rightType, String rightText) {
		this(4, "", 2, title, rightType, rightText);
	}

	public int leftType;

	public final String title;
	public int rightType;
	public String rightText;

	// Older screens set these names instead; a value set here wins over the one above.
	public int leftElementStyle = -1;
	public String centerElementBody;
	public int rightElementStyle = -1;
	public String rightElementBody;

	int getLeftType() {
		// -1 means unset. Example: leftElementStyle 4 overrides leftType; at -1, leftType is used.
		return leftElementStyle != -1 ? leftElementStyle : leftType;
	}

	String getTitle() {
		// null means unset, so an empty centerElementBody still replaces the title.
		return centerElementBody != null ? centerElementBody : title;
	}

	int getRightType() {
		return rightElementStyle != -1 ? rightElementStyle : rightType;
	}

	String getRightText() {
		return rightElementBody != null ? rightElementBody : rightText;
	}

}
