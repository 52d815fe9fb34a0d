/*
 * Adapts the Vitamio media controller for replay playback: it hides the full-screen button, shows
 * a quiz button, and skips showing while isLocked is set. Touches are never consumed, and density
 * comes from the app's screen parameters.
 */
package elearning.qsxt.degree.find.live.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.train.course.exercise.model.Question;

import io.vov.vitamio.widget.MediaController;

import java.util.List;

public class ReplayMediaControl extends MediaController {

	public boolean isLocked = false;
	
	private ImageButton mFullScreenButton;
	/**答题按钮点击监听*/
	private View.OnClickListener mQuizListener;
	private ImageButton mQuizButton;
	
	public ReplayMediaControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReplayMediaControl(Context context) {
		super(context);
	}

	@Override
	public void show(int timeout) {
		if (!isLocked) {
			super.show(timeout);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	protected float getDensity() {
		return App.getScreenParams().getDensity();
	}

	@Override
	protected void initControllerView(View v) {
		super.initControllerView(v);

		mFullScreenButton = (ImageButton) findViewById(R.id.mediacontroller_full_screen);
		mFullScreenButton.setVisibility(View.GONE);
		
		mQuizButton = (ImageButton)findViewById(R.id.mediacontroller_quiz_btn);
		mQuizButton.setVisibility(View.VISIBLE);
		// The listener is read only here, when the view is built, so setQuizListener must be
		// called before that; a later call does not reach the button.
		mQuizButton.setOnClickListener(mQuizListener);
	}

	public void setQuizListener(View.OnClickListener listener){
		this.mQuizListener = listener;
	}
	
	public void setQuizButtonVisible(List<Question> questions){
		// Only the icon changes: the no-answer image for an empty list, the answer image
		// otherwise, and the button stays visible. Calling this before initControllerView throws,
		// as mQuizButton is still null.
		mQuizButton.setImageDrawable(ListUtil.isEmpty(questions) ? getResources().getDrawable(R.drawable.find_button_answer_no) : getResources().getDrawable(R.drawable.find_button_answer));
	}
}
