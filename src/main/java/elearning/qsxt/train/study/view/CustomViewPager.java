package elearning.qsxt.train.study.view;

//H17STUB
public class CustomViewPager {
}
