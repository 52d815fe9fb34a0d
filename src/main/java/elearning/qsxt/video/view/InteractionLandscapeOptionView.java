/*
 * Landscape option view that keeps white label text in both states and marks selection only by
 * switching between two background drawables.
 */
package elearning.qsxt.video.view;

import android.content.Context;

import com.artifex.mupdflib.R;

import elearning.bean.response.InteractionQuestion;
import elearning.qsxt.utils.misc.ResourceUtils;

public class InteractionLandscapeOptionView extends InteractionOptionView {

  public InteractionLandscapeOptionView(Context context, boolean singleSelection,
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
    optionLable.setTextColor(ResourceUtils.getColor(R.color.white));
    optionLable.setBackground(getResources().getDrawable(2131231465));
  }

}
