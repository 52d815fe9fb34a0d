/*
 * Callback that receives a result code with a loaded CampaignCatalog.
 */
package elearning.qsxt.course.coursecommon.callback;

import elearning.bean.response.CampaignCatalog;

public interface CampaignCatalogListener {
    void onCatalogLoaded(int code, CampaignCatalog campaignCatalog);
}
