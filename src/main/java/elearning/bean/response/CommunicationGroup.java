/*
 * Plain holder of a group's title, description and QR code, plus an empty GroupType annotation and
 * a group-type constant.
 */
package elearning.bean.response;

public class CommunicationGroup {
    String description;
    String qrCode;
    String title;

    public String getDescription() {
        return description;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getTitle() {
        return title;
    }

    public @interface GroupType {
    }

    /**
     * 中考群
     */
    public static final int GROUP_TYPE_ZK = 1;
}
