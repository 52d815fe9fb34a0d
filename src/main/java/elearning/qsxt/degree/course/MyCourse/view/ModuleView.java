/*
 * Inflates one module row with an icon, a title, an optional arrow and a score panel that holds
 * rule text, a scored/total label and a progress bar. In learning status the panel starts hidden
 * with the title centered. refreshView then shows or hides the panel according to the module's
 * total score.
 */
package elearning.qsxt.degree.course.MyCourse.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.course.score.model.ModuleScore;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

public class ModuleView extends RelativeLayout {
    private TextView title;
    private RelativeLayout scoreContainer;
    private TextView progressTv;
    private ProgressBar progressBar;
    private TextView ruleDesc;

    public ModuleView(Context context,ImgTextBtnInfo itb) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.module_item_view, this);
        ImageView iconImg = (ImageView) findViewById(R.id.icon);
        // The arrow is shown only for clickable items.
        iconImg.setImageResource(itb.resIcon);
        ImageView arrowImg = (ImageView) findViewById(R.id.arrow);
        arrowImg.setVisibility(itb.isClickable()? VISIBLE : GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText(itb.Text);
        scoreContainer = (RelativeLayout) findViewById(R.id.score_container);
        progressTv = (TextView) findViewById(R.id.progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ruleDesc = (TextView) findViewById(R.id.score_rule_desc);
        if(App.isLearningStatus())
            setScoreContainerGone();
    }

    /**
     * A total of 0 hides the panel. Any other total shows it, even in learning status. Example: 30
     * scored of 50 reads 30/50分.
     */
    public void refreshView(ModuleScore moduleScore) {
        if(moduleScore.getTotalScore() == 0){
            setScoreContainerGone();
        }else {
            scoreContainer.setVisibility(VISIBLE);
            ruleDesc.setText(moduleScore.getScoreRule());
            progressTv.setText(moduleScore.getScored() + "/" + moduleScore.getTotalScore() +"分");
            progressBar.setProgress(moduleScore.getProgress());
        }
    }

    /**
     * Also centers the title, and refreshView does not reset that when the panel is shown again.
     */
    private void setScoreContainerGone(){
        scoreContainer.setVisibility(GONE);
        title.setGravity(Gravity.CENTER);
    }
}
