/*
 * Package-private holder of word ids whose getter returns the stored array itself, not a copy.
 */
package elearning.bean.response;

class SearchWordsResponse {
    private Integer[] wordIds;

    public Integer[] getWordIds() {
        return wordIds;
    }

    public void setWordIds(Integer[] wordIds) {
        this.wordIds = wordIds;
    }
}
