package elearning.qsxt.degree.payments.model;

public class ResultInfo {
}
