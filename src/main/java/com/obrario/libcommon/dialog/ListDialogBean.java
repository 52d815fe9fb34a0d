/*
 * One row of the bottom list dialog, holding only its display name.
 */
package com.obrario.libcommon.dialog;

/**
 * 底部列表弹窗的一项
 */
public class ListDialogBean {
    private String name;

    public ListDialogBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
