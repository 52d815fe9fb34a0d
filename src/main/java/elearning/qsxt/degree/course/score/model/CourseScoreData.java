/*
 * Keeps one process-wide copy of the student's course scores and groups them by term for display.
 * It tells registered observers when a non-empty list arrives. Every grouping is rebuilt from
 * scoreList by initTermCourseScore. The term accessors index into that grouped list, so they must
 * be called after a non-empty setScoreList, with positions from 0 to getTermCount() - 1.
 */
package elearning.qsxt.degree.course.score.model;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.clazz.data.observer.IObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseScoreData {
    private static CourseScoreData instance = null;
    private List<CourseScore> scoreList;
    private List<IObserver> observerList = new ArrayList<>();
    private List<TermCourseScore> mTermCourseScoreList = new ArrayList<>();

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static CourseScoreData getInstance() {
        if (instance == null) {
            instance = new CourseScoreData();
        }
        return instance;
    }

    /**
     * For a null or empty list, the reference is still replaced. The term groups from the previous
     * call remain, however, and no observer is called.
     */
    public void setScoreList(List<CourseScore> scoreList) {
        this.scoreList = scoreList;
        if (!ListUtil.isEmpty(scoreList)) {
            initTermCourseScore();
            notifyObserver();
        }
    }

    /**
     * Groups are listed in the order each term first appears in scoreList, not in sorted order.
     * For example, courses with terms 2, 1, 2 produce a group for term 2 holding two courses, then
     * a group for term 1 holding one.
     */
    private void initTermCourseScore() {
        mTermCourseScoreList.clear();
        LinkedHashMap<Integer, List<CourseScore>> map = new LinkedHashMap<>();
        for (CourseScore courseScore : scoreList) {
            List<CourseScore> courseScoreList = map.get(courseScore.getTerm());
            if (courseScoreList == null) {
                courseScoreList = new ArrayList<>();
                map.put(courseScore.getTerm(), courseScoreList);
            }
            courseScoreList.add(courseScore);
        }
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<Integer, List<CourseScore>> entry : map.entrySet()) {
                TermCourseScore item = new TermCourseScore();
                item.setTermId(entry.getKey());
                item.setCourseScores(entry.getValue());
                mTermCourseScoreList.add(item);
            }
        }
    }

    public boolean isEmpty() {
        return ListUtil.isEmpty(mTermCourseScoreList);
    }

    /**
     * A missing id yields an empty CourseScore rather than null. Its getters then return zeros and
     * a null id.
     */
    public CourseScore getCourseScore(String teachPlanCourseId) {
        if (!ListUtil.isEmpty(scoreList)) {
            for (CourseScore score : scoreList) {
                if (score.getTeachPlanCourseId().equals(teachPlanCourseId)) {
                    return score;
                }
            }
        }
        return new CourseScore();
    }

    /**
     * Returns 0 both for an unknown id and for a course whose progress really is 0.
     */
    public double getLearningProgress(String teachPlanCourseId) {
        if (!ListUtil.isEmpty(scoreList)) {
            for (CourseScore scoreData : scoreList) {
                if (scoreData.getTeachPlanCourseId().equals(teachPlanCourseId)) {
                    return scoreData.getLearningProgress();
                }
            }
        }
        return 0;
    }

    /**
     * The matching record is removed and the new one is appended, so after regrouping the course
     * moves to the end of its term's list. An id not in scoreList changes nothing, and no observer
     * is notified here.
     */
    public void setCourseScore(CourseScore curCourseScore) {
        if (!ListUtil.isEmpty(scoreList)) {
            for (int i = 0; i < scoreList.size(); i++) {
                CourseScore courseScore = scoreList.get(i);
                if (courseScore.getTeachPlanCourseId().equals(curCourseScore.getTeachPlanCourseId())) {
                    scoreList.remove(courseScore);
                    scoreList.add(curCourseScore);
                    initTermCourseScore();
                }
            }
        }
    }

    public void registerObserver(IObserver observer) {
        observerList.add(observer);
    }

    public void unregisterObserver(IObserver observer) {
        observerList.remove(observer);
    }

    private void notifyObserver() {
        if (!ListUtil.isEmpty(observerList)) {
            for (IObserver observer : observerList) {
                observer.callback();
            }
        }
    }

    /**
     * 教学计划下学期个数
     */
    public int getTermCount() {
        return mTermCourseScoreList.size();
    }

    /**
     * termPosition is a position in the grouped list, not a term number; getTermName maps it to
     * the term id.
     */
    public List<CourseScore> getTermCourseScore(int termPosition) {
        return mTermCourseScoreList.get(termPosition).getCourseScores();
    }

    public int getTermName(int position) {
        return mTermCourseScoreList.get(position).getTermId();
    }
}
