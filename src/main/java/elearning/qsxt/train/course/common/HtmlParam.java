package elearning.qsxt.train.course.common;

/**
 * Senders and the player must use these exact key strings.
 */
public interface HtmlParam {
    // Intent extra keys for the HTML player
    public interface Param {
        public static final String HTMLPLAYERURL = "htmlURL";                    //html url
        public static final String HTMLPLAYERTITLE = "htmlTitle";
    }
}
