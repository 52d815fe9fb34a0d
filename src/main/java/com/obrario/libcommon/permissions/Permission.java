/*
 * Holds the immutable result of a permission request; its name may join several permissions, as
 * requestEachCombined does.
 */
package com.obrario.libcommon.permissions;

/**
 * 一次权限请求的结果
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** 被拒绝且系统仍会显示申请理由（即未勾选“不再询问”） */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        // Used for permissions that are already granted, so the rationale flag is false.
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
