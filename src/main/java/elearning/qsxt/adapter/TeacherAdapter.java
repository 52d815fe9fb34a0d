/*
 * Binds each teacher entry to a list row. When a URL is present the photo loads through Glide with
 * a cross-fade, the name and introduction are set as text, and up to two tags are inflated into a
 * TagLayout. The stored Context serves both the Glide requests and the tag inflation.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CatalogDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

/**
 * 功能：所有老师列表数据适配器
 */
public class TeacherAdapter  extends BaseQuickAdapter<CatalogDetailResponse.TeacherInfo, BaseViewHolder>{
    private Context context;


    public TeacherAdapter(Context context, int layoutResId, List<CatalogDetailResponse.TeacherInfo> data) {
        super(layoutResId,data);
        this.context =context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CatalogDetailResponse.TeacherInfo item) {
        if (!TextUtils.isEmpty(item.getTeacherPhotoUrl())) {
            DrawableTypeRequest builder = Glide.with(context).load(item.getTeacherPhotoUrl());
            builder.crossFade();
            builder.into((ImageView)helper.getView(R.id.teacher_icon));
        } else {
            // Without a URL, the Glide request on this reused view is cleared first so an earlier
            // load cannot finish into it, and then the old image is removed.
            ImageView teacherIcon = (ImageView)helper.getView(R.id.teacher_icon);
            Glide.clear(teacherIcon);
            teacherIcon.setImageDrawable(null);
        }

        helper.setText(R.id.teacher_name,item.getTeacherName())
                .setText(R.id.teacher_summery,item.getTeacherIntro());
        TagLayout tagLayout =helper.getView(R.id.tag_layout);
        if(!ListUtil.isEmpty(item.getTeacherTags())) {
            tagLayout.setVisibility(View.VISIBLE);
            // 复用时先清除旧标签
            tagLayout.removeAllViews();
            int len = item.getTeacherTags().size();
            // Stops at two tags or at the list size, whichever is smaller: five tags show the
            // first two, and one tag shows one.
            for (int i = 0; i < 2 && i < len; i++) {
                String tag = item.getTeacherTags().get(i);
                // Inflated against tagLayout without attaching, so it gets layout params from that
                // parent, and then added explicitly; the layout's root must be a TextView for the
                // cast.
                TextView tagView =  (TextView)LayoutInflater.from(context).inflate(R.layout.item_teacher_tag_v2, tagLayout, false);
                tagView.setText(tag);
                tagView.setSingleLine(true);
                InputFilter[] fArray;
                fArray = new InputFilter[1];// 限制长度
                fArray[0] = new InputFilter.LengthFilter(5);
                tagView.setFilters(fArray);
                tagLayout.addView(tagView);
            }
        }else {
            // With no tags the layout is hidden, and any children from an earlier bind stay in it
            // but are not visible.
            tagLayout.setVisibility(View.GONE);
        }

    }

}
