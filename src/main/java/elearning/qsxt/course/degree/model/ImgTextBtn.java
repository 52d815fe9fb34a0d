/*
 * A RelativeLayout button that shows an icon and a label taken from an ImgTextBtnInfo, inflating
 * its layout into itself. The constructor stores the data first, replacing null with an empty
 * info, and then inflates, because initSquareView reads both context and imgTextBtnInfo.
 * setAvailable updates the public isAvailable flag and swaps the text colour and background to
 * match it.
 */
package elearning.qsxt.course.degree.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

public class ImgTextBtn extends RelativeLayout {
    public ImgTextBtnInfo imgTextBtnInfo;
    /**
     * Starts false, but the constructor still draws black text and sets no background; the
     * unavailable styling appears only once setAvailable(false) is called.
     */
    public boolean isAvailable = false;
    private Context context;
    private ImageView icon;
    private TextView name;

    public ImgTextBtn(Context context, ImgTextBtnInfo imgTextBtnInfo) {
        super(context);
        // This order is required: initSquareView reads context and imgTextBtnInfo, so it would
        // fail if it ran before initData.
        initData(context, imgTextBtnInfo);
        initSquareView();
    }

    private void initSquareView() {
        LayoutInflater.from(context).inflate(R.layout.imgtextbtn, this);
        icon = (ImageView)findViewById(R.id.imgtextbtn_image);
        name = (TextView)findViewById(R.id.imgtextbtn_text);

        icon.setImageResource(imgTextBtnInfo.resIcon);
        name.setText(imgTextBtnInfo.Text);
        name.setTextColor(context.getResources().getColor(R.color.black));
    }


    private void initData(Context context, ImgTextBtnInfo imgTextBtnInfo) {

        // A null info is replaced by a default ImgTextBtnInfo, so initSquareView never reads
        // fields of null.
        imgTextBtnInfo = initImgTextBtnInfo(imgTextBtnInfo);
        this.imgTextBtnInfo = imgTextBtnInfo;
        this.context = context;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;

        // The text colour is grey while unavailable and black again once available.
        if (available) {
            if (name != null) {
                name.setTextColor(context.getResources().getColor(R.color.black));
            }
            setBackgroundResource(R.drawable.course_model_bg);
        } else {
            if (name != null) {
                name.setTextColor(Color.GRAY);
            }
            // The alpha is 80 out of 255, so the unavailable background is drawn at roughly 31%
            // opacity.
            setBackgroundResource(R.color.icon_if_null);
            getBackground().setAlpha(80);
        }
    }

    private ImgTextBtnInfo initImgTextBtnInfo(ImgTextBtnInfo imgTextBtnInfo) {
        if (null == imgTextBtnInfo)
            imgTextBtnInfo = new ImgTextBtnInfo();
        return imgTextBtnInfo;
    }
}
