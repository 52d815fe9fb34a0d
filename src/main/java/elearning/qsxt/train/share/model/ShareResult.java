package elearning.qsxt.train.share.model;

//H17STUB
public class ShareResult {
}
