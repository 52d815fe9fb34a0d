/*
 * Shows one picture thumbnail with a delete icon for a PicItem. Glide loads the item's local path
 * when it is set and its URL otherwise. Taps on the image and on the delete icon both reach
 * deletePic, which uses the view id to choose between the delete callback and the view-click
 * callback.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.obrario.libcommon.R;
import elearning.qsxt.question.bean.PicItem;

public class PicItemView extends LinearLayout {
    /**
     * The item handed back to the delete callback, so the listener knows which picture to remove.
     */
    private final PicItem picItem;

    ImageView pic;
    ImageView delete;

    private DeleteListener deleteListener;
    private ViewClickListener viewClickListener;


    public interface DeleteListener {
        void onDelete(PicItem item);
    }

    public interface ViewClickListener {
        void onClick();
    }

    public PicItemView(Context context, PicItem item) {
        super(context);
        picItem = item;

        LayoutInflater.from(context).inflate(2131493429, this);
        ButterKnife.bind(this);

        // The URL is used only when the path is empty or null; a set path wins even if the URL is
        // also present.
        if (TextUtils.isEmpty(item.getPath())) {
            Glide.with(getContext()).load(item.getUrl()).into(pic);
        } else {
            Glide.with(getContext()).load(item.getPath()).into(pic);
        }
    }

    /**
     * Hides the icon with GONE, so it also stops taking up space.
     */
    public void setDeleteVisible(boolean visible) {
        delete.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Both callbacks are optional: a tap with no listener set does nothing.
     */
    public void deletePic(View view) {
        int id = view.getId();

        if (id == R.id.iv_delete) {
            if (deleteListener != null) {
                deleteListener.onDelete(picItem);
            }
        } else if (id == R.id.image){
            if (viewClickListener != null) {
                viewClickListener.onClick();
            }
        }
    }

    public void setDeleteCallBack(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setViewClickCallBack(ViewClickListener listener) {
        viewClickListener = listener;
    }
}
