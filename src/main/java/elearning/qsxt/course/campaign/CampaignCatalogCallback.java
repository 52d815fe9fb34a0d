/*
 * Single-method callback that hands an implementer a CampaignCatalog together with an int index.
 */
package elearning.qsxt.course.campaign;

import elearning.bean.response.CampaignCatalog;

public interface CampaignCatalogCallback {
    void onCatalogLoaded(int currentIndex,CampaignCatalog catalog);
}
