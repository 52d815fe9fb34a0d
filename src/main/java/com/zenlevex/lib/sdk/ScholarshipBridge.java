package com.zenlevex.lib.sdk;

import android.content.Context;

import com.elnoren.util.ConstantModule;
import com.gartetor.scholarship.ScholarshipAccount;

/**
 * Tells the book store who the reader's user is: the device id kept by this SDK, the login name
 * the host set, and the email saved in the SDK's preferences.
 */
public class ScholarshipBridge implements ScholarshipAccount.Bridge {
    private final Context context;

    public ScholarshipBridge(Context context) {
        this.context = context;
    }

    @Override
    public String getUserId() {
        return BaseRoboApplication.UNIQUE_ID;
    }

    @Override
    public String getUserName() {
        return ConstantModule.LoginName;
    }

    @Override
    public String getEmail() {
        return context.getSharedPreferences("ss_config", Context.MODE_PRIVATE).getString("email", null);
    }
}
