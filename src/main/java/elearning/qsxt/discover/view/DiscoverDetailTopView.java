/*
 * Builds the header of a discover detail screen. A fluent chain of setters fills in the title,
 * count, tags, description, organization block and owned-course line, and most optional views are
 * revealed only when they get content. After the setters run, checkFoldable waits for layout. If
 * the title or description is cut on its last line, or the tag row overflows, it shows the fold
 * button and enters the folded state, where the texts are single-line and the tags stay on one
 * row. Clicks reach onViewClick through the ButterKnife binding; they either toggle folding or
 * open the course by pending id or by catalog id.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.CApplication;
import elearning.disposable.R;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.view.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDetailTopView extends LinearLayout {

    LinearLayout infoContainer;
    TextView resourceTitle;
    ImageView foldBtn;
    TextView resourceCountInfo;
    TagLayout tagLayout;
    TextView rescourceDescription;
    RelativeLayout ownCourseContainer;
    TextView ownCourseName;
    LinearLayout resourceFromNetContainer;
    CircleImageView organizationLogo;
    TextView organizationName;
    View dividingLine;

    /**
     * True while the header is collapsed. refreshTextLines reads it to make the texts single-line
     * and keep the tags on one row, and each fold-button click flips it.
     */
    private boolean folded;

    /**
     * Chooses what the detail button opens: a campaign launch when true, the introduction activity
     * otherwise. The organization setters also read it to hide or show their container.
     */
    private boolean resourceFromNet;

    private String catalogId;

    private String pendingCourseId;

    /**
     * Backing list for the tag adapter. setTags refills it in place so the adapter sees the
     * current contents, and checkFoldable reads it to decide whether to watch the tags.
     */
    private List<String> tagNames = new ArrayList<>();

    public DiscoverDetailTopView(Context context) {
        this(context, null);
    }

    public DiscoverDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before ButterKnife.bind, which looks up the child views and click
        // targets inside the inflated hierarchy.
        LayoutInflater.from(context).inflate(2131493169, this);
        ButterKnife.bind(this);
    }

    public DiscoverDetailTopView setResourceTitle(String title) {
        resourceTitle.setText(title);
        return this;
    }

    public DiscoverDetailTopView setResourceCount(String text) {
        // Null or empty text leaves the count view in its existing visibility rather than hiding
        // it.
        if (!TextUtils.isEmpty(text)) {
            resourceCountInfo.setText(text);
            resourceCountInfo.setVisibility(VISIBLE);
        }
        return this;
    }

    public DiscoverDetailTopView setTags(List<String> tagList) {
        // The list is cleared first, so a null or empty list wipes earlier tags. It then returns
        // before installing an adapter or showing the layout.
        tagNames.clear();
        if (!ListUtil.isEmpty(tagList)) {
            tagNames.addAll(tagList);
            // Tags start on a single row; refreshTagLayout lets them wrap only once the header is
            // unfolded.
            tagLayout.setNeedChangeLine(false);
        } else {
            return this;
        }
        // The adapter reads tagNames each time it is asked, so later refreshes use the list as it
        // is then.
        tagLayout.setAdapter(new TagLayout.Adapter() {
            @Override
            public int getCount() {
                return tagNames.size();
            }

            @Override
            public View getView(int position, ViewGroup parent) {
                TextView tagTextView = (TextView) LayoutInflater.from(getContext())
                        .inflate(2131493413, parent, false);
                tagTextView.setText(tagNames.get(position));
                return tagTextView;
            }
        });
        tagLayout.setVisibility(VISIBLE);
        return this;
    }

    private void refreshTagLayout() {
        // When unfolded, tags may wrap onto new lines; when folded, they stay on one row. The
        // layout is then refreshed to apply the change.
        tagLayout.setNeedChangeLine(!folded);
        tagLayout.refresh();
    }

    public DiscoverDetailTopView setResourceDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            rescourceDescription.setText(description);
            rescourceDescription.setVisibility(VISIBLE);
        }
        return this;
    }

    public DiscoverDetailTopView setResourceFromNet(boolean fromNet) {
        resourceFromNet = fromNet;
        // Hides the organization container when fromNet is true and shows it otherwise. The
        // organization setters repeat this check using the flag's current value.
        resourceFromNetContainer.setVisibility(fromNet ? GONE : VISIBLE);
        return this;
    }

    public DiscoverDetailTopView setOrganization(String organizationLogoUrl,
            String organizationName) {
        resourceFromNetContainer.setVisibility(resourceFromNet ? GONE : VISIBLE);
        this.organizationLogo.setVisibility(VISIBLE);
        // Loads the logo by URL with Glide and a cross-fade, after making the logo view visible.
        DrawableTypeRequest requestBuilder = Glide.with(getContext()).load(organizationLogoUrl);
        requestBuilder.crossFade();
        requestBuilder.into(this.organizationLogo);
        this.organizationName.setText(organizationName);
        return this;
    }

    public DiscoverDetailTopView setOwnCourseName(String courseName) {
        if (!TextUtils.isEmpty(courseName)) {
            // The course name is inserted as the format argument of a string resource.
            ownCourseName.setText(getResources().getString(2131756236, courseName));
            ownCourseContainer.setVisibility(VISIBLE);
        }
        return this;
    }

    public DiscoverDetailTopView setCatalogId(String catalogId) {
        this.catalogId = catalogId;
        return this;
    }

    public DiscoverDetailTopView setDividingLineVisible(boolean visible) {
        dividingLine.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Call this after the setters have filled the views. Each check registers a one-shot layout
     * listener, and any one that finds overflow folds the header. Tags are watched only when
     * setTags stored at least one name.
     */
    public void checkFoldable() {
        checkEllipsis(resourceTitle);
        checkEllipsis(rescourceDescription);
        if (!ListUtil.isEmpty(tagNames)) {
            tagLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tagLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            if (tagLayout.isOverflowed()) {
                                foldBtn.setVisibility(VISIBLE);
                                resetInfoPadding();
                                // Several checks may fire; each sets the same folded state and
                                // line modes, so repeating them gives the same result.
                                folded = true;
                                refreshTextLines();
                            }
                        }
                    });
        }
    }

    private void checkEllipsis(final TextView textView) {
        // Empty texts are skipped, since there is nothing in them to cut off.
        if (!TextUtils.isEmpty(textView.getText().toString())) {
            textView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            final Layout layout = textView.getLayout();
                            // The text layout may not exist yet on an early pass. The listener
                            // stays registered until a pass where it does.
                            if (layout == null) {
                                return;
                            }
                            textView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            // Only the last line is checked: a positive ellipsis count there means
                            // the text was cut off by its line limit.
                            if (layout.getEllipsisCount(textView.getLineCount() - 1) > 0) {
                                foldBtn.setVisibility(VISIBLE);
                                resetInfoPadding();
                                folded = true;
                                refreshTextLines();
                            }
                        }
                    });
        }
    }

    /**
     * Applies the folded flag to both texts and to the tag row together, so all three stay in the
     * same mode.
     */
    private void refreshTextLines() {
        applySingleLine(resourceTitle);
        applySingleLine(rescourceDescription);
        refreshTagLayout();
    }

    private void applySingleLine(TextView textView) {
        textView.setSingleLine(folded);
        // Requests a new layout so the view is re-measured with the changed line mode.
        textView.requestLayout();
    }

    private void resetInfoPadding() {
        infoContainer.setPadding(0, 0, 0, 0);
    }

    /**
     * Both ids reach this method through debounced listeners set up by the ButterKnife binding.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.checkout_detail:
                // Navigation proceeds only when ClickThrottle allows a click on this view.
                if (ClickThrottle.allowByViewId(view)) {
                    if (resourceFromNet) {
                        openPendingCourse();
                    } else {
                        openCatalogIntroduction();
                    }
                }
                break;
            case R.id.fold_btn:
                // For example, starting folded, one click sets folded to false, shows the second
                // icon and lets the texts and tags wrap; a second click reverses this.
                folded = !folded;
                foldBtn.setImageResource(folded ? 2131232261 : 2131232262);
                refreshTextLines();
                break;
        }
    }

    private void openCatalogIntroduction() {
        Intent intent = new Intent(getContext(), NetCourseIntroductionActivity.class);
        // catalogId is passed as the extra exactly as last set, which is null if setCatalogId was
        // never called.
        intent.putExtra("catalogId", catalogId);
        getContext().startActivity(intent);
    }

    private void openPendingCourse() {
        // Does nothing without a pending course id. The navigator shows errors as a toast on the
        // application context and starts the resolved activity class with this view's context.
        if (!TextUtils.isEmpty(pendingCourseId)) {
            new CampaignLauncher(new CampaignLauncher.Navigator() {
                @Override
                public void showError(String errorText) {
                    ToastUtil.toast(CApplication.getAppContext(), errorText);
                }

                @Override
                public void navigateTo(Intent intent, Class targetActivityClass) {
                    intent.setClass(getContext(), targetActivityClass);
                    getContext().startActivity(intent);
                }
            }).launchCampaign(pendingCourseId);
        }
    }

    public DiscoverDetailTopView setPendingCourseId(String id) {
        this.pendingCourseId = id;
        return this;
    }

    /**
     * Works like setOrganization but takes a local drawable resource instead of a URL, and does
     * not change the logo's visibility.
     */
    public DiscoverDetailTopView setOrganizationRes(int logoId,
            String organizationName) {
        resourceFromNetContainer.setVisibility(resourceFromNet ? GONE : VISIBLE);
        organizationLogo.setImageResource(logoId);
        this.organizationName.setText(organizationName);
        return this;
    }
}
