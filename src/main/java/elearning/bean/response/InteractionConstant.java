/*
 * Integer codes for a live interaction's status and type; the empty Status and Type annotations
 * only label values and enforce nothing.
 */
package elearning.bean.response;

public interface InteractionConstant {

    //1:未开始 2:进行中 3:结束
    interface InteractionStatus {
        int STATUS_UNSTART = 1;
        int STATUS_ONGOING = 2;
        int STATUS_END = 3;

        @interface Status {
        }
    }

    interface InteractionType {
        //互动类型：1题目
        int TYPE_QUESTION = 1;

        @interface Type {
        }
    }
}
