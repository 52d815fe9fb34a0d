/*
 * Holds one interaction question as plain data: a title, whether one or several options may be
 * chosen, the options as label/content pairs, an answer and an analysis text.
 */
package elearning.bean.response;

import java.util.List;

public class InteractionQuestion {
    private String title;
    /**
     * True when only one option may be chosen; the field starts false, so a question allows
     * several choices until setSingleSelection(true) is called.
     */
    private boolean singleSelection;
    /**
     * The list is stored as given, not copied, so the caller that passes it to setOptions and
     * anyone reading getOptions share the same list.
     */
    private List<InteractionQuestionOption> options;
    private String answer;
    private String analysis;

    /**
     * Options in the order they are shown.
     */
    public static class InteractionQuestionOption {
        private String label;
        private String content;

        public String getContent() {
            return content;
        }

        public String getLabel() {
            return label;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public String getTitle() {
        return title;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public List<InteractionQuestionOption> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public void setOptions(List<InteractionQuestionOption> options) {
        this.options = options;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
}
