/*
 * Pairs a keyword with an int type: type reads 0 until setType runs, while keyword stays null.
 */
package elearning.bean.request;

public class KeywordRequest {
    private int type;
    private String keyword;

    public int getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
