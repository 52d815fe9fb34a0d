/*
 * Settings screen contract that extends raw BaseView with no presenter type; besides its display
 * callbacks, it supplies its parameters as a string-to-string map.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BaseView;

import java.util.Map;

public interface SettingsView extends BaseView {

    void showHint(String msg);

    void setWifiOnly(boolean enabled);

    void setSwitchEnabled(boolean enabled);

    void resetSettings();

    void showStatus(String msg);

    Map<String, String> getParams();

    void onSyncStarted();

    void onSaveClicked();

    void onBackClicked();
}
