// Stand-in for the KF5 customer-service SDK: the screen that leaves a message (a ticket).
package com.kf5.sdk.ticket.mvp.view;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ITicketFeedBackView {
    List<File> getUploadFileList();

    Map<String, String> getDataMap();

    void loadUploadData(Map<String, String> map);

    void createTicketSuccess();

    void showError(int resultCode, String message);
}
