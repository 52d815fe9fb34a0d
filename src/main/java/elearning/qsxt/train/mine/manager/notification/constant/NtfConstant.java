/*
 * Holds the JSON and request-parameter keys that the notification managers read and send. It also
 * holds the NtfType codes, which a notification's customType is compared against to pick its
 * grouping, ticker text and target screen.
 */
package elearning.qsxt.train.mine.manager.notification.constant;

public interface NtfConstant {
    public static final String USER_ID = "userId";
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE_INDEX = "pageIndex";
    public static final String LASTPOLLING_TIMES_PAN = "lastPollingTimeSpan";

    public static final String HR = "hr";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";
    public static final String ID = "id";
    public static final String CONTENT = "content";
    public static final String CUSTOM_TYPE = "customType";
    public static final String CUSTOM_VALUE = "customValue";
    public static final String PUSHED_TIME = "pushedTime";
    public static final String HAS_READ = "hasRead";

    /**
     * Interface fields are implicitly public static final, so these are compile-time int constants
     * that can serve as switch case labels.
     */
    public interface NtfType {
        public int LINE_MESSAGE = 0;
        public int INTEREST = 1;
        public int FEEDBACK = 2;
        public int FAQS = 3;
        public int PERSONAL_INFO = 4;
    }


}
