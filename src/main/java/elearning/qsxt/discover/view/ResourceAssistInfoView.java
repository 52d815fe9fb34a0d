/*
 * Shows a catalog entry's description, owning course name and tag list, and reveals each one only
 * when it has content. It also turns a tap on the course name into navigation. setCatalogDetail
 * stores the response and fills the three views. turnToCourse later reads that same stored
 * response to choose a route: self-supported entries launch their referred campaign through
 * CampaignLauncher, and all others open DetailPageActivity for the course id. The view fields are
 * filled by ButterKnife.bind in the constructor, so nothing may touch them before it runs.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CatalogDetailResponse;
import elearning.qsxt.discover.model.DetailResource;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

public class ResourceAssistInfoView extends LinearLayout {

    TagLayout tagLayout;
    TextView rescourceDescription;
    TextView ownCourseName;

    /**
     * Kept for starting activities and showing toasts from the click handlers, which run long
     * after construction.
     */
    private Context context;
    /**
     * Set by setCatalogDetail and read again on each click; while it is null, clicks do nothing.
     */
    private CatalogDetailResponse catalogDetail;



    public ResourceAssistInfoView(Context context) {
        this(context, null);
    }

    public ResourceAssistInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come before binding, because the ids looked up by the binding live in
        // this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.resource_assist_info_layout, this);

        ButterKnife.bind(this);
        this.context = context;
    }

    public void setCatalogDetail(CatalogDetailResponse catalogDetail) {
        // Stored before the null check, so passing null also drops any earlier entry and disables
        // navigation.
        this.catalogDetail = catalogDetail;

        if (catalogDetail == null) {
            return;
        }

        // Each show step only ever sets VISIBLE; a later call with an empty field leaves the
        // earlier text and visibility in place.
        showDescription();
        showCourseName();
        showTags();
    }

    private void showDescription() {
        if (!TextUtils.isEmpty(catalogDetail.getDescription())) {
            rescourceDescription.setText(catalogDetail.getDescription());
            rescourceDescription.setVisibility(VISIBLE);
        }
    }

    private void showCourseName() {
        if (!TextUtils.isEmpty(catalogDetail.getCourseName())) {
            ownCourseName.setText(catalogDetail.getCourseName());
            ownCourseName.setVisibility(VISIBLE);
        }
    }

    private void showTags() {
        final List<String> tags = catalogDetail.getTags();
        if (!ListUtil.isEmpty(tags)) {

            // The adapter reads the captured list on every call, so count and items stay in step;
            // e.g. three tags give three inflated TextViews at positions 0 to 2.
            tagLayout.setAdapter(new TagLayout.Adapter() {
                @Override
                public int getCount() {
                    return tags.size();
                }

                @Override
                public View getView(int position, ViewGroup container) {
                    TextView tagTV = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.discover_tag_view, container, false);
                    tagTV.setText(tags.get(position));

                    return tagTV;
                }
            });

            tagLayout.setVisibility(VISIBLE);
        }
    }

    @OnClick
    public void turnToCourse() {
        if (catalogDetail != null) {
            if (catalogDetail.isSelfSupport()) {
                navigateToCampaign(catalogDetail.getReferCampaign());
            } else {
                openDetailPage();
            }
        }
    }

    private void navigateToCampaign(String referCampaign) {
        // A null or empty campaign reference does nothing and gives the user no feedback.
        if (!TextUtils.isEmpty(referCampaign)) {
            CampaignLauncher campaignEntryPresenter = new CampaignLauncher(
                    new CampaignLauncher.Navigator() {
                        @Override
                        public void showError(String message) {
                            ToastUtil.toast(context, message);
                        }

                        @Override
                        public void navigateTo(Intent intent, Class cls) {
                            // The navigator supplies the context here, since the launcher hands
                            // back only an intent and a target class.
                            intent.setClass(context, cls);
                            context.startActivity(intent);
                        }
                    });

            campaignEntryPresenter.launchCampaign(referCampaign);
        }
    }

    private void openDetailPage() {
        DetailResource nc = new DetailResource();
        nc.setId(catalogDetail.getCourseId());
        nc.setType(8);

        // The detail page receives the resource under the extra key "detailResource", keyed by the
        // entry's course id.
        Intent intent = new Intent(context, DetailPageActivity.class);
        intent.putExtra("detailResource", nc);
        context.startActivity(intent);
    }

}
