/*
 * Shows grouped CampaignCatalog tags in stacked sections and keeps one selected catalog across all
 * of them. A single action button shows that selection. Construction inflates and binds, fills the
 * sections from tagGroup, builds slide animations and sets the empty-state button. A tag choice
 * updates selectedCatalog and the button. An action-button tap is routed to one
 * CampaignCatalogCallback method, chosen by the same checks that set the button's look.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.bean.response.CampaignCatalog;
import elearning.qsxt.callback.CampaignCatalogCallback;
import elearning.qsxt.course.adapter.CampaignCatalogTagAdapter;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;
import elearning.qsxt.course.coursecommon.model.catalog.CatalogTagGroup;
import elearning.qsxt.course.degree.view.CustomScrollView;

import java.util.List;

public class DiscoverCourseSelectPopupView extends LinearLayout {

    protected CampaignCatalogCallback listener;
    protected CampaignCatalogTagAdapter catalogAdapter;
    TextView actionBtn;
    TextView title;
    LinearLayout courseItemsContainer;
    CustomScrollView scrollContainer;

    private CatalogTagGroup tagGroup;
    private List<CampaignCatalog> catalogs = null;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    protected boolean trailType;
    /**
     * Stays null until a tag is chosen, and resetSelection does not clear it.
     */
    protected CampaignCatalog selectedCatalog;

    /**
     * Every section adapter shares this listener. When the selection comes from a different
     * adapter, the previous one is cleared, so at most one tag is selected across sections.
     * Reselecting within the same adapter leaves its state as is.
     */
    private final CampaignCatalogTagAdapter.OnTagSelectListener itemSelectListener = new CampaignCatalogTagAdapter
            .OnTagSelectListener() {

        @Override
        public void onTagSelected(CampaignCatalog catalog, CampaignCatalogTagAdapter adapter) {
            if (catalogAdapter != null && !catalogAdapter.equals(adapter)) {
                catalogAdapter.clearSelection();
            }
            catalogAdapter = adapter;
            selectedCatalog = catalog;
            updateActionButton();
        }
    };

    public DiscoverCourseSelectPopupView(Context context, String title, CatalogTagGroup groupedCampaignCatalogs,
            boolean trailType) {
        super(context);
        tagGroup = groupedCampaignCatalogs;
        // Both fields must be set before init, because init reads tagGroup and trailType.
        this.trailType = trailType;
        init(context, title);

    }

    private void init(Context context, String mSelectedTitle) {
        LayoutInflater.from(context).inflate(2131493521, this);
        ButterKnife.bind(this);
        scrollContainer.setMaxScrollViewHeight(getContext().getResources().getDimension(2131165621));
        title.setText(mSelectedTitle);

        populateCatalogs();
        createAnimations();
        updateEmptyAction();
    }

    /**
     * With tagGroup set, adds one section per group key, headed by that key. With no source set,
     * no section is added.
     */
    private void populateCatalogs() {
        if (catalogs != null) {
            addCatalogSection(catalogs, "");
        } else if (tagGroup != null) {
            for (String schoolKey : tagGroup.getGroups().keySet()) {
                addCatalogSection(tagGroup.getGroups().get(schoolKey), schoolKey);
            }
        }
    }

    private void createAnimations() {
        // Show slides from one own-height below into place, and hide slides from place down by one
        // height, each over 200 ms. Both animations run on the parent, not on this view.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(200);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(200);
    }

    /**
     * Acts only while nothing is selected and picks the trial or non-trial default button.
     */
    private void updateEmptyAction() {
        if (selectedCatalog == null) {

            if (trailType) {
                setActionButton(2131232247,
                        getResources().getString(2131755778));
            } else {
                setActionButton(2131231867, getResources().getString
                        (2131755322));
            }
        }
    }

    public void hideWithAnimation() {
        if (getParent() != null) {
            ((View) getParent()).startAnimation(hideAnimation);
        }
    }

    public void showWithAnimation() {
        if (getParent() != null) {
            ((View) getParent()).startAnimation(showAnimation);
        }
    }

    /**
     * While no listener is set, every tap is ignored, including the toast for a missing selection.
     */
    public void clickActionBtn(View view) {
        if (listener != null) {
            switch (view.getId()) {
                case 2131296324:
                    onActionClicked(selectedCatalog);
                    break;
                case 2131296726:
                    listener.clearSelection();
                    break;
            }
        }
    }

    /**
     * Puts the button in the same look as the not-purchasable state, then asks the last selecting
     * adapter to restore its selection. selectedCatalog is kept.
     */
    public void resetSelection() {
        setActionButton(2131231263,
                        getResources().getString(2131755776));
        if(catalogAdapter != null) {
            catalogAdapter.restoreSelection();
        }
    }

    public void setCourseSelectViewClickListener(CampaignCatalogCallback listener) {
        this.listener = listener;
    }

    /**
     * Refreshes only the empty-state button. With a selection, the button keeps its look until
     * updateActionButton runs.
     */
    public void setTrailType(boolean trialType) {
        this.trailType = trialType;
        updateEmptyAction();
    }

    private void addCatalogSection(List<CampaignCatalog> campaignCatalogs, String key) {
        // This local variable hides the field of the same name; the field is set only through tag
        // selection.
        CampaignCatalogTagAdapter catalogAdapter = new CampaignCatalogTagAdapter(this
                .getContext(), campaignCatalogs);
        catalogAdapter.setListener(itemSelectListener);
        CourseContainerView courseContainerView = new CourseContainerView(getContext(), 2131493072, catalogAdapter);
        if (!TextUtils.isEmpty(key)) {
            courseContainerView.setTagName(key);
        }
        courseItemsContainer.addView(courseContainerView);
    }

    protected void setActionButton(int res, String text) {
        actionBtn.setText(text);
        actionBtn.setBackground(androidx.core.content.ContextCompat.getDrawable(CApplication
                .getAppContext(), res));
    }

    /**
     * Checks run in order: no selection, not purchasable, trial, zero price, then priced. A
     * purchasable non-trial catalog with price 0 shows the free label. A nonzero price is inserted
     * formatted into a string and given a different background.
     */
    public void updateActionButton() {
        if (selectedCatalog == null) {
            updateEmptyAction();
        } else if (!selectedCatalog.getPurchasable()) {
            setActionButton(2131231263,
                            getResources().getString(2131755776));
        } else if (trailType) {
            setActionButton(2131231263,
                            getResources().getString(2131755778));
        } else if (selectedCatalog.getPayPrice() == 0L) {
            setActionButton(2131231263, getResources()
                    .getString(2131755150));
        } else {
            SpannableString string = new SpannableString(getResources().getString(2131755599,
                    PriceFormatter.formatPriceTrimmed(selectedCatalog.getPayPrice())));
            // Only the plain text is used, so the SpannableString adds no styling.
            setActionButton(2131231261, string.toString());
        }
    }

    /**
     * Mirrors the check order of updateActionButton, so the callback matches the label shown. A
     * null catalog shows a toast, and the other cases go to the open, close, select and update
     * callbacks in that order.
     */
    protected void onActionClicked(CampaignCatalog mCampaignCatalog) {
        if (mCampaignCatalog == null) {
            ToastUtil.toast(getContext(), getContext().getString(2131756383));
        } else if(!mCampaignCatalog.getPurchasable()){
            listener.onCatalogOpened(mCampaignCatalog);
        } else if (trailType) {
            listener.onCatalogClosed(mCampaignCatalog);
        } else if (mCampaignCatalog.getPayPrice() == 0L) {
            listener.onCatalogSelected(mCampaignCatalog);
        } else {
            listener.onCatalogUpdated(mCampaignCatalog);
        }
    }
}
