/*
 * Builds the "mine" tab: a list of menu entries under a header with the user's name and photo,
 * plus a message icon that opens LineActivity. onCreateView runs initView, initData and initEvent
 * in that order, because initData writes into header views created by initView and the adapter
 * built in initEvent reads the item list loaded by initData. On a first visit without a phone
 * number, initData asks mMineLogic to check phone binding, and its 16390 state message returns
 * through handleStateMessage to show the binding dialog. The header photo is reloaded on every
 * resume.
 */
package elearning.qsxt.degree.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.function.app.update.UpdateInfo;
import elearning.common.utils.cache.UserCache;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.more.bind.CheckPwdActivity;
import elearning.qsxt.common.update.UpdateInfoManager;
import elearning.qsxt.common.userbehavior.AopFragment;
import elearning.qsxt.train.common.dialog.CartoonDialog;
import elearning.qsxt.train.mine.activity.LineActivity;
import elearning.qsxt.train.mine.activity.MeActivity;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;
import elearning.qsxt.train.mine.manager.GetMineItemManager;
import elearning.qsxt.train.mine.model.MineItem;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.List;

public class MineFrag extends AopFragment {
    private ImageView mMyMessage,mPhoto;
    private TextView mUserName;
    private CustomPagingListView mListView;
    private List<MineItem> mSourceList;
    private BaseAdapter mAdapter;
    private View headView;
    private TextView updateTv;
    private UpdateInfo updateInfo;
    private IMineLogic mMineLogic;
    /**
     * Cache key for the first-visit flag; it reads as true until showBindPhoneDialog stores false.
     */
    private String FIRST_IN_MINE = "first_in_minepage";
    public static final String VERSION_TAG = "has_new_version";
    /**
     * Inflated once and handed out as the row view for the settings entry, so updateTv inside it
     * can be toggled from any getView call.
     */
    private View settingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.mine_frag, container, false);

        initView(root);
        initData();
        initEvent();

        return root;
    }

    protected void initView(View root) {
        // Inflated here, before the adapter exists, so that updateTv is already available when
        // getView first runs.
        settingView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_item_setting_view, null);
        updateTv = (TextView) settingView.findViewById(R.id.update_tv);
        mMyMessage = (ImageView) root.findViewById(R.id.my_message);

        mMyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LineActivity.class);
                intent.putExtra("isFromNotification",false);
                getActivity().startActivity(intent);
            }
        });

        mListView = (CustomPagingListView) root.findViewById(R.id.listview);
        mListView.setDivider(null);
        // The header is added before initEvent calls setAdapter, because older ListView versions
        // reject addHeaderView once an adapter is set.
        mListView.addHeaderView(getHeaderView());
    }

    private View getHeaderView() {
        headView  = LayoutInflater.from(getActivity()).inflate(R.layout.mine_frag_head, null);
        mUserName = (TextView) headView.findViewById(R.id.user_name);
        mPhoto = (ImageView)  headView.findViewById(R.id.my_photo);
        return headView;

    }

    private void initData() {
        User user = App.getUser();
        mSourceList = new GetMineItemManager(getActivity()).getData();

        mUserName.setText(user.getName());
        updateUserPhoto();

        // Both conditions must hold: no phone on the user and the flag still true. Once the dialog
        // has been shown the flag is false, so the check is skipped on later visits.
        if(TextUtils.isEmpty(user.getStudentPhone()) && UserCache.getBoolean(FIRST_IN_MINE,true)){
            mMineLogic.checkBindPhone();
        }
        // A non-null result makes getView show updateTv; null hides it.
        updateInfo = UpdateInfoManager.getInstance(getActivity()).getUpdateInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so a photo changed on another screen shows when the user comes
        // back.
        updateUserPhoto();
    }

    private void updateUserPhoto() {
        String photoUrl = App.getUser().getStringInfo("Photo");
        if(!TextUtils.isEmpty(photoUrl)){
            // An empty URL leaves whatever image mPhoto already shows; otherwise the load is
            // queued with the default avatar resource passed alongside.
            ImageGetter.getInstance().addTask(new ImageGetterEntity(photoUrl, mPhoto, R.drawable.my_default_avatar,true));
        }
    }


    private void initEvent() {
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // App.isDegree() chooses the profile screen: PersonActivity when true, MeActivity
                // otherwise.
                Intent intent = new Intent(getActivity(), App.isDegree() ? PersonActivity.class : MeActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mSourceList.size();
            }

            @Override
            public Object getItem(int position) {
                return mSourceList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                // Type 0 is an ordinary row and type 1 is the settings row, matching
                // getItemViewType.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // The settings entry (page id 208) uses its own view type so it is never recycled
                // as, or replaced by, an ordinary row.
                return mSourceList.get(position).getPageId() == 208 ? 1 : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MineItem mineItem = mSourceList.get(position);

                LinearLayout spaceLine;
                TextView title;
                ImageView photoImg;

                // A recycled convertView always has the same view type as this position, so only a
                // fresh row needs to pick its layout.
                if(convertView == null){
                    // page id 208 is the settings entry, which uses the shared setting view
                    if(mineItem.getPageId() == 208){
                        // The same settingView instance is returned for this row each time instead
                        // of a new inflate.
                        convertView = settingView;
                    }else{
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_item_view, null);
                    }
                }

                // These lookups run on either layout, so both mine_item_view and
                // mine_item_setting_view must contain space_line, mine_item_name and
                // mine_item_img.
                spaceLine = ViewHolder.get(convertView, R.id.space_line);
                title = ViewHolder.get(convertView, R.id.mine_item_name);
                photoImg = ViewHolder.get(convertView, R.id.mine_item_img);

                spaceLine.setVisibility(mineItem.isNeedSpaceLine() ? View.VISIBLE : View.GONE);
                title.setText(mineItem.getName());
                photoImg.setImageResource(mineItem.getResIcon());
                // updateTv lives in settingView, so binding any row refreshes it, not just the
                // settings row.
                updateTv.setVisibility(updateInfo != null ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are ignored, and position p opens mSourceList item p-2; for
                // example, position 3 opens item 1. Items with no start activity do nothing.
                if(position > 1){
                    MineItem mineItem = mSourceList.get(position -2);
                    if(mineItem != null && mineItem.getStartActivity() != null){
                        Intent intent = new Intent(getActivity(), mineItem.getStartActivity());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }
    @Override
    protected void initLogics() {
        // mMineLogic must be set before initData calls checkBindPhone on it.
        mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class, new MineLogic(getActivity()));
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Only 16390 is acted on; every other state message is ignored.
        switch (msg.what) {
            case 16390:
                showBindPhoneDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示绑定手机号对话框
     */
    private void showBindPhoneDialog(){
        // The flag is cleared before the dialog shows, so the prompt does not come back even if
        // the user ignores it.
        UserCache.cacheBoolean(FIRST_IN_MINE,false);
        CartoonDialog cartoonDialog = new CartoonDialog(getActivity(),false);
        cartoonDialog.setBackground(R.drawable.dialog_bg_bing_phone);
        cartoonDialog.setContent(getResources().getString(R.string.dialog_bind_phone),"立即绑定",null);
        cartoonDialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                Intent intent = new Intent(getActivity(), CheckPwdActivity.class);
                // bind_type 1 is the value PersonActivity's phone row also sends to
                // CheckPwdActivity.
                intent.putExtra("bind_type",1);
                getActivity().startActivity(intent);
            }

            @Override
            public void cancel(Dialog dialog) {

            }
        });
        cartoonDialog.showDialog();
    }
}
