/*
 * JSON keys shared by the share request and reply code, plus numeric share-type codes. USER_ID,
 * SCHOOL_ID, CONTENT_TYPE and CONTENT_ID are posted by ShareStoryManager, HR and MESSAGE are read
 * from both replies, DATA from the story reply, and the rest name fields inside its data object,
 * with SHARE_ID also sent for confirmation.
 */
package elearning.qsxt.train.share.constant;

public interface ShareConstant {

    String USER_ID                  = "userId";                     // 用户id

    String CONTENT_ID               = "contentId";                  // 内容id

    String CONTENT_TYPE             = "contentType";                // 内容类型

    String TITLE                    = "title";                      // 标题

    String IMGS                     = "imgs";                       // 图片列表

    String TIP_HTML                 = "tipHtml";                    // 标签文字

    String HR                       = "hr";                         // 业务状态码

    String MESSAGE                  = "message";                    // 消息

    String DATA                     = "data";                       // 数据

    String URL                      = "url";                        // 链接

    String SCHOOL_ID                = "schoolId";                   // 学校id

    String SHARE_ID                 = "shareId";                    // 分享id

    String CONTENT                  = "content";                    // 内容

    /**
     * Content-type codes numbered one to five; STORY has no label of its own.
     */
    interface ShareType {

        int SCHEDULE                = 0x01;                         // 学习进度

        int EXERCISE                = 0x02;                         // 模拟练习

        int EXAM                    = 0x03;                         // 模拟考试

        int VIDEO                   = 0x04;                         // 视频音频


        int STORY                   = 0x05;
    }
}
