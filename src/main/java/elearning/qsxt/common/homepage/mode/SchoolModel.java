/*
 * Plain holder of one school's details: eight string fields and one int. Each is returned exactly
 * as its setter stored it, with no checks, trimming or defaults.
 */
package elearning.qsxt.common.homepage.mode;

/**
 * 学校：categoryId 为学校类型（培训、学历等）
 */
public class SchoolModel {
    /**
     * Every string field reads null until its setter runs.
     */
    private String id;
    private String name;
    /**
     * An int, so it reads 0 until set, and an unset type can't be told from a type whose id is 0.
     */
    private int categoryId;
    private String policy;
    private String logoUrl;
    private String phone;
    private String address;
    private String description;
    private String symbol;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
