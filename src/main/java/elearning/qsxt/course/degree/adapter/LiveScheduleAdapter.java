/*
 * Binds live schedule entries: the name, a formatted string combining the date range and the
 * count, and a view whose visibility follows the status. The teacher block appears only when a
 * teacher name is present. The teacher photo falls back to a fixed drawable when its URL is empty
 * and otherwise loads through Glide with AvatarTransform.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.R;

import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.qsxt.utils.misc.AvatarTransform;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

public class LiveScheduleAdapter extends BaseQuickAdapter<LiveScheduleDetailResponse, BaseViewHolder> {
    private final Context context;

    public LiveScheduleAdapter(Context context, List<LiveScheduleDetailResponse> data) {
        super(2131493086, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveScheduleDetailResponse item) {
        helper.setText(R.id.title, item.getName())
                .setText(2131297469, ResourceUtils.getFormattedString(2131756604, formatDateRange(item), item.getCount()))
                .setGone(2131297514, item.getStatus() == 1);
        // An empty or null teacher name hides the whole teacher block.
        if(TextUtils.isEmpty(item.getTeacherName())){
            helper.setGone(2131298369, false);
        }else{
            helper.setGone(2131298369, true);
            helper.setText(2131298376, item.getTeacherName());
            ImageView photoIv = helper.getView(2131298365);
            // An empty photo URL uses the fixed placeholder and skips Glide entirely.
            if (TextUtils.isEmpty(item.getTeacherPhotoImgUrl())) {
                photoIv.setImageResource(2131231150);
            } else {
                DrawableTypeRequest request = Glide.with(context).load(item.getTeacherPhotoImgUrl());
                request.transform(new BitmapTransformation[]{new AvatarTransform(context)});
                request.into(photoIv);
            }
        }
    }

    /**
     * Collapses a range to one date when both ends format the same, e.g. equal begin and end dates
     * give that date once; otherwise returns "begin-end". An empty begin always takes the joined
     * form, so two empty strings give "-".
     */
    private String formatDateRange(LiveScheduleDetailResponse item) {
        String beginTime = DateUtil.getChineseDate(item.getBeginTime());
        String endTime = DateUtil.getChineseDate(item.getEndTime());
        if (!TextUtils.isEmpty(beginTime) && beginTime.equals(endTime)) {
            return beginTime;
        } else {
            return beginTime + "-" + endTime;
        }
    }

}
