// Stand-in for the KF5 customer-service SDK: sends a ticket (a left message) with its attachments. No KF5 server is reachable here: the attached files are kept in memory under a token each (uploadAttachment), and a ticket of the registered KF5 user (the token UserInfoAPI gave is saved) is kept with its fields and acknowledged (createTicketSuccess); without a registered user, or with a file that cannot be read, the send ends in showError.
package com.kf5.sdk.ticket.mvp.presenter;

import android.text.TextUtils;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.ticket.mvp.usecase.TicketUseCaseManager;
import com.kf5.sdk.ticket.mvp.view.ITicketFeedBackView;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TicketFeedBackPresenter extends BasePresenter<ITicketFeedBackView> {

    private static final int ERROR_NO_USER = 10051;
    private static final int ERROR_UNREADABLE = 10052;

    /** The tickets received: their fields (title, content, custom_fields, uploads) and the requester's KF5 id. */
    private static final List<Map<String, String>> tickets = new ArrayList<>();
    /** The attached files received, by token. */
    private static final Map<String, byte[]> attachments = new HashMap<>();

    private final TicketUseCaseManager.TicketFeedBackCase useCase;

    public TicketFeedBackPresenter(TicketUseCaseManager.TicketFeedBackCase useCase) {
        this.useCase = useCase;
    }

    public void uploadAttachment() {
        ITicketFeedBackView view = getView();
        if (view == null) {
            return;
        }
        JSONArray tokens = new JSONArray();
        for (File file : view.getUploadFileList()) {
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                String token = UUID.randomUUID().toString();
                synchronized (attachments) {
                    attachments.put(token, data);
                }
                tokens.put(token);
            } catch (IOException e) {
                view.showError(ERROR_UNREADABLE, "");
                return;
            }
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("uploads", tokens.toString());
        view.loadUploadData(fields);
    }

    public void createTicket(Map<String, String> uploadFields) {
        ITicketFeedBackView view = getView();
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(SPUtils.getUserToken())) {
            view.showError(ERROR_NO_USER, "");
            return;
        }
        Map<String, String> ticket = new HashMap<>(view.getDataMap());
        if (uploadFields != null) {
            ticket.putAll(uploadFields);
        }
        ticket.put("requester", String.valueOf(SPUtils.getUserId()));
        synchronized (tickets) {
            tickets.add(ticket);
        }
        view.createTicketSuccess();
    }
}
