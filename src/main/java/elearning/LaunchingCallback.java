/*
 * Handles the home-page load started from LaunchingActivity's anonymous-user dialog. It routes
 * through the activity's package-private exit methods exactly as the activity's inline callback
 * does: custom home page when sub-tabs exist, otherwise DiscoverActivity.
 */
package elearning;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.home.model.HomePageManager;

class LaunchingCallback implements HomePageManager.HomePageCallback {
    final LaunchingActivity activity;

    LaunchingCallback(LaunchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.startActivityAndFinish(DiscoverActivity.class);
    }

    @Override
    public void onSuccess() {
        if (!ListUtil.isEmpty(HomePageManager.getInstance().getSubTabs())) {
            activity.launchCustomHomepage();
        } else {
            activity.startActivityAndFinish(DiscoverActivity.class);
        }
    }
}
