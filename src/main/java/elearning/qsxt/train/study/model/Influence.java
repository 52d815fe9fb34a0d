package elearning.qsxt.train.study.model;

//H17STUB
public class Influence {
}
