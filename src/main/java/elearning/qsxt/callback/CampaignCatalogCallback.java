/*
 * Listener for selecting, opening, closing and updating a CampaignCatalog, plus clearing the
 * current selection.
 */
package elearning.qsxt.callback;

import elearning.bean.response.CampaignCatalog;

public interface CampaignCatalogCallback {
    void onCatalogSelected(CampaignCatalog catalog);

    void onCatalogOpened(CampaignCatalog catalog);

    void onCatalogClosed(CampaignCatalog catalog);

    void clearSelection();

    void onCatalogUpdated(CampaignCatalog catalog);
}
