/*
 * Shows one knowledge point on the course map and opens its content when tapped. The constructor
 * inflates the layout, binds the views and fills them from the item, choosing an icon by resource
 * name, marking the trial badge and showing the user's avatar on the last-opened item. A point is
 * locked when shown in trial mode and the item is not free; taps, throttled to one per second,
 * check publication, lock and data in that order before launching the content screen.
 * updateKnowledge rebinds the display, while setKnowledge only swaps the item used by later taps.
 */
package elearning.qsxt.course.boutique.qsdx.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.obrario.libcommon.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.GetUserInfoResponse;
import elearning.disposable.R;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.teachercert.activity.TeacherKnowlContentActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.utils.StudyProgressCache;
import elearning.qsxt.utils.image.ImageLoader;
import elearning.qsxt.utils.image.ImageRequest;

import java.util.concurrent.TimeUnit;

public class CourseKnowlPointView extends LinearLayout {

    RelativeLayout mSequenceContainer;
    TextView mKnowlName;
    TextView mSequence;
    LinearLayout mUserHeadContainer;
    CircleImageView mUserHead;
    TextView mTrail;
    RelativeLayout mKnowlContainer;

    private final Activity activity;
    private CourseKnowledgeResponse knowledge;
    /**
     * True in trial mode; with the item's free flag it decides the lock state and the trial badge.
     */
    private boolean trail;
    // 用户头像是否已加载
    private boolean headLoaded;

    /**
     * Views must be bound before bindData, which writes to them; the click listener is attached
     * once for the view's life.
     */
    public CourseKnowlPointView(Activity activity, CourseKnowledgeResponse knowledge, boolean trail) {
        super(activity);
        this.activity = activity;
        this.knowledge = knowledge;
        this.trail = trail;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_teacher_course_knowl_point, this);
        ButterKnife.bind(this, view);
        bindData();
        setupClickListener();
    }

    /**
     * Saves this id as the last-opened item before launching, so a later bind shows the avatar
     * here; the activity receives the result under request code 101.
     */
    private void openKnowledgeContent() {
        CourseDetailResponse courseDetail = CourseDetailManager.getInstance().getCourseDetail();
        if (courseDetail == null) {
            ToastUtil.toast(activity, R.string.error_app_internal);
            return;
        }
        Intent intent = new Intent(activity, TeacherKnowlContentActivity.class);
        intent.putExtra("knowledgeId", knowledge.getId());
        intent.putExtra("courseType", courseDetail.getType());
        intent.putExtra("isTrail", trail);
        StudyProgressCache.saveTeacherCertProgress(knowledge.getId());
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Course type 5 uses the "interview" suffix, others the importance index; locked wins over
     * published, e.g. a published, unlocked item with index 3 maps to teacher_knowl_importidex_3.
     */
    private Drawable getIcon() {
        String name = CourseDetailManager.getInstance().getCourseDetail().getType() == 5 ? getIconName() : getStarIconName();
        return activity.getResources().getDrawable(getDrawableId(name));
    }

    private String getIconName() {
        String type = isLocked() ? "teacher_knowl_importidex_lock_" :
                knowledge.isPublished() ? "teacher_knowl_importidex_" : "teacher_knowl_importidex_gray_";
        return type + "interview";
    }

    private String getStarIconName() {
        return isLocked() ? "teacher_knowl_importidex_lock_" + knowledge.getImportantIndex() :
                (knowledge.isPublished() ? "teacher_knowl_importidex_" : "teacher_knowl_importidex_gray_")
                        + knowledge.getImportantIndex();
    }

    /**
     * Loads the avatar only while headLoaded is false; that flag is set only after a photo URL is
     * enqueued, so the default-head path runs again on each call.
     */
    public void setHeadVisiable(boolean visiable) {
        if (!headLoaded && visiable) {
            loadUserHead();
        }
        mUserHeadContainer.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    private void setupClickListener() {
        // The checks run in order, so an unpublished item shows that message even when it is also
        // locked.
        RxView.clicks(mKnowlContainer).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // 先判断是否已发布
                if (!knowledge.isPublished()) {
                    ToastUtil.toast(activity, R.string.no_knowl_content);
                    return;
                }
                // 小节未解锁
                if (isLocked()) {
                    ToastUtil.toast(activity, R.string.no_trial_tishi);
                    return;
                }
                // 小节内容暂无
                if (knowledge.isNoData()) {
                    ToastUtil.toast(activity, R.string.knowl_no_data);
                    return;
                }
                openKnowledgeContent();
            }
        });
    }

    /**
     * getIdentifier returns 0 for an unknown name, and loading drawable 0 throws, which the try in
     * bindData catches and leaves the background unchanged.
     */
    private int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    private void bindData() {
        mSequence.setText(knowledge.getSubName());
        mSequence.setVisibility(isLocked() ? View.GONE : View.VISIBLE);
        mKnowlName.setText(wrapTitle(knowledge.getName()));
        try {
            mSequenceContainer.setBackground(getIcon());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 最后一次打开的知识点显示用户头像
        if (StudyProgressCache.getTeacherCertProgress() == knowledge.getId()) {
            loadUserHead();
            setHeadVisiable(true);
        } else {
            setHeadVisiable(false);
        }
        // The trial badge appears only on free items in trial mode.
        mTrail.setVisibility(knowledge.isFree() && trail ? View.VISIBLE: View.GONE);
    }

    private boolean isLocked() {
        return trail && !knowledge.isFree();
    }

    /**
     * Titles longer than 7 characters are split in half with a line break, e.g. 9 characters give
     * 4, a newline, then 5.
     */
    private String wrapTitle(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String mKnowlName = name;
        if (name.length() > 7) {
            mKnowlName = name.substring(0, name.length() / 2) + "\n" + name.substring(name.length() / 2);
        }
        return mKnowlName;
    }

    private void loadUserHead() {
        GetUserInfoResponse userInfo = UserManager.getInstance().getUserInfoDetail();
        String photoUrl = userInfo == null ? "" : userInfo.getPhotoUrl();
        if (TextUtils.isEmpty(photoUrl)) {
            mUserHead.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_teacher_mock_default_head));
        } else {
            ImageLoader.getInstance().enqueue(new ImageRequest(photoUrl, mUserHead, R.drawable.ic_teacher_mock_default_head, true));
            headLoaded = true;
        }
    }

    /**
     * Does not rebind, so the display keeps showing the old item while taps use the new one.
     */
    public void setKnowledge(CourseKnowledgeResponse knowledge) {
        this.knowledge = knowledge;
    }

    public void updateKnowledge(CourseKnowledgeResponse knowledge, boolean trial) {
        this.knowledge = knowledge;
        this.trail = trial;
        bindData();
    }
}
