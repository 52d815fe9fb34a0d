/*
 * Builds one lesson row from a CourseKnowledgeResponse. It inflates the layout, lets ButterKnife
 * fill the view fields, then sets the sequence label, name, progress, a completion icon, a
 * highlighted current-lesson marker and a cover image loaded by Glide.
 */
package elearning.qsxt.course.boutique.denglish.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.bean.response.CourseKnowledgeResponse;

/**
 * 精品课课时条目视图
 */
public class DEnglishLessonView extends RelativeLayout {

    TextView lessonId;

    TextView lessonName;

    ProgressBar progressBar;

    ImageView lessonIcon;
    TextView curLearn;
    ImageView coverImg;

    public DEnglishLessonView(Context context, CourseKnowledgeResponse knowledge) {
        super(context);
        LayoutInflater.from(context).inflate(2131493188, this);
        // Binding must run before the setters below, because every field is null until ButterKnife
        // assigns it.
        ButterKnife.bind(this);
        lessonId.setText(context.getString(2131755659, knowledge.getSequence()));
        lessonName.setText(knowledge.getName());
        progressBar.setProgress(knowledge.getLearningProgress());
        // A progress of exactly 100 selects the completed icon; any other value selects the other
        // icon.
        lessonIcon.setImageResource(knowledge.getLearningProgress() == 100 ? 2131231134 : 2131231135);
        if (knowledge.isCurrentLearning()) {
            // The marker's background must be a GradientDrawable for this cast to succeed; it is
            // tinted orange, and the marker is shown, only for the current lesson.
            GradientDrawable gd = (GradientDrawable) curLearn.getBackground();
            gd.setColor(Color.parseColor("#FFFF9645"));
            curLearn.setVisibility(View.VISIBLE);
        }
        String img = knowledge.getCoverImg();
        DrawableTypeRequest requestBuilder = Glide.with(context).load(img);
        requestBuilder.crossFade();
        requestBuilder.into(coverImg);

    }

}
