/*
 * Lists IMessage entries as vertical ImgTextBtnContent rows. It stays hidden until a non-empty
 * list arrives, and forwards refresh to each row.
 */
package elearning.qsxt.course.degree.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.mine.model.IMessage;

import java.util.ArrayList;
import java.util.List;

public class ContentContainer extends LinearLayout {
    private Context mContext;
    private List<ImgTextBtnContent> mContentList = new ArrayList<>();

    public ContentContainer(Context context) {
        super(context);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        hide();
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void refresh() {
        for (ImgTextBtnContent content : mContentList){
            content.refresh();
        }
    }

    public void showContent(List<IMessage> msgList) {
        // A non-empty list replaces all previous rows. An empty one only hides the container and
        // leaves the old rows in place for refresh.
        if (ListUtil.isEmpty(msgList)) {
            hide();
        } else {
            removeAllViews();
            mContentList.clear();
            setVisibility(VISIBLE);
            for (IMessage message : msgList) {
                addContentItem(message);
            }
        }
    }

    private void addContentItem(IMessage message) {
        // Rows are added to the layout and to mContentList together, which keeps the two in the
        // same order for refresh.
        ImgTextBtnContent imgTextBtnContent = new ImgTextBtnContent(mContext,message);
        addView(imgTextBtnContent);
        mContentList.add(imgTextBtnContent);
        imgTextBtnContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
