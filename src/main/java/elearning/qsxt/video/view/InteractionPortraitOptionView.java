/*
 * Portrait option view with white text on the selected background and a separate colour resource
 * for unselected text, switching backgrounds the same way as the landscape view.
 */
package elearning.qsxt.video.view;

import android.content.Context;

import com.artifex.mupdflib.R;

import elearning.bean.response.InteractionQuestion;
import elearning.qsxt.utils.misc.ResourceUtils;

public class InteractionPortraitOptionView extends InteractionOptionView {

  public InteractionPortraitOptionView(Context context, boolean singleSelection,
      InteractionQuestion.InteractionQuestionOption option) {
    // The base constructor inflates and binds the label first, so bindOption can set its text.
    super(context);
    bindOption(singleSelection, option);
  }

  @Override
  protected void applySelectedStyle() {
    optionLable.setTextColor(ResourceUtils.getColor(R.color.white));
    optionLable.setBackground(getResources().getDrawable(2131231464));
  }

  @Override
  protected void applyUnselectedStyle() {
    optionLable.setTextColor(ResourceUtils.getColor(2131099921));
    optionLable.setBackground(getResources().getDrawable(2131231465));
  }

}
