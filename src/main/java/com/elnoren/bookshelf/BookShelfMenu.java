/*
 * Popup menu whose width and height are both MATCH_PARENT and which opens the online store, Wi-Fi
 * transfer or local import screen. The constructor inflates the layout by resource name, sets a
 * transparent background, focus, outside touch and an animation style, and registers itself as
 * click listener on the container and the three entries. onClick launches the activity that
 * matches the tapped view, and every click ends by dismissing the popup.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elnoren.bookshelf.imports.ImportLocalBooksActivity;
import com.elnoren.bookshelf.wifi.WifiSendActivity;
import com.elnoren.core.ResourceUtil;
import com.gartetor.scholarship.ui.ResourceActivity;

/**
 * 本地导入以及在线商店等栏目的点击事件
 */
public class BookShelfMenu extends PopupWindow implements View.OnClickListener {

    private RelativeLayout mRlContainer;
    private RelativeLayout mRlStoreOnLine;
    private RelativeLayout mRlWiFiTransfer;
    private RelativeLayout mRlLocalImport;

    private Context mContext;

    public BookShelfMenu(Context ctx) {
        super(ctx);
        mContext = ctx;
        ViewGroup content = (ViewGroup) LayoutInflater.from(ctx).inflate(ResourceUtil.getResId(ctx, "layout", "view_bookshelf_menu"), null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Together with focus and outside touch, the background drawable lets back presses and
        // touches outside the content close the popup.
        setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(android.R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(true);

        setAnimationStyle(ResourceUtil.getResId(ctx, "style", "pw_bookshelf_menu"));


        // Each lookup is cast to RelativeLayout, so the layout must hold all four ids with that
        // type or the constructor fails.
        mRlContainer = (RelativeLayout) content.findViewById(ResourceUtil.getId(mContext, "rlContainer"));
        mRlStoreOnLine = (RelativeLayout) content.findViewById(ResourceUtil.getId(mContext, "rlStoreOnLine"));
        mRlWiFiTransfer = (RelativeLayout) content.findViewById(ResourceUtil.getId(mContext, "rlWiFiTransfer"));
        mRlLocalImport = (RelativeLayout) content.findViewById(ResourceUtil.getId(mContext, "rlLocalImport"));

        mRlContainer.setOnClickListener(this);
        mRlStoreOnLine.setOnClickListener(this);
        mRlWiFiTransfer.setOnClickListener(this);
        mRlLocalImport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so an if chain stands in for a switch; a tap on the
        // container only closes the menu.
        if (v.getId() == ResourceUtil.getId(mContext, "rlContainer")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(mContext, "rlStoreOnLine")) {
            mContext.startActivity(new Intent(mContext, ResourceActivity.class));
        }else if (v.getId() == ResourceUtil.getId(mContext, "rlWiFiTransfer")) {
            Intent intent = new Intent(mContext, WifiSendActivity.class);
            mContext.startActivity(intent);
        }else if (v.getId() == ResourceUtil.getId(mContext, "rlLocalImport")) {
            Intent intent1 = new Intent(mContext, ImportLocalBooksActivity.class);
            mContext.startActivity(intent1);
        }
        // Runs after every branch, so choosing an entry both starts its screen and closes the
        // menu.
        dismiss();
    }

}
