package elearning.qsxt.train.course.exercise.view.component;

//H17STUB
public class HtmlTextView {
}
