/*
 * Renders one discovery entry for a GeneralVideo inside either a FindFrag or a FindListActivity,
 * and forwards taps on its cover and sign-up area to whichever host built it. Each constructor
 * stores its host, sets isFromFrag, then runs initView, initData and initEvent in that order,
 * because initData and initEvent both use the views that initView looks up. The video is read once
 * at construction, and nothing here refreshes the view later, so a changed sign-up state shows
 * only in a new instance.
 */
package elearning.qsxt.degree.find.live.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.find.FindFrag;
import elearning.qsxt.degree.find.live.activity.FindListActivity;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

public class FindItemView extends LinearLayout {

    private RelativeLayout mItemBar;
    private TextView mItemName;
    private TextView mItemMore;
    private TextView mScheduleName;
    private ImageView mScheduleCoverImg;
    private TextView mPeopleCount;
    private ImageView mLiveIcon;
    private LinearLayout mRegisterLayout;
    private ImageView mRegisterBtn;
    private TextView mRegisterTxt;
    /**
     * Chooses which host receives callbacks and which context inflates the layout; exactly one of
     * findFrag and activity is set, matching this flag.
     */
    private boolean isFromFrag = false;
    private FindFrag findFrag;
    private FindListActivity activity;
    private GeneralVideo generalVideo;


    public FindItemView(FindFrag findFrag, GeneralVideo generalVideo) {
        super(findFrag.getActivity());
        this.findFrag = findFrag;
        this.generalVideo = generalVideo;
        isFromFrag = true;
        initView();
        initData();
        initEvent();
    }

    public FindItemView(FindListActivity activity, GeneralVideo generalVideo) {
        super(activity);
        this.activity = activity;
        this.generalVideo = generalVideo;
        isFromFrag = false;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // A fragment host inflates through its attached activity, so the fragment must be attached
        // before this view is built.
        if (isFromFrag) {
            LayoutInflater.from(findFrag.getActivity()).inflate(R.layout.find_item_view, this);
        } else {
            LayoutInflater.from(activity).inflate(R.layout.find_item_view, this);
        }
        mItemBar = (RelativeLayout) findViewById(R.id.item_bar);
        mItemName = (TextView) findViewById(R.id.item_name);
        mItemMore = (TextView) findViewById(R.id.item_more);
        mScheduleName = (TextView) findViewById(R.id.schedule_name);
        mScheduleCoverImg = (ImageView) findViewById(R.id.schedule_cover);
        mPeopleCount = (TextView) findViewById(R.id.people_count);
        mLiveIcon = (ImageView) findViewById(R.id.live_icon);
        mRegisterLayout = (LinearLayout) findViewById(R.id.register_container);
        mRegisterBtn = (ImageView) findViewById(R.id.btn_register);
        mRegisterTxt = (TextView) findViewById(R.id.txt_register);
    }

    private void initData() {
        mItemName.setText(generalVideo.getCategoryName());
        mItemMore.setText("更多" + generalVideo.getCategoryName());
        mScheduleName.setText(generalVideo.getScheduleName());
        // An image task is queued only for a non-empty cover URL, passing default_cover_bg along
        // with the target view; with no URL the cover keeps what the layout gives it.
        if (!TextUtils.isEmpty(generalVideo.getScheduleCoverImageUrl())) {
            ImageGetter.getInstance().addTask(new ImageGetterEntity(generalVideo.getScheduleCoverImageUrl(), mScheduleCoverImg, R.drawable.default_cover_bg, false));
        }
        mPeopleCount.setText(getPeopleCountInfo());
        // The category header, with its more link, is shown only in the fragment host; in the list
        // activity it is GONE.
        mItemBar.setVisibility(isFromFrag ? VISIBLE : GONE);
        mLiveIcon.setVisibility(generalVideo.isLive() ? VISIBLE : GONE);
        mRegisterBtn.setImageResource(
                generalVideo.isFocus() ?
                        R.drawable.find_apply_sel :
                        R.drawable.find_apply_nor
        );
        mRegisterTxt.setText(
                generalVideo.isFocus() ?
                        "已报名" :
                        "报名"
        );
        // The sign-up area appears only for trailers; its icon and label were already chosen from
        // isFocus above.
        mRegisterLayout.setVisibility(generalVideo.isTrailer() ? VISIBLE : GONE);
    }

    private void initEvent() {
        mItemMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                findFrag.onClickMore(generalVideo);
            }
        });
        mRegisterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on an already-focused video do nothing, and nothing here flips isFocus, so
                // the displayed state stays as built until the host replaces this view.
                if (!generalVideo.isFocus()) {
                    if (isFromFrag) {
                        findFrag.onClickSignUp(generalVideo);
                    } else {
                        activity.onClickSignUp(generalVideo);
                    }
                }
            }
        });
        mScheduleCoverImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromFrag) {
                    findFrag.onClickCoverImg(generalVideo);
                } else {
                    activity.onClickCoverImg(generalVideo);
                }
            }
        });
    }

    /**
     * Live wins over trailer: a video that is both live and a trailer shows the online count.
     * Otherwise a trailer shows the student count and anything else the browse count, each
     * followed by a fixed suffix; e.g. online count 12 gives "12人在看".
     */
    private String getPeopleCountInfo() {
        return generalVideo.isLive() ? generalVideo.getOnlineCount() + "人在看" :
                (generalVideo.isTrailer() ? generalVideo.getStudentCount() + "人报名" : generalVideo.getBrowseCount() + "人已看");
    }
}
