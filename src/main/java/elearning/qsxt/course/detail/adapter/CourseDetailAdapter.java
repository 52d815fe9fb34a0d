/*
 * Binds the courses of the current class into list rows and picks a layout from each row's item
 * type. Row count, item lookup and binding all read the current class from CourseClassManager.
 * With no current class the list is empty. With classType 4 the list shrinks to one synthetic
 * type-3 row that shows the class's own name, trial badge and cover. Types 6, 11 and 12 hand their
 * binding to CourseItemPresenter. The other types set the title, trial badge and expiry date, load
 * the cover through Glide, and for type 5 also show study progress.
 */
package elearning.qsxt.course.detail.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import elearning.bean.response.GetClassDetailResponse;
import elearning.qsxt.common.swipe.SwipeBaseAdapter;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.courseitem.CourseItemPresenter;
import elearning.qsxt.utils.misc.ImageAspectTransform;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

public class CourseDetailAdapter extends SwipeBaseAdapter<GetClassDetailResponse.Periods.Courses,
        BaseViewHolder> {
    /**
     * Used for Glide requests, for decoding placeholder resources and formatting strings, and as
     * the context given to CourseItemPresenter.
     */
    private final FragmentActivity activity;

    public CourseDetailAdapter(FragmentActivity activity, List<GetClassDetailResponse.Periods.Courses>
            entityList) {
        super(entityList, 2131493389);
        this.activity = activity;
        //直播
        addItemType(0, 2131493574);
        addItemType(3, 2131493104);
        addItemType(4, 2131493100);
        addItemType(5, 2131493113);
        // Types 11 and 6 register the same layout and fall into the same branch of convert, so
        // they render identically.
        addItemType(11, 2131493627);
        addItemType(6, 2131493627);
        addItemType(12, 2131493452);
    }


    @Override
    public int getItemCount() {
        GetClassDetailResponse classDetailResponse = CourseClassManager.getInstance().getCurrentClass();
        // Without a current class no rows are shown, whatever the backing list holds, and convert
        // also binds nothing in that case.
        if (classDetailResponse == null) return 0;
        //classType=4时只有一项
        if (classDetailResponse.getClassType() == 4) return 1;
        // For every other class type the row count is simply the size held by the base adapter.
        return super.getItemCount();
    }

    @Override
    public GetClassDetailResponse.Periods.Courses getItem(int position) {
        // For classType 4 the position is ignored and a new item is built on each call.
        // getItemCount returns 1 in that case, so this object stands in for the single row.
        GetClassDetailResponse classDetailResponse = CourseClassManager.getInstance().getCurrentClass();
        //classType=4时只有一项
        if (classDetailResponse != null && classDetailResponse.getClassType() == 4) {
            GetClassDetailResponse.Periods.Courses courses = new GetClassDetailResponse.Periods.Courses();
            // Only the type is set, so the item's other fields stay empty; this is why the
            // classType 4 branch of convert takes its name, cover and trial flag from the class
            // and not from the item.
            courses.setType(3);
            return courses;
        }
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper,
                           GetClassDetailResponse.Periods.Courses item) {
        GetClassDetailResponse classDetailResponse = CourseClassManager.getInstance().getCurrentClass();
        if (classDetailResponse == null) return;
        //classType=4时只显示班级本身
        if (classDetailResponse.getClassType() == 4) {
            // This branch takes the trial badge from the class itself, while the per-course
            // branches below take it from the current history.
            helper.setVisible(R.id.tv_trial_listen, classDetailResponse.isTrial());
            helper.setText(R.id.title, classDetailResponse.getName());
            DrawableTypeRequest builder = Glide.with(activity)
                    .load(classDetailResponse.getCoverImg());
            builder.placeholder(2131231147);
            builder.crossFade();
            builder.into((ImageView) helper.getView(R.id.iv_kecheng));
            return;
        }


        // An item type with no case below leaves the row's views as the layout or a recycled row
        // left them.
        switch (item.getItemType()) {
            //直播
            case 0: {
                helper.setText(R.id.livetitle, item.getCourseName());
                // setGone shows the view when the flag is true, so the play icon appears only
                // while liveStatus is 1.
                helper.setGone(R.id.iv_play_icon, item.getLiveStatus() == 1);
                // The next-session date is shown only when the course is not live and a positive
                // time is known. For example, liveStatus 0 with a positive nextLiveTime shows the
                // formatted date, while liveStatus 1 hides it and shows the play icon instead.
                if (item.getLiveStatus() != 1 && item.getNextLiveTime() > 0)  {
                    helper.setGone(R.id.date, true);
                    helper.setText(R.id.date, ResourceUtils.getFormattedString(2131756874,
                            new Object[]{DateUtil.getDate(item.getNextLiveTime(), "yyyy年MM月dd日 HH:mm")}));
                } else {
                    // The date view is explicitly hidden in this branch so that a recycled row
                    // does not keep an earlier course's date.
                    helper.setGone(R.id.date, false);
                }
                break;
            }
            case 3: {
                helper.setVisible(R.id.tv_trial_listen, CourseClassManager.getInstance().getCurrentHistory().isTrial());
                helper.setText(R.id.title, item.getCourseName());
                DrawableTypeRequest builder = Glide.with(activity)
                        .load(item.getCoverImg());
                builder.placeholder(2131231147);
                builder.crossFade();
                builder.into((ImageView) helper.getView(R.id.iv_kecheng));
                break;
            }
            case 4: {
                //试听标识
                helper.setGone(R.id.tv_trial_listen, CourseClassManager.getInstance().getCurrentHistory().isTrial());
                //课程名称
                helper.setText(R.id.title, item.getCourseName());
                //到期日期
                if (classDetailResponse != null) {
                    // The expiry date belongs to the class, so every type-4 row shows the same
                    // date.
                    long expiredTime = classDetailResponse.getExpiredTime();
                    // Only a positive expiry time is displayed. Zero or a negative value hides the
                    // view, which also clears a date left on a recycled row.
                    if (expiredTime > 0) {
                        helper.setGone(R.id.expiredTime, true);
                        helper.setText(R.id.expiredTime, mContext.getString(2131755707, DateUtil.getDateFromMillis(expiredTime)));
                    } else {
                        helper.setGone(R.id.expiredTime, false);
                    }
                }
                //课程封面
                String course_image = item.getCoverImg();
                // A null or empty cover URL loads the default drawable directly, with no
                // placeholder, cross-fade or aspect transform.
                if (TextUtils.isEmpty(course_image)) {
                    Glide.with(activity)
                            .load(2131231147)
                            .into((ImageView) helper.getView(R.id.iv_kecheng));
                } else {
                    // ImageAspectTransform takes its placeholder as a Bitmap, so the default
                    // drawable is decoded here on every bind that has a cover URL.
                    Bitmap placeholder = BitmapFactory.decodeResource(activity.getResources(), 2131231147);
                    DrawableTypeRequest builder = Glide.with(activity)
                            .load(course_image);
                    ImageAspectTransform.Builder transformBuilder = new ImageAspectTransform.Builder();
                    // Type-4 covers are constrained to ratios between 0.56 and 1.0. Type 5 below
                    // uses 1.3 to 1.8 and a different default image, and those are the only ways
                    // the two cover paths differ.
                    transformBuilder.setMinRatio(0.56f);
                    transformBuilder.setMaxRatio(1.0f);
                    transformBuilder.setPlaceholder(placeholder);
                    builder.transform(new BitmapTransformation[]{transformBuilder.build(activity)});
                    builder.crossFade();
                    builder.into((ImageView) helper.getView(R.id.iv_kecheng));
                }
                break;
            }
            // Same steps as type 4 apart from the default image and the ratio range, followed by
            // the study-progress views.
            case 5: {
                //试听标识
                helper.setGone(R.id.tv_trial_listen, CourseClassManager.getInstance().getCurrentHistory().isTrial());
                //课程名称
                helper.setText(R.id.title, item.getCourseName());
                //到期日期
                if (classDetailResponse != null) {
                    long expiredTime = classDetailResponse.getExpiredTime();
                    if (expiredTime > 0) {
                        helper.setGone(R.id.expiredTime, true);
                        helper.setText(R.id.expiredTime, mContext.getString(2131755707, DateUtil.getDateFromMillis(expiredTime)));
                    } else {
                        helper.setGone(R.id.expiredTime, false);
                    }
                }
                //课程封面
                String course_image = item.getCoverImg();
                if (TextUtils.isEmpty(course_image)) {
                    Glide.with(activity)
                            .load(2131232058)
                            .into((ImageView) helper.getView(R.id.iv_kecheng));
                } else {
                    Bitmap placeholder = BitmapFactory.decodeResource(activity.getResources(), 2131232058);
                    DrawableTypeRequest builder = Glide.with(activity)
                            .load(course_image);
                    ImageAspectTransform.Builder transformBuilder = new ImageAspectTransform.Builder();
                    transformBuilder.setMinRatio(1.3f);
                    transformBuilder.setMaxRatio(1.8f);
                    transformBuilder.setPlaceholder(placeholder);
                    builder.transform(new BitmapTransformation[]{transformBuilder.build(activity)});
                    builder.crossFade();
                    builder.into((ImageView) helper.getView(R.id.iv_kecheng));
                }
                //进度条
                TextView mTextView = (TextView) helper.getView(R.id.tv_combine_progress);
                // The progress bar's id comes from another library's R class, while the label's id
                // comes from the R imported here.
                ProgressBar pb = (ProgressBar) helper.getView(org.geometerplus.zlibrary.ui.android.R.id.progress_bar);
                // Progress is shown only for courses that have courseware. A studyProgress of 40,
                // for example, sets the bar to 40 and formats 40 into the label string; otherwise
                // both views are hidden.
                if (item.getHasCourseware()) {
                    helper.setGone(org.geometerplus.zlibrary.ui.android.R.id.progress_bar, true);
                    helper.setGone(R.id.tv_combine_progress, true);
                    int progress = item.getStudyProgress();
                    pb.setProgress(progress);
                    mTextView.setText(activity.getString(2131756996, progress));
                } else {
                    helper.setGone(org.geometerplus.zlibrary.ui.android.R.id.progress_bar, false);
                    helper.setGone(R.id.tv_combine_progress, false);
                }
                break;
            }
            case 6:
            case 11: {
                // The presenter is built with the row's holder and item and its reference is not
                // kept, so all binding for these types happens in its constructor.
                new CourseItemPresenter(activity, helper, item);
                break;
            }
            case 12: {
                new CourseItemPresenter(activity, helper, item);
                // Same presenter binding as types 6 and 11, plus a payment-remaining label that is
                // shown when the current history reports isZKNeedPay.
                helper.setGone(R.id.txt_payment_remained, CourseClassManager.getInstance().getCurrentHistory().isZKNeedPay());
                break;
            }

        }
    }
}
