package elearning.qsxt.degree.find.exercise.dal;

public class PaperQuestionData {
}
