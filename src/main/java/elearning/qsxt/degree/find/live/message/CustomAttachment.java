package elearning.qsxt.degree.find.live.message;

public class CustomAttachment {
}
