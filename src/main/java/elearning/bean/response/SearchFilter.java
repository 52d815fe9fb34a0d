/*
 * Carries the filter part of a search response: a list of conditions, each with a key, a display
 * name and a tree of ConditionNode options that nest to any depth through their own subNodes
 * lists. Both nested classes implement Serializable, so the tree can be serialized as long as the
 * list objects put into these fields are serializable too.
 */
package elearning.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The filter that a search returns beside its rows: conditions (cats, subjects, type, ...), each
 * with a tree of nodes.
 */
public class SearchFilter implements Serializable {
    private List<Condition> conditions;

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    /**
     * One filter condition; subNodes are its top-level options, while defaultSelectedNodes is kept
     * as a separate list and nothing in this class checks that its entries also appear among
     * subNodes.
     */
    public static class Condition implements Serializable {
        private String key;
        private String name;
        private List<ConditionNode> subNodes;
        private List<ConditionNode> defaultSelectedNodes;
        /**
         * Starts true, unlike addManullySubject, so a newly built condition asks for a default
         * node until setNeedDefaultNode(false) is called.
         */
        private boolean needDefaultNode = true;
        private boolean addManullySubject;

        public List<ConditionNode> getDefaultSelectedNodes() {
            return defaultSelectedNodes;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public List<ConditionNode> getSubNodes() {
            return subNodes;
        }

        public boolean isAddManullySubject() {
            return addManullySubject;
        }

        public boolean isNeedDefaultNode() {
            return needDefaultNode;
        }

        public void setAddManullySubject(boolean addManullySubject) {
            this.addManullySubject = addManullySubject;
        }

        public void setDefaultSelectedNodes(List<ConditionNode> defaultSelectedNodes) {
            this.defaultSelectedNodes = defaultSelectedNodes;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeedDefaultNode(boolean needDefaultNode) {
            this.needDefaultNode = needDefaultNode;
        }

        public void setSubNodes(List<ConditionNode> subNodes) {
            this.subNodes = subNodes;
        }
    }

    /**
     * One option of a condition. level and parentValue are set on the client when the option is
     * shown in a column; defaultNode marks the "no limit" entry that stands for the parent.
     */
    public static class ConditionNode implements Serializable {
        /**
         * The id also serves as the search value whenever value is null, as getValue shows.
         */
        private String id;
        private String key;
        private String name;
        private String value;
        private int level;
        private String parentValue;
        private boolean defaultNode;
        /**
         * Children of this node, each of the same type, so the options form a tree of any depth.
         */
        private List<ConditionNode> subNodes;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getParentValue() {
            return parentValue;
        }

        public List<ConditionNode> getSubNodes() {
            return subNodes;
        }

        /**
         * The value sent back in a search; nodes that carry none are sent by their id.
         */
        public String getValue() {
            // Getter and setter are not symmetric: after setValue(null) on a node with id "7",
            // getValue returns "7"; with value "math" it returns "math" whatever the id is.
            return value != null ? value : id;
        }

        public boolean isDefaultNode() {
            return defaultNode;
        }

        public void setDefaultNode(boolean defaultNode) {
            this.defaultNode = defaultNode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentValue(String parentValue) {
            this.parentValue = parentValue;
        }

        public void setSubNodes(List<ConditionNode> subNodes) {
            this.subNodes = subNodes;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
