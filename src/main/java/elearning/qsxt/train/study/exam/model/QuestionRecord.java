/*
 * Holds one wrong-question entry as Gson builds it from the review list reply, plus fields that
 * ErrorCollectData fills in while grouping. Gson sets fields by name, so questionId, isCollection,
 * questionType, wrong and records follow the JSON keys. typeName is derived from questionType, and
 * sourseFromId is taken from a record's typeId.
 */
package elearning.qsxt.train.study.exam.model;

import java.util.List;

/**
 * 功能: 错题回顾
 */
public class QuestionRecord {

    private String questionId;
    /**
     * Filled in by ErrorCollectData from questionType; it stays null for types outside 1 to 5.
     */
    private String typeName;
    /**
     * Collect flag. ErrorCollectData copies it onto each Question it builds and updates it through
     * refreshCollection.
     */
    private boolean isCollection;
    private int questionType;   // 试题类型： 1-单选题 2-多选题 3-问答题 4-综合题 5-填空题
    private boolean wrong;      // 是否在错题集合中
    /**
     * One entry per place the question came from; if it is null or empty, the item goes only into
     * the type grouping.
     */
    private List<Record> records;
    private String sourceFromName;
    /**
     * Overwritten for each record during grouping, so it ends as the last record's typeId.
     */
    private String sourseFromId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean collection) {
        isCollection = collection;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public boolean isWrong() {
        return wrong;
    }

    public void setWrong(boolean wrong) {
        this.wrong = wrong;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    public String getSourceFromName() {
        return sourceFromName;
    }

    public void setSourceFromName(String sourceFromName) {
        this.sourceFromName = sourceFromName;
    }

    public String getSourseFromId() {
        return sourseFromId;
    }

    public void setSourseFromId(String sourseFromId) {
        this.sourseFromId = sourseFromId;
    }

    /**
     * One source of a question. Type "0" is a chapter and any other value an exam; typeId is the
     * grouping key, and name is the display title stored for that key.
     */
    public static class Record {

        private String name;
        private String type;
        private String typeId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }
    }

}
