/*
 * Holds one page of chat-room history messages in rows, together with the total count. The total
 * is unwrapped through DomainUtil.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

/**
 * 分页查询聊天室历史消息
 */

public class QueryMsgResponse {
    private List<ChatRoomMessage> rows;
    private Integer total;

    public List<ChatRoomMessage> getRows() {
        return rows;
    }

    public int getTotal() {
        return DomainUtil.getSafeInteger(total);
    }

    public void setRows(List<ChatRoomMessage> rows) {
        this.rows = rows;
    }

    /**
     * Takes a primitive int, which is boxed into the Integer field, so this setter cannot store
     * null.
     */
    public void setTotal(int total) {
        this.total = total;
    }
}
