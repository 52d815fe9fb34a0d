/*
 * Groups reward state: the current and next Level, progress items, the rules that grant coins and
 * points, and running totals of both. The nested types are plain holders, and every numeric getter
 * goes through DomainUtil, so callers receive primitives. RuleDetail differs by storing primitive
 * ints. Rule.getType is the only getter here that passes an explicit second argument, -1.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class MineRewardResponse {
    /**
     * currentLevel and nextLevel are independent Level objects; nothing here keeps nextLevel above
     * currentLevel or derives one from the other.
     */
    private Level currentLevel;
    private Level nextLevel;
    private List<ProgressItem> progressList;
    private List<Rule> rules;
    private Integer totalBonusCoins;
    private Integer totalBonusPoints;

    /**
     * One level of the reward scale. bonusPointsGap and nextThreshold are stored as sent, not
     * computed from each other or from totalBonusPoints.
     */
    public static final class Level {
        private Integer bonusPointsGap;
        private Integer id;
        private Integer level;
        private String name;
        private Integer nextThreshold;

        public int getBonusPointsGap() {
            return DomainUtil.getSafeInteger(this.bonusPointsGap);
        }

        public int getId() {
            return DomainUtil.getSafeInteger(this.id);
        }

        public int getLevel() {
            return DomainUtil.getSafeInteger(this.level);
        }

        public String getName() {
            return this.name;
        }

        public int getNextThreshold() {
            return DomainUtil.getSafeInteger(this.nextThreshold);
        }

        public void setBonusPointsGap(Integer bonusPointsGap) {
            this.bonusPointsGap = bonusPointsGap;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNextThreshold(Integer nextThreshold) {
            this.nextThreshold = nextThreshold;
        }
    }

    /**
     * One progress entry, made of a long progress value, a type code and a target description;
     * nothing here links it to a Rule.
     */
    public static final class ProgressItem {
        private Long progress;
        private String targetDesc;
        private Integer type;

        public long getProgress() {
            return DomainUtil.getSafeLong(this.progress);
        }

        public String getTargetDesc() {
            return this.targetDesc;
        }

        public int getType() {
            return DomainUtil.getSafeInteger(this.type);
        }

        public void setProgress(Long progress) {
            this.progress = progress;
        }

        public void setTargetDesc(String targetDesc) {
            this.targetDesc = targetDesc;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * The fields are primitive ints, so each getter boxes with Integer.valueOf before calling
     * DomainUtil, and the value is never null. An unset field reads as 0.
     */
    public static final class RuleDetail {
        private int bonusCoins;
        private int bonusPoints;
        private int threshold;

        public int getBonusCoins() {
            return DomainUtil.getSafeInteger(Integer.valueOf(this.bonusCoins));
        }

        public int getBonusPoints() {
            return DomainUtil.getSafeInteger(Integer.valueOf(this.bonusPoints));
        }

        public int getThreshold() {
            return DomainUtil.getSafeInteger(Integer.valueOf(this.threshold));
        }

        public void setBonusCoins(int bonusCoins) {
            this.bonusCoins = bonusCoins;
        }

        public void setBonusPoints(int bonusPoints) {
            this.bonusPoints = bonusPoints;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }
    }

    /**
     * A rule groups RuleDetail steps under a category and a type. The list is returned as stored,
     * not sorted by threshold.
     */
    public static final class Rule {
        private Integer category;
        private List<RuleDetail> ruleDetails;
        private Integer type;

        public int getCategory() {
            return DomainUtil.getSafeInteger(this.category);
        }

        public List<RuleDetail> getRuleDetails() {
            return this.ruleDetails;
        }

        /**
         * Passes -1 as the second argument, unlike getCategory, which uses the single-argument
         * DomainUtil call.
         */
        public int getType() {
            return DomainUtil.getSafeInteger(this.type, -1);
        }

        public void setCategory(Integer category) {
            this.category = category;
        }

        public void setRuleDetails(List<RuleDetail> ruleDetails) {
            this.ruleDetails = ruleDetails;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    public Level getCurrentLevel() {
        return this.currentLevel;
    }

    public Level getNextLevel() {
        return this.nextLevel;
    }

    public List<ProgressItem> getProgressList() {
        return this.progressList;
    }

    /**
     * Returns the stored list itself, so callers that sort or filter it change this response as
     * well.
     */
    public List<Rule> getRules() {
        return this.rules;
    }

    /**
     * totalBonusCoins and totalBonusPoints are stored as sent; they are not summed from rules or
     * progressList here.
     */
    public int getTotalBonusCoins() {
        return DomainUtil.getSafeInteger(this.totalBonusCoins);
    }

    public int getTotalBonusPoints() {
        return DomainUtil.getSafeInteger(this.totalBonusPoints);
    }

    public void setCurrentLevel(Level currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setNextLevel(Level nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setProgressList(List<ProgressItem> progressList) {
        this.progressList = progressList;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public void setTotalBonusCoins(Integer totalBonusCoins) {
        this.totalBonusCoins = totalBonusCoins;
    }

    public void setTotalBonusPoints(Integer totalBonusPoints) {
        this.totalBonusPoints = totalBonusPoints;
    }
}
