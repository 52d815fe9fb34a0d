/*
 * Mutable record of one vocabulary entry that the word book adapters read and change in place.
 * They render its word and translation, and their click handlers flip the mastered flag directly
 * on the instance. Any list holding the same object therefore sees the change. The word text also
 * serves as the key under which WordCardPagerAdapter caches card views.
 */
package elearning.qsxt.course.newword.model;

public class WordItem {

    private int wordId = 0;
    private String word;
    private String phonetic;//音标
    private String translation;//中文含义
    private String example;
    /**
     * Starts false, so a new item shows the second view rather than its meaning in the word book
     * rows.
     */
    private boolean mastered = false;
    private int position = 0;
    private int starLevel;


    public int getPosition() {
        return position;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public int getWordId() {
        return wordId;
    }

    public String getWord() {
        return word;
    }

    public boolean isMastered() {
        return mastered;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTranslation() {
        return translation;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public String getExample() {
        return example;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setMastered(boolean mastered) {
        this.mastered = mastered;
    }
}
