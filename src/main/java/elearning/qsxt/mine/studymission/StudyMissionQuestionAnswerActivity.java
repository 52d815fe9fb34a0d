/*
 * Shows a fixed layout under the title "活动说明" and adds nothing else to BasicActivity.
 */
package elearning.qsxt.mine.studymission;

import elearning.qsxt.common.framwork.activity.BasicActivity;

public class StudyMissionQuestionAnswerActivity
  extends BasicActivity
{
  @Override
  protected int getContentViewResId()
  {
    return 2131492995;
  }
  
  @Override
  protected String getTitleBarTitle()
  {
    return "活动说明";
  }
}
