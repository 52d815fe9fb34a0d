package elearning.qsxt.quiz.activity.quiz;

/**
 * 收藏的题目 解析界面
 */
public class DiscoverCollectQuestionQuizActivity extends DiscoverQuestionBaseActivity {

}
