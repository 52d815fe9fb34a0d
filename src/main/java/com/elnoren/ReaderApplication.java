/*
 * Application class that holds one public CloudSetsEx instance and otherwise leaves startup to
 * DroidApplication.
 */
package com.elnoren;

import com.elnoren.core.DroidApplication;
import com.elnoren.document.CloudSetsEx;

public class ReaderApplication extends DroidApplication {
    public CloudSetsEx cloudSets = new CloudSetsEx();

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
