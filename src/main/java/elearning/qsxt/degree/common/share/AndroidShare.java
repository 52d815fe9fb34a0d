/*
 * Shows a bottom-anchored dialog with a grid of five share targets and an optional HTML tip, then
 * forwards the chosen target to the matching share helper. onCreate builds the ShareItem list,
 * inflates the layout, and wires MyAdapter and the click listener; show() then loads the tip,
 * which relies on onCreate having run. A click first checks that the target's app package is
 * installed, and a missing app is reported as a toast through the handler. Otherwise the click
 * dispatches on the item's type and closes the dialog. The ShareData given at construction
 * supplies every title, text, link and image.
 */
package elearning.qsxt.degree.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.share.WeixinShare;
import elearning.qsxt.train.share.model.ShareData;
import elearning.qsxt.utils.view.webview.WebViewSetting;

import java.util.ArrayList;
import java.util.List;

public class AndroidShare extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Type codes are stored in ShareItem.type and switched on in shareMsg; they equal grid
     * positions only because init adds the items in this order.
     */
    private final static int WE_CHAT = 0;
    private final static int WE_CHAT_MOMENTS = 1;
    private final static int QQ = 2;
    private final static int Q_ZONE = 3;
    private final static int SINA_WEIBO = 4;

    /**
     * Message.what values handled by handler below.
     */
    private final static int ERR_UNINSTALLED = 0;
    private final static int ERR_SHARE_FAILED = 1;

    private GridView mGridView;
    private List<ShareItem> mListData;
    private ShareData mShareData;
    private WebView tipHtml;

    /**
     * Bound to the looper of the thread that constructs the dialog. Overriding dispatchMessage
     * handles every message directly, bypassing handleMessage and any callbacks.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ERR_UNINSTALLED:
                    // msg.obj must be the String built in shareMsg; any other type would fail this
                    // cast.
                    Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case ERR_SHARE_FAILED:
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The Activity given to the constructor; it inflates grid rows, shows the failure toast, and
     * is the context for the share helpers.
     */
    private Activity activity;


    public AndroidShare(Activity context, ShareData shareData) {
        super(context, R.style.shareDialogTheme);
        activity = context;
        mShareData = shareData;
    }

    /**
     * Called only from onCreate, so mListData is null until the dialog is created; getCount and
     * onItemClick depend on that having happened.
     */
    void init(Context context) {
        mListData = new ArrayList<ShareItem>();
        //第三个参数为分享类型（type）
        mListData.add(new ShareItem("微信", R.drawable.ic_wechat, WE_CHAT, "com.tencent.mm"));
        mListData.add(new ShareItem("朋友圈", R.drawable.ic_moments, WE_CHAT_MOMENTS, "com.tencent.mm"));
        mListData.add(new ShareItem("QQ", R.drawable.ic_qq, QQ, "com.tencent.mobileqq"));
        mListData.add(new ShareItem("QQ空间", R.drawable.ic_zone, Q_ZONE, "com.tencent.mobileqq"));
        mListData.add(new ShareItem("新浪微博", R.drawable.ic_sina, SINA_WEIBO, "com.sina.weibo"));
    }


    //判断是否安装软件
    public boolean isAvilible(Context context, String packageName) {

        // Scans every installed package with no extra flags and compares names case-insensitively.
        // The first match returns true, and an empty list returns false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }

        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        init(context);
        setContentView(R.layout.dlg_share);
        getWindow().setGravity(Gravity.BOTTOM);
        mGridView = (GridView) findViewById(R.id.grid_view);
        tipHtml = (WebView) findViewById(R.id.tipHtml);
        // tipHtml gets its settings here but receives content only in show(), and only when there
        // is tip text.
        WebViewSetting.set(tipHtml);
        mGridView.setAdapter(new MyAdapter());
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void show() {
        // super.show() runs first because it triggers onCreate on the first show, which assigns
        // tipHtml. Reading tipHtml before that would hit null. getTipHtml() must not be null,
        // since equals is called on it.
        super.show();
        if (!mShareData.getTipHtml().equals("")) {
            tipHtml.setVisibility(View.VISIBLE);
            // With a null base URL, the WebView loads the HTML as about:blank, decoded as UTF-8.
            tipHtml.loadDataWithBaseURL(null, mShareData.getTipHtml(), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mListData directly, matching the order getView draws.
        ShareItem share = mListData.get(position);
        shareMsg(activity, mShareData.getUrl(), share);
    }

    private final class MyAdapter extends BaseAdapter {
        public MyAdapter() {

        }

        @Override
        public int getCount() {
            // The grid size follows mListData, which holds five items after init.
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the grid supplies no recycled view; a recycled row is
            // refilled below with the item at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.share_item, null);
            }

            ImageView img = (ImageView) ViewHolder.get(convertView, R.id.share_img);
            TextView text = (TextView) ViewHolder.get(convertView, R.id.share_text);
            ShareItem item = mListData.get(position);
            img.setImageResource(item.logo);
            text.setText(item.title);
            return convertView;
        }
    }

    private class ShareItem {
        String title;
        int logo;
        int type;
        String packageName;

        public ShareItem(String title, int logo, int type, String packageName) {
            this.title = title;
            this.logo = logo;
            this.type = type;
            this.packageName = packageName;
        }
    }

    private void shareMsg(Activity context, String imgPath, ShareItem share) {
        // An empty packageName would skip the install check, but every item from init has one. A
        // missing app only posts a toast and leaves the dialog open.
        if (!share.packageName.isEmpty() && !isAvilible(getContext(), share.packageName)) {
            Message msg = new Message();
            msg.what = ERR_UNINSTALLED;
            msg.obj = "请先安装" + share.title;
            handler.sendMessage(msg);
        } else {
            switch (share.type) {
                case WE_CHAT: {
                    // The WeChat shares report failure through their boolean result, which posts
                    // ERR_SHARE_FAILED. The QQ paths leave error reporting to TencentShare's
                    // listener.
                    boolean success = WeixinShare.getInstance(context).shareWebpageToFriend(mShareData.getTitle(), mShareData.getContent(), mShareData.getUrl(), "", mShareData.getThumb());
                    if (!success) {
                        handler.sendEmptyMessage(ERR_SHARE_FAILED);
                    }
                    break;
                }
                case WE_CHAT_MOMENTS: {
                    boolean isSuccess = WeixinShare.getInstance(context).shareWebpageToCircle(mShareData.getTitle(), mShareData.getContent(), mShareData.getUrl(), "", mShareData.getThumb());
                    if (!isSuccess) {
                        handler.sendEmptyMessage(ERR_SHARE_FAILED);
                    }
                    break;
                }
                case QQ:
                    TencentShare.getInstance(context).shareToQQ(mShareData.getTitle(), mShareData.getContent(), mShareData.getUrl(), mShareData.getImgs());
                    break;
                case Q_ZONE:
                    TencentShare.getInstance(context).shareToQzone(mShareData.getTitle(), mShareData.getContent(), mShareData.getUrl(), mShareData.getImgs());
                    break;
                case SINA_WEIBO:
                    // WeiboShare receives the activity field rather than the context parameter;
                    // called from onItemClick, both are the same object.
                    WeiboShare.getInstance(activity).share(mShareData.getTitle(), mShareData.getContent(), mShareData.getUrl(), mShareData.getThumb());
                    break;
            }
            // Reached after each of the five cases, including a failed WeChat share, so the dialog
            // closes once an installed target is chosen.
            dismiss();
        }
    }


}
