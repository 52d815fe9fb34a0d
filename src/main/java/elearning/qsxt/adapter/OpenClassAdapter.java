/*
 * Shows open classes in a RecyclerView mixed with category header rows. Any item whose id is the
 * literal "categoryId" is treated as a header. Class rows are filled from each item's status, date
 * span, reserve state, teacher and first tag. Reserve-button and row taps are reported to a
 * listener that can be set at any time.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.CApplication;
import elearning.bean.response.OpenClassData;
import elearning.disposable.R;
import elearning.qsxt.discover.view.BorderLayout;
import elearning.qsxt.discover.view.TagView;

import java.util.List;

public class OpenClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OpenClassData> items;
    private Context context;
    private OpenClassClickListener listener;

    /**
     * Fixed at construction. When false, the reserve button stays hidden for every class.
     */
    private boolean reservable;

    public OpenClassAdapter(boolean reservable, List<OpenClassData> items, Context context) {
        this.reservable = reservable;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is a category header and type 1 a class row; onCreateViewHolder builds its holder
        // from this value.
        return "categoryId".equals(items.get(position).getId()) ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_class_item, parent,false);
            OpenClassViewHolder holder = new OpenClassViewHolder(view);
            // Both click handlers read the listener field and the holder's adapter position when
            // the click happens. A listener set later is therefore used, and items moved since
            // binding report their current position.
            holder.reserveTag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onButtonClick(view, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            });
            return holder;
        }
        // Any view type other than 1 gets a category header holder.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_class_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OpenClassData data = items.get(position);
        // The holder's class, not the item, picks how it is bound. A header only gets the item's
        // name.
        if (holder instanceof OpenClassViewHolder) {
            OpenClassViewHolder openClassHolder = (OpenClassViewHolder) holder;
            openClassHolder.titleView.setText(data.getName());
            bindStatus(openClassHolder, data);
            bindReserveTag(openClassHolder, data);
            bindTeacher(openClassHolder, data);
            // An empty tag list hides the tag view; otherwise only the first tag is shown.
            if (!ListUtil.isEmpty(data.getTags())) {
                openClassHolder.tagView.setVisibility(View.VISIBLE);
                openClassHolder.tagView.setText(data.getTags().get(0));
            } else {
                openClassHolder.tagView.setVisibility(View.GONE);
            }
        } else {
            ((CategoryViewHolder) holder).titleView.setText(data.getName());
        }

    }

    private void bindStatus(OpenClassViewHolder holder, OpenClassData data) {
        // The border is shown only for status 1.
        holder.borderLayout.setVisibility(data.getStatus() == 1 ? View.VISIBLE : View.GONE);
        Context context = CApplication.getAppContext();
        // Each case sets the date, status and popularity views together, formatting the popularity
        // count into a wording that matches the status.
        switch (data.getStatus()) {
            case 0:
                bindDate(holder, data);
                holder.statusView.setVisibility(View.GONE);
                holder.popularityView.setText(context.getString(R.string.open_class_popularity_in_reservation, data.getPopularity()));
                break;
            case 1:
                holder.dateView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.open_class_status_in_class);
                holder.popularityView.setText(context.getString(R.string.open_class_popularity_in_class, data.getPopularity()));
                break;
            case 2:
                bindDate(holder, data);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.open_class_status_ended);
                holder.popularityView.setText(context.getString(R.string.open_class_popularity_ended, data.getPopularity()));
                break;
        }
    }

    private void bindDate(OpenClassViewHolder holder, OpenClassData data) {
        Context context = CApplication.getAppContext();
        String date;
        // The checks run in order. A zero or negative begin or end time, or an end before the
        // begin, hides the date. A single session (count 1) shows the detailed begin time even if
        // the span crosses days. A span within one calendar date shows only its month and day, and
        // anything else shows the begin and end month-day. The count is passed to every format.
        // Example: count 3 with both times on one date uses the one-date string with that
        // month-day and 3.
        if (data.getBeginTime() <= 0 || data.getEndTime() <= 0 || data.getEndTime() < data.getBeginTime()) {
            holder.dateView.setVisibility(View.GONE);
            return;
        } else if (data.getCount() == 1) {
            // 一次
            date = context.getString(R.string.open_class_time_in_one_date,
                    DateUtil.getDetilTime(data.getBeginTime()), data.getCount());
        } else if (DateUtil.getDate(data.getBeginTime()).equals(DateUtil.getDate(data.getEndTime()))) {
            // 同一天内
            date = context.getString(R.string.open_class_time_in_one_date, DateUtil.getMonthAndDay(data.getBeginTime()), data.getCount());
        } else {
            // 跨天
            date = context.getString(R.string.open_class_time_in_multi_date,
                    DateUtil.getMonthAndDay(data.getBeginTime()), DateUtil.getMonthAndDay(data.getEndTime()), data.getCount());
        }
        // Visibility is restored here because a reused row may have hidden the date for an earlier
        // item.
        holder.dateView.setVisibility(View.VISIBLE);
        holder.dateView.setText(date);
    }

    private void bindTeacher(OpenClassViewHolder holder, OpenClassData data) {
        // An empty photo URL hides the photo view; otherwise Glide loads the URL into it. The
        // teacher name is set either way.
        if (TextUtils.isEmpty(data.getTeacherPhotoImgUrl())) {
            holder.teacherPhoto.setVisibility(View.GONE);
        } else {
            holder.teacherPhoto.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(data.getTeacherPhotoImgUrl())
                    .into(holder.teacherPhoto);
        }
        holder.teacherName.setText(data.getTeacherName());
    }

    private void bindReserveTag(OpenClassViewHolder holder, OpenClassData data) {
        Context context = CApplication.getAppContext();
        TagView tagView = holder.reserveTag;
        // The button shows only when the list is reservable and the class has status 0. Reserved
        // classes get gray text with an outline, and the rest get a filled theme-green button with
        // white text.
        if (reservable && data.getStatus() == 0) {
            tagView.setVisibility(View.VISIBLE);
            if (data.getReserved()) {
                tagView.setText(R.string.open_class_reserved);
                tagView.setTextColor(ContextCompat.getColor(context, R.color.black_30));
                tagView.setBorderColor(ContextCompat.getColor(context, R.color.content_border));
                tagView.setDrawStyle(Paint.Style.STROKE);
            } else {
                tagView.setText(R.string.open_class_reserve);
                tagView.setTextColor(ContextCompat.getColor(context, com.artifex.mupdflib.R.color.white));
                tagView.setBorderColor(ContextCompat.getColor(context, com.obrario.libcommon.R.color.theme_green));
                tagView.setDrawStyle(Paint.Style.FILL);
            }
        } else {
            tagView.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the single listener; null stops click reports.
     */
    public void setOnClickListener(OpenClassClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class OpenClassViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder, so binding does not search the layout again.
         */
        TextView titleView;
        TextView statusView;
        TextView popularityView;
        BorderLayout borderLayout;
        TagView reserveTag;
        TagView tagView;
        ImageView teacherPhoto;
        TextView teacherName;
        TextView dateView;

        public OpenClassViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(butterknife.R.id.title);
            statusView = itemView.findViewById(R.id.status);
            popularityView = itemView.findViewById(R.id.popularity);
            borderLayout = itemView.findViewById(R.id.open_class_border);
            reserveTag = itemView.findViewById(R.id.reserve_tag);
            tagView = itemView.findViewById(R.id.tag);
            teacherPhoto = itemView.findViewById(R.id.teacher_photo);
            teacherName = itemView.findViewById(R.id.teacher_name);
            dateView = itemView.findViewById(R.id.date);
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(butterknife.R.id.title);
        }
    }

    /**
     * Both methods receive the row's root view, not the tapped child, and the adapter position at
     * click time. onButtonClick is for the reserve button.
     */
    public interface OpenClassClickListener {
        void onButtonClick(View view, int position);

        void onItemClick(View view, int position);
    }
}
