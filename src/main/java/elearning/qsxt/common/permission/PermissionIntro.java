package elearning.qsxt.common.permission;

/**
 * One entry of the permission introduction: icon, title and description resources.
 */
public class PermissionIntro {
    public final int iconRes;
    public final int titleRes;
    public final int descRes;

    public PermissionIntro(int iconRes, int titleRes, int descRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
}
