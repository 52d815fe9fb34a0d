package elearning.qsxt.train.common.dialog;

//H17STUB
public class ActionSheetDialog {
}
