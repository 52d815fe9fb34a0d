/*
 * Customizes the KF5 chat screen built on the SDK base class. initWidgets styles the status bar,
 * binds the inherited keyboard and list fields, adds a loading header to the list, installs a
 * title bar whose left element closes the screen, and then calls initData. When scConnect fires,
 * the loading view is hidden, the presenter fetches IM info and receives display metadata from
 * HelpFileManager. Title changes from the base class are redrawn on the title bar, and the
 * feedback route opens LeaveMessageActivity in place of this screen.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ListView;

import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.kf5.sdk.im.keyboard.EmoticonsKeyBoard;
import com.kf5.sdk.im.ui.KF5ChatActivity;

import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.mine.download2.HelpFileManager;

import org.geometerplus.zlibrary.ui.android.R;

public class ChatActivity extends KF5ChatActivity{

    private TitleBar titleBar;
    @Override
    protected void initWidgets() {
        StatusBarUtil.StatusBarDarkMode(this);
        // Setting the status bar color needs API 21 and the system-bar-background flag; older
        // versions get only the dark-mode call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }

        mXhsEmoticonsKeyBoard = (EmoticonsKeyBoard) findViewById(R.id.ek_bar);

        mListView = (ListView) findViewById(R.id.xlistview);
        mListView.addHeaderView(LayoutInflater.from(mActivity).inflate(R.layout.layout_loading_footview, null));


        titleBar = (TitleBar)this.findViewById(R.id.customTitlebar);
        titleBar.setStyle(new TitleBarStyle("客服"));

        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        initData();
    }

    @Override
    public void scConnect() {
        hideLoading();
        presenter.getIMInfo();

        presenter.setMetadata(HelpFileManager.getInstance().getDisplayInfo(this));
    }

    @Override
    protected void setTitleText(final String title) {
        // Posted through runOnUiThread so the title bar view is only touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.setStyle(new TitleBarStyle(title));
            }
        });
    }

    @Override
    protected void turnToFeedBack() {
        startActivity(new Intent(mActivity, LeaveMessageActivity.class));
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_kf5_chat_activity;
    }
}
