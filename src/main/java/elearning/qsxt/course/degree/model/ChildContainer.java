/*
 * Shows a vertical list of icon-and-text child views built from ImgTextBtnInfo entries, and
 * reports taps by posting them to a Handler. The container starts hidden, appears when it is given
 * a non-empty list, and can ask every child to refresh.
 */
package elearning.qsxt.course.degree.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

import java.util.ArrayList;
import java.util.List;

public class ChildContainer extends LinearLayout {
    private Context mContext;

    private Handler mOpenPageHandler;

    private List<ImgTextBtnChild> mChildList = new ArrayList<>();

    /**
     * Only this constructor sets the context and the handler that added items and their click
     * messages rely on.
     */
    public ChildContainer(Context context, Handler handler) {
        super(context);
        this.mContext = context;
        this.mOpenPageHandler = handler;
        setOrientation(LinearLayout.VERTICAL);
        hide();
    }

    public ChildContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildContainer(Context context, AttributeSet attrs, int stytle) {
        super(context, attrs, stytle);
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void refresh() {
        for (ImgTextBtnChild content : mChildList){
            content.refresh();
        }
    }

    public void showContent(List<ImgTextBtnInfo> msgList) {
        // An empty list only hides the container. The old children stay attached and in
        // mChildList, so refresh still reaches them.
        if (ListUtil.isEmpty(msgList)) {
            hide();
        } else {
            removeAllViews();
            mChildList.clear();
            setVisibility(VISIBLE);
            for (ImgTextBtnInfo message : msgList) {
                addContentItem(message);
            }
        }
    }

    private void addContentItem(final ImgTextBtnInfo message) {
        ImgTextBtnChild child = new ImgTextBtnChild(mContext, message);
        addView(child);
        mChildList.add(child);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends what 0 with the tapped ImgTextBtnInfo as obj.
                Message msg = new Message();
                msg.what=0;
                msg.obj=message;
                mOpenPageHandler.sendMessage(msg);
            }
        });
    }
}
