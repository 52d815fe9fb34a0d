// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an item that tells BaseMultiItemQuickAdapter its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
