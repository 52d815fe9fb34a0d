/*
 * Plain pair of a numeric pay-type id and its name, both stored as given; until set they read 0
 * and null.
 */
package elearning.qsxt.degree.payments.model;

/**
 * 支付方式（typeId 为服务器给的 value，2 表示激活码）
 */
public class PayType {
    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
