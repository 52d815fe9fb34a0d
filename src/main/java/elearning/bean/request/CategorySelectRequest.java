/*
 * Asks for the category selection under one node, with a category type constrained by the
 * CatsResponse.CategoryType annotation and an optional target id. Both getters pass the boxed
 * fields through DomainUtil.getSafeInteger, and the category type gets an explicit fallback of 1.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.bean.response.CatsResponse;

public class CategorySelectRequest {
    /**
     * Stored boxed so the setter can accept null; getCategoryType then supplies 1 through
     * getSafeInteger.
     */
    @CatsResponse.CategoryType
    private Integer categoryType;
    private String nodeId;
    /**
     * Left null by the two-argument constructor and set only by the three-argument one or by the
     * setter.
     */
    private Integer targetId;

    public CategorySelectRequest(@CatsResponse.CategoryType int categoryType, String nodeId) {
        this.categoryType = categoryType;
        this.nodeId = nodeId;
    }

    public Integer getCategoryType() {
        return DomainUtil.getSafeInteger(categoryType, 1);
    }

    public String getNodeId() {
        return nodeId;
    }

    public Integer getTargetId() {
        // Unlike getCategoryType, no fallback argument is passed here.
        return DomainUtil.getSafeInteger(targetId);
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public CategorySelectRequest(@CatsResponse.CategoryType int categoryType, String nodeId, int targetId) {
        this.categoryType = categoryType;
        this.nodeId = nodeId;
        this.targetId = targetId;
    }
}
