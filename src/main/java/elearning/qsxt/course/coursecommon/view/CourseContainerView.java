/*
 * Wraps a tag-layout section under an optional heading. It inflates the given layout resource,
 * binds it and attaches the given adapter.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.qsxt.utils.view.TagLayout;

public class CourseContainerView extends LinearLayout {

    TextView tagName;
    TagLayout tagLayout;

    public CourseContainerView(Context context, int resource, TagLayout.Adapter adapter) {
        super(context);
        LayoutInflater.from(context).inflate(resource, this);
        ButterKnife.bind(this);
        tagLayout.setAdapter(adapter);
    }
    public void setTagName(String tag){
        // The placeholder key leaves tagName untouched; only other tags are shown and made
        // visible. A null tag throws here.
        if(tag.equals("default_empty_tag"))
            return;
        tagName.setText(tag);
        tagName.setVisibility(VISIBLE);
    }

}
