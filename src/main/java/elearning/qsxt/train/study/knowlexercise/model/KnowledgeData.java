/*
 * Process-wide holder of the knowledge-point tree and the last studied knowledge id, with simple
 * observers. getInstance lazily creates the single instance using double-checked locking on the
 * volatile field. setKnowledge replaces the list and calls the callback of every registered
 * observer. Lookups by id search the top-level chapters and then one level of sub-knowledges.
 */
package elearning.qsxt.train.study.knowlexercise.model;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.clazz.data.observer.IObserver;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeData {
    private static volatile KnowledgeData instance = null;
    private List<IObserver> observerList = new ArrayList<>();

    private List<KnowlModel> mKnowlModels;
    private int lastStudyKnowledgeId;

    public static KnowledgeData getInstance() {
        if (instance == null) {
            synchronized (KnowledgeData.class) {
                if (instance == null) {
                    instance = new KnowledgeData();
                }
            }
        }
        return instance;
    }


    public boolean isEmpty() {
        return ListUtil.isEmpty(mKnowlModels);
    }

    public void setKnowledge(List<KnowlModel> mKnowlModels) {
        // A null list is ignored, so the old list stays and no observer is called; an empty list
        // is stored and does notify.
        if (mKnowlModels != null) {
            this.mKnowlModels = mKnowlModels;
            notifyObserver();
        }
    }

    public List<KnowlModel> getKnowledge() {
        return this.mKnowlModels;
    }

    public KnowlModel getChapterKnowl(int knowlId) {
        return getKnowlModel(knowlId, mKnowlModels);
    }

    /**
     * Searches the chapters first, then each chapter's sub-knowledges in order, and returns the
     * first match; deeper levels are not searched, and null means no match.
     */
    public KnowlModel getKnowledge(int knowlId) {
        KnowlModel knowlModel = getChapterKnowl(knowlId);
        if (knowlModel == null) {
            for (KnowlModel chapter : mKnowlModels) {
                knowlModel = getKnowlModel(knowlId, chapter.getSubKnowledges());
                if (knowlModel != null) {
                    break;
                }
            }
        }
        return knowlModel;
    }

    /**
     * Returns the first model whose id equals knowlId, or null for an empty list or when none
     * matches.
     */
    private KnowlModel getKnowlModel(int knowlId, List<KnowlModel> knowlModels) {
        if (!ListUtil.isEmpty(knowlModels)) {
            for (KnowlModel model : knowlModels) {
                if (model.getId() == knowlId) {
                    return model;
                }
            }
        }
        return null;
    }

    /* ---------------------- Observer模式相关 start --------------------- */
    private void notifyObserver() {
        if (!ListUtil.isEmpty(observerList)) {
            for (IObserver observer : observerList) {
                observer.callback();
            }
        }
    }

    public void registerObserver(IObserver observer) {
        // The list allows duplicates, so an observer registered twice is called twice and needs
        // two unregister calls to be removed.
        observerList.add(observer);
    }

    public void unregisterObserver(IObserver observer) {
        observerList.remove(observer);
    }

    /* ---------------------- Observer模式相关 end --------------------- */

    public void setlastStudyKnowledgeId(int lastStudyKnowledgeId) {
        this.lastStudyKnowledgeId = lastStudyKnowledgeId;
    }

    public int getLastStudyKnowledgeId() {
        return this.lastStudyKnowledgeId;
    }

}
