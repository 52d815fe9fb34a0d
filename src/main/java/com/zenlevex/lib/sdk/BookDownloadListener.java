package com.zenlevex.lib.sdk;

import android.content.Intent;

import com.elnoren.download.DownloadListener3;
import com.elnoren.util.ConstantModule;

/**
 * Tells the host app when a book download has finished, with the broadcast named by
 * ConstantModule.BOOK_DOWNLOADED_ACTION and the book's id in the "ssid" extra.
 */
public class BookDownloadListener extends DownloadListener3 {

    @Override
    public void onCompleted(String id) {
        if (ConstantModule.BOOK_DOWNLOADED_ACTION != null && BaseRoboApplication.getContext() != null) {
            BaseRoboApplication.getContext().sendBroadcast(
                    new Intent(ConstantModule.BOOK_DOWNLOADED_ACTION).putExtra("ssid", id));
        }
    }
}
