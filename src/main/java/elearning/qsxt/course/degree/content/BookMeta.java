package elearning.qsxt.course.degree.content;

/**
 * A courseware entry of a course module: its title and the drawable shown as its icon.
 */
public class BookMeta {

    private final String title;
    private final int iconRes;

    public BookMeta(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
