/*
 * Adapts the inherited settings screen so each switch means "allowed without WiFi", the inverse of
 * the only-WiFi flags SettingManager stores.
 */
package elearning.qsxt.degree.more;

import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.train.mine.activity.SettingsActivity;
import elearning.qsxt.utils.view.btn.SwitchButton;

public class SettingActivity extends SettingsActivity {
    @Override
    protected void initSwitchBtn() {
        // The checked state is the negation of each stored only-WiFi flag; the listeners below
        // store the negation back.
        switchBtn.setChecked(!SettingManager.getIntance(this).isSyncRecordOnlyWifi());
        downloadBtn.setChecked(!SettingManager.getIntance(this).isDownloadFileOnlyWifi());

        switchTv.setText("非WiFi环境自动同步记录");
        downloadTv.setText("非WiFi环境允许下载(播放)文件");

        downloadBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                SettingManager.getIntance(SettingActivity.this).setDownloadFileOnlyWifi(!state);
                // Turning downloads off while on a mobile network stops any running downloads and
                // tells the user.
                if(!state){
                    if(isMobile()){
                        if(DownloadUtil.hasDownloadIndicator()){
                            DownloadUtil.stop();
                            ToastUtil.toast(SettingActivity.this, "所有的下载已全部停止");
                        }
                    }
                }
            }
        });

        switchBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                SettingManager.getIntance(SettingActivity.this).setSyncRecordOnlyWifi(!state);
            }
        });
    }

    @Override
    protected void loginOut() {
        // Logging out here only calls quit().
        quit();
    }
}
