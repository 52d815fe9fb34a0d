package elearning.qsxt.train.mine.manager.notification.model;

//H17STUB
public class Notification {
}
