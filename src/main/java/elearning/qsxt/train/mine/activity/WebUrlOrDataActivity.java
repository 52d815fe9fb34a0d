package elearning.qsxt.train.mine.activity;

//H17STUB
public class WebUrlOrDataActivity {
}
