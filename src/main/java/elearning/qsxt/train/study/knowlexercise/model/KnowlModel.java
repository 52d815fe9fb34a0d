package elearning.qsxt.train.study.knowlexercise.model;

//H17STUB
public class KnowlModel {
}
