package elearning.bean.request;

import elearning.qsxt.utils.util.ObjectUtil;

import java.io.Serializable;

public class UserBill implements Serializable {
    private Integer id;
    private Integer type;
    private Integer amount;
    private String description;
    private Long createdTime;

    public Integer getId() {
        return ObjectUtil.orZeroInt(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return ObjectUtil.orZeroInt(type);
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getAmount() {
        return ObjectUtil.orZeroInt(amount);
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCreatedTime() {
        return ObjectUtil.orZeroLong(createdTime);
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }
}
