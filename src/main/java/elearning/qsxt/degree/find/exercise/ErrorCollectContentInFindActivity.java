/*
 * Clears the displayed question from the local wrong-answer or favourites record, then calls the
 * inherited removeCollect. A StudentQuestionData row is built from the current course, student,
 * question id and answer, and only the flag that matches collectType is written.
 */
package elearning.qsxt.degree.find.exercise;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.find.exercise.dal.DBHelper;
import elearning.qsxt.degree.find.exercise.dal.StudentQuestionDao;
import elearning.qsxt.degree.find.exercise.dal.StudentQuestionData;
import elearning.qsxt.train.course.exercise.ErrorCollectContentActivity;

public class ErrorCollectContentInFindActivity extends ErrorCollectContentActivity {
	@Override
	protected void collectClick() {
		deleteCollect(collectType);
		removeCollect();
	}
	//删除收藏时更新本地数据库中的收藏状态
	 protected void deleteCollect(int collectType) {
	  	  try {
	  	   StudentQuestionDao studentQuestionDao=new StudentQuestionDao(DBHelper.getInstance().getStudentQuestionDao());
	  	   StudentQuestionData data=new StudentQuestionData();
	  	   data.setCourseId(App.getClassCouseId());
	  	   data.setQuestionId(getCurQuestion(mDisplayedIndex).getId());
	  	   data.setStudentAnswer(getCurQuestion(mDisplayedIndex).getStudentAnswer());
	  	   data.setStudentId(App.getUser().getStudentId());
	  		  // collectType 0 is the wrong-answer list, where removal marks the answer correct;
	  		  // any other value clears the collected flag instead.
	  		  if (collectType == 0) {
	  	      //错题
	  	        getCurQuestion(mDisplayedIndex).setWrong(false);
	  	        data.setCorrect(true);
	  	        studentQuestionDao.insertOrUpdateIsCorrect(data);
	  	     } else {
	  	      //收藏
	  	        getCurQuestion(mDisplayedIndex).setCollect(false);
	  	        data.setCollected(false);
	  	        studentQuestionDao.insertOrUpdateIsCollected(data);
	  	     }
	  	  } catch (Exception e) {
	  	   // Errors are printed and swallowed, so collectClick still goes on to removeCollect.
	  	   e.printStackTrace();
	  	  }
	  	  
	  	 }
}
