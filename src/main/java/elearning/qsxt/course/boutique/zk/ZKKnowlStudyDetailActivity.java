/*
 * Selects the knowledge point whose id equals the intent's knowledge extra from the loaded course
 * detail.
 */
package elearning.qsxt.course.boutique.zk;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseKnowledgeResponse;

/**
 *  知识点学习详情页
 */
public class ZKKnowlStudyDetailActivity extends ZKCourseStudyDetailActivity{

    @Override
    protected void loadCurrentKnowledge() {
        if(ListUtil.isEmpty(courseDetail.getKnowledges())){
            return;
        }
        // Absent extra means 0; with no match knowledge stays null, leading to the no-data page.
        int knolwId = getIntent().getIntExtra(KNOWLEDGE_ID,0);
        for(CourseKnowledgeResponse ckr: courseDetail.getKnowledges()){
            if(knolwId == ckr.getId()){
                knowledge = ckr;
                break;
            }
        }

    }
}
