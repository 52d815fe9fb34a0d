/*
 * Models a paged list of per-student score rows. Each Score row holds nullable component scores
 * and three rule objects: a final score rule with the exam, usual and other weights; a usual score
 * rule with per-module maximums and rates; and a description object with per-module text. Getters
 * unwrap boxed values through DomainUtil into primitives. getModuleScoreRule is where the three
 * rule objects meet: it maps a module label to the matching description text, maximum score and
 * earned score, and packs them into a Progress. The rule objects must be set on a Score before
 * getModuleScoreRule or hasOtherScore is called.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.course.progress.Progress;

import java.io.Serializable;
import java.util.List;

public class StudentScoreResponse {

    /**
     * The rows of the current result. The getter returns the stored list reference, and total is
     * kept separately, so it need not equal rows.size().
     */
    private List<Score> rows;
    private Integer total;

    public List<Score> getRows() {
        return rows;
    }

    /**
     * Nothing here derives total from rows; it is whatever was set, passed through DomainUtil to
     * yield an int.
     */
    public int getTotal() {
        return DomainUtil.getSafeInteger(total);
    }

    public void setRows(List<Score> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * 最终成绩规则
     */
    public static class FinalScoreRule implements Serializable {

        /**
         * Timestamps and id of the rule record; like the other boxed fields they stay null until
         * set and are unwrapped by the getters.
         */
        private Long createdTime;
        /**
         * 期末考成绩占比
         */
        private Double examscorePercent;

        private Integer id;
        /**
         * 其他成绩占比
         */
        private Double otherscorePercent;

        private Long updatedTime;

        /**
         * 平时成绩占比
         */
        private Double usualscorePercent;

        public long getCreatedTime() {
            return DomainUtil.getSafeLong(createdTime);
        }

        /**
         * Scales the stored value by 100, so a stored 0.5 comes back as 50.0, and a caller wanting
         * the raw stored ratio must divide by 100. The other two percent getters scale the same
         * way.
         */
        public double getExamscorePercent() {
            return DomainUtil.getSafeDouble(examscorePercent) * 100f;
        }

        public int getId() {
            return DomainUtil.getSafeInteger(id);
        }

        /**
         * hasOtherScore reads this scaled value and compares it with zero; scaling does not change
         * whether it is zero.
         */
        public double getOtherscorePercent() {
            return DomainUtil.getSafeDouble(otherscorePercent) * 100f;
        }

        public long getUpdatedTime() {
            return DomainUtil.getSafeLong(updatedTime);
        }

        public double getUsualscorePercent() {
            return DomainUtil.getSafeDouble(usualscorePercent) * 100f;
        }

        public void setCreatedTime(Long createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * Setters store the raw value unscaled, so a value read back from a getter and set again
         * grows by a factor of 100 on each round trip.
         */
        public void setExamscorePercent(Double examscorePercent) {
            this.examscorePercent = examscorePercent;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setOtherscorePercent(Double otherscorePercent) {
            this.otherscorePercent = otherscorePercent;
        }

        public void setUpdatedTime(Long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public void setUsualscorePercent(Double usualscorePercent) {
            this.usualscorePercent = usualscorePercent;
        }
    }

    /**
     * 平时成绩规则子节点
     */
    static class UsualScoreRule implements Serializable {

        /**
         * Fields come in per-module groups. Each module used by Score.getModuleScoreRule has a
         * MaxScore field here, and some modules also carry MinDuration and Per fields that nothing
         * in this file reads.
         */
        private Double centerMaxScore;
        private Double courseStudyMaxScore;
        private Integer courseStudyMinDuration;
        private Double courseStudyPerScore;
        private Long createdTime;
        private Double ebookMaxScore;
        private Integer ebookMinDuration;
        private Double ebookPerScore;
        private Double exerciseMaxScore;
        private Double forumMaxScore;
        private Double forumscorePerBad;
        private Double forumscorePerGood;
        private Double forumscorePerPublish;

        private String hashKey;
        private Integer id;
        private Double loginMaxScore;
        private Double loginscorePerLogin;
        /**
         * The schedule maximum is an Integer while the other maximums are Double, so
         * getScheduleMaxScore returns int.
         */
        private Integer scheduleMaxScore;
        private Integer scheduleMinDuration;
        private Double schedulePerScore;
        private Long updatedTime;

        /**
         * These package-private max-score getters are read by Score.getModuleScoreRule, which
         * pairs each one with the earned module score.
         */
        double getCenterMaxScore() {
            return DomainUtil.getSafeDouble(centerMaxScore);
        }

        double getCourseStudyMaxScore() {
            return DomainUtil.getSafeDouble(courseStudyMaxScore);
        }

        /**
         * The minimum-duration and per-score settings for course study, ebook and schedule, and
         * the forum and login rates, are exposed as public getters; getModuleScoreRule does not
         * read them.
         */
        public int getCourseStudyMinDuration() {
            return DomainUtil.getSafeInteger(courseStudyMinDuration);
        }

        public double getCourseStudyPerScore() {
            return DomainUtil.getSafeDouble(courseStudyPerScore);
        }

        public long getCreatedTime() {
            return DomainUtil.getSafeLong(createdTime);
        }

        double getEbookMaxScore() {
            return DomainUtil.getSafeDouble(ebookMaxScore);
        }

        public int getEbookMinDuration() {
            return DomainUtil.getSafeInteger(ebookMinDuration);
        }

        public double getEbookPerScore() {
            return DomainUtil.getSafeDouble(ebookPerScore);
        }

        double getExerciseMaxScore() {
            return DomainUtil.getSafeDouble(exerciseMaxScore);
        }

        double getForumMaxScore() {
            return DomainUtil.getSafeDouble(forumMaxScore);
        }

        public double getForumscorePerBad() {
            return DomainUtil.getSafeDouble(forumscorePerBad);
        }

        public double getForumscorePerGood() {
            return DomainUtil.getSafeDouble(forumscorePerGood);
        }

        public double getForumscorePerPublish() {
            return DomainUtil.getSafeDouble(forumscorePerPublish);
        }

        /**
         * hashKey is returned as stored and may be null.
         */
        public String getHashKey() {
            return hashKey;
        }

        /**
         * Unlike the other unwrapping calls, this passes -1 as the second argument to DomainUtil.
         */
        public int getId() {
            return DomainUtil.getSafeInteger(id, -1);
        }

        double getLoginMaxScore() {
            return DomainUtil.getSafeDouble(loginMaxScore);
        }

        public double getLoginscorePerLogin() {
            return DomainUtil.getSafeDouble(loginscorePerLogin);
        }

        public int getScheduleMaxScore() {
            return DomainUtil.getSafeInteger(scheduleMaxScore);
        }

        public int getScheduleMinDuration() {
            return DomainUtil.getSafeInteger(scheduleMinDuration);
        }

        public double getSchedulePerScore() {
            return DomainUtil.getSafeDouble(schedulePerScore);
        }

        public long getUpdatedTime() {
            return DomainUtil.getSafeLong(updatedTime);
        }

        public void setCenterMaxScore(Double centerMaxScore) {
            this.centerMaxScore = centerMaxScore;
        }

        public void setCourseStudyMaxScore(Double courseStudyMaxScore) {
            this.courseStudyMaxScore = courseStudyMaxScore;
        }

        public void setCourseStudyMinDuration(Integer courseStudyMinDuration) {
            this.courseStudyMinDuration = courseStudyMinDuration;
        }

        public void setCourseStudyPerScore(Double courseStudyPerScore) {
            this.courseStudyPerScore = courseStudyPerScore;
        }

        public void setCreatedTime(Long createdTime) {
            this.createdTime = createdTime;
        }

        public void setEbookMaxScore(Double ebookMaxScore) {
            this.ebookMaxScore = ebookMaxScore;
        }

        public void setEbookMinDuration(Integer ebookMinDuration) {
            this.ebookMinDuration = ebookMinDuration;
        }

        public void setEbookPerScore(Double ebookPerScore) {
            this.ebookPerScore = ebookPerScore;
        }

        public void setExerciseMaxScore(Double exerciseMaxScore) {
            this.exerciseMaxScore = exerciseMaxScore;
        }

        public void setForumMaxScore(Double forumMaxScore) {
            this.forumMaxScore = forumMaxScore;
        }

        public void setForumscorePerBad(Double forumscorePerBad) {
            this.forumscorePerBad = forumscorePerBad;
        }

        public void setForumscorePerGood(Double forumscorePerGood) {
            this.forumscorePerGood = forumscorePerGood;
        }

        public void setForumscorePerPublish(Double forumscorePerPublish) {
            this.forumscorePerPublish = forumscorePerPublish;
        }

        public void setHashKey(String hashKey) {
            this.hashKey = hashKey;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLoginMaxScore(Double loginMaxScore) {
            this.loginMaxScore = loginMaxScore;
        }

        public void setLoginscorePerLogin(Double loginscorePerLogin) {
            this.loginscorePerLogin = loginscorePerLogin;
        }

        public void setScheduleMaxScore(Integer scheduleMaxScore) {
            this.scheduleMaxScore = scheduleMaxScore;
        }

        public void setScheduleMinDuration(Integer scheduleMinDuration) {
            this.scheduleMinDuration = scheduleMinDuration;
        }

        public void setSchedulePerScore(Double schedulePerScore) {
            this.schedulePerScore = schedulePerScore;
        }

        public void setUpdatedTime(Long updatedTime) {
            this.updatedTime = updatedTime;
        }
    }

    /**
     * 平时成绩规则说明
     */
    static class UsualScoreRuleDesc implements Serializable {

        /**
         * Text for each module's scoring rule. getModuleScoreRule picks one of these strings by
         * module label and passes it as the first Progress argument. Any of them may be null if
         * never set.
         */
        private String centerRule;
        private String courseStudyRule;
        private String ebookRule;
        private String exericseRule;
        private String forumRule;

        private String loginScoreRule;
        private String scheduleRule;

        String getCenterRule() {
            return centerRule;
        }

        String getCourseStudyRule() {
            return courseStudyRule;
        }

        String getEbookRule() {
            return ebookRule;
        }

        String getExericseRule() {
            return exericseRule;
        }

        String getForumRule() {
            return forumRule;
        }

        String getLoginScoreRule() {
            return loginScoreRule;
        }

        /**
         * getScheduleRule is public while the other getters are package-private; all of them are
         * read by getModuleScoreRule.
         */
        public String getScheduleRule() {
            return scheduleRule;
        }

        public void setCenterRule(String centerRule) {
            this.centerRule = centerRule;
        }

        public void setCourseStudyRule(String courseStudyRule) {
            this.courseStudyRule = courseStudyRule;
        }

        public void setEbookRule(String ebookRule) {
            this.ebookRule = ebookRule;
        }

        public void setExericseRule(String exericseRule) {
            this.exericseRule = exericseRule;
        }

        public void setForumRule(String forumRule) {
            this.forumRule = forumRule;
        }

        public void setLoginScoreRule(String loginScoreRule) {
            this.loginScoreRule = loginScoreRule;
        }

        public void setScheduleRule(String scheduleRule) {
            this.scheduleRule = scheduleRule;
        }
    }

    public static class Score implements Serializable {
        /**
         * Component scores of one student row. Each is a nullable Double unwrapped by its getter,
         * and seven of them feed the seven Progress-building branches of getModuleScoreRule.
         */
        private Double centerScore;

        private Double coursewareScore;

        private Double ebookScore;

        private Double examScore;

        private Double exerciseScore;

        private Double finalScore;

        /**
         * The three rule objects are returned as stored with no fallback, so getModuleScoreRule
         * and hasOtherScore need them to be set before use.
         */
        private FinalScoreRule finalScoreRule;

        private Double forumActivityScore;

        private Double learningProgress;

        private Double loginScore;

        private Double markupExamScore;

        /**
         * name and periodName are returned as stored and may be null; periodId and studyStatus
         * unwrap to int through DomainUtil.
         */
        private String name;

        private Integer periodId;

        private String periodName;

        private Double scheduleScore;

        private Integer studyStatus;

        private Double totalOtherScore;

        private Double totalUsualScore;

        private UsualScoreRule usualScoreRule;

        private UsualScoreRuleDesc usualScoreRuleDesc;

        double getCenterScore() {
            return DomainUtil.getSafeDouble(centerScore);
        }

        double getCoursewareScore() {
            return DomainUtil.getSafeDouble(coursewareScore);
        }

        double getEbookScore() {
            return DomainUtil.getSafeDouble(ebookScore);
        }

        public double getExamScore() {
            return DomainUtil.getSafeDouble(examScore);
        }

        double getExerciseScore() {
            return DomainUtil.getSafeDouble(exerciseScore);
        }

        /**
         * finalScore is stored as delivered; nothing here recomputes it from examScore,
         * totalUsualScore, totalOtherScore and the weights in finalScoreRule.
         */
        public double getFinalScore() {
            return DomainUtil.getSafeDouble(finalScore);
        }

        public FinalScoreRule getFinalScoreRule() {
            return finalScoreRule;
        }

        double getForumActivityScore() {
            return DomainUtil.getSafeDouble(forumActivityScore);
        }

        /**
         * learningProgress is returned as a plain double with no scaling, unlike the percent
         * getters of FinalScoreRule.
         */
        public double getLearningProgress() {
            return DomainUtil.getSafeDouble(learningProgress);
        }

        double getLoginScore() {
            return DomainUtil.getSafeDouble(loginScore);
        }

        public double getMarkupExamScore() {
            return DomainUtil.getSafeDouble(markupExamScore);
        }

        /**
         * Matches the label against fixed module names, and two labels share the course-study
         * branch. Each matched branch builds a Progress from three values in the same order: the
         * rule text from usualScoreRuleDesc, the maximum from usualScoreRule, and the earned score
         * from this row. For example, the exercise branch yields (exericseRule, exerciseMaxScore,
         * exerciseScore). A null moduleName throws NullPointerException from the String switch. A
         * matched label throws on the null dereference if either rule object is unset.
         */
        public Progress getModuleScoreRule(String moduleName) {
            switch (moduleName) {
                case "课件学习":
                case "课程学习":
                    return new Progress(getUsualScoreRuleDesc().getCourseStudyRule(),
                            getUsualScoreRule().getCourseStudyMaxScore(), getCoursewareScore());
                case "课程作业":
                    return new Progress(getUsualScoreRuleDesc().getExericseRule(),
                            getUsualScoreRule().getExerciseMaxScore(), getExerciseScore());
                case "课程讨论":
                    return new Progress(getUsualScoreRuleDesc().getForumRule(),
                            getUsualScoreRule().getForumMaxScore(),
                            getForumActivityScore());
                case "青书教材":
                    return new Progress(getUsualScoreRuleDesc().getEbookRule(),
                            getUsualScoreRule().getEbookMaxScore(),
                            getEbookScore());
                case "学习中心评分":
                    return new Progress(getUsualScoreRuleDesc().getCenterRule(),
                            getUsualScoreRule().getCenterMaxScore(),
                            getCenterScore());
                case "登录得分":
                    return new Progress(getUsualScoreRuleDesc().getLoginScoreRule(),
                            getUsualScoreRule().getLoginMaxScore(),
                            getLoginScore());
                // The schedule maximum arrives here as an int from getScheduleMaxScore, while
                // every other branch passes a double maximum.
                case "直播录播":
                    return new Progress(getUsualScoreRuleDesc().getScheduleRule(),
                            getUsualScoreRule().getScheduleMaxScore(),
                            getScheduleScore());
                // An unrecognised label gets an empty Progress from the no-argument constructor
                // and does not touch either rule object, so it is the one path that works while
                // they are unset.
                default:
                    return new Progress();
            }
        }

        public String getName() {
            return name;
        }

        public int getPeriodId() {
            return DomainUtil.getSafeInteger(periodId);
        }

        public String getPeriodName() {
            return periodName;
        }

        public double getScheduleScore() {
            return DomainUtil.getSafeDouble(scheduleScore);
        }

        public int getStudyStatus() {
            return DomainUtil.getSafeInteger(studyStatus);
        }

        public double getTotalOtherScore() {
            return DomainUtil.getSafeDouble(totalOtherScore);
        }

        /**
         * totalUsualScore is likewise stored, not summed from the per-module scores.
         */
        public double getTotalUsualScore() {
            return DomainUtil.getSafeDouble(totalUsualScore);
        }

        /**
         * Package-private accessors used by getModuleScoreRule; they return the stored objects,
         * which may be null.
         */
        UsualScoreRule getUsualScoreRule() {
            return usualScoreRule;
        }

        UsualScoreRuleDesc getUsualScoreRuleDesc() {
            return usualScoreRuleDesc;
        }

        /**
         * Reads the scaled other-score percentage: a stored 0.2 gives 20.0 and true, while 0 gives
         * false. finalScoreRule must be non-null, or this throws NullPointerException.
         */
        public boolean hasOtherScore() {
            return !(getFinalScoreRule().getOtherscorePercent() == 0);
        }

        public void setCenterScore(Double centerScore) {
            this.centerScore = centerScore;
        }

        public void setCoursewareScore(Double coursewareScore) {
            this.coursewareScore = coursewareScore;
        }

        public void setEbookScore(Double ebookScore) {
            this.ebookScore = ebookScore;
        }

        public void setExamScore(Double examScore) {
            this.examScore = examScore;
        }

        public void setExerciseScore(Double exerciseScore) {
            this.exerciseScore = exerciseScore;
        }

        public void setFinalScore(Double finalScore) {
            this.finalScore = finalScore;
        }

        /**
         * Setting a rule object stores the caller's reference and does not copy it, so later
         * changes made through that reference are seen by this row.
         */
        public void setFinalScoreRule(FinalScoreRule finalScoreRule) {
            this.finalScoreRule = finalScoreRule;
        }

        public void setForumActivityScore(Double forumActivityScore) {
            this.forumActivityScore = forumActivityScore;
        }

        public void setLearningProgress(Double learningProgress) {
            this.learningProgress = learningProgress;
        }

        public void setLoginScore(Double loginScore) {
            this.loginScore = loginScore;
        }

        public void setMarkupExamScore(Double markupExamScore) {
            this.markupExamScore = markupExamScore;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPeriodId(Integer periodId) {
            this.periodId = periodId;
        }

        public void setPeriodName(String periodName) {
            this.periodName = periodName;
        }

        public void setScheduleScore(Double scheduleScore) {
            this.scheduleScore = scheduleScore;
        }

        public void setStudyStatus(Integer studyStatus) {
            this.studyStatus = studyStatus;
        }

        public void setTotalOtherScore(Double totalOtherScore) {
            this.totalOtherScore = totalOtherScore;
        }

        public void setTotalUsualScore(Double totalUsualScore) {
            this.totalUsualScore = totalUsualScore;
        }

        public void setUsualScoreRule(UsualScoreRule usualScoreRule) {
            this.usualScoreRule = usualScoreRule;
        }

        /**
         * Like every setter here, this stores its argument as given, including null, without
         * validation.
         */
        public void setUsualScoreRuleDesc(UsualScoreRuleDesc usualScoreRuleDesc) {
            this.usualScoreRuleDesc = usualScoreRuleDesc;
        }
    }
}
