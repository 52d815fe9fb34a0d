package elearning.qsxt.train.study.knowlexercise.dal;

//H17STUB
public class QuestionData {
}
