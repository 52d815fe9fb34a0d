/*
 * Header of a detail page that opens the resource's source when the course name is clicked.
 * Self-supported resources go through CampaignLauncher with their referenced campaign id, and
 * others open DetailPageActivity for their course id. The resource field is set from outside, and
 * until then clicks do nothing.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.model.DetailResource;
import elearning.qsxt.utils.view.TagLayout;

public class DetailSourceHeaderView extends RelativeLayout{


    TextView name;
    TagLayout tagLayout;
    LinearLayout resourceFrom;
    TextView ownCourseName;

    DetailResource resource;

    private Context context;

    public DetailSourceHeaderView(Context context){
        this(context, null);
    }

    public DetailSourceHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the layout into this view itself, so binding must follow inflation to find the
        // views.
        LayoutInflater.from(context).inflate(R.layout.detail_source_header, this);
        ButterKnife.bind(this);
    }

    @OnClick
    public void turnToCourse(){
        if (resource != null){
            if (resource.isSelfSupport()){
                routeToCampaign(resource.getReferCampaign());
            }else {
                openCourse(resource.getCourseId());
            }
        }
    }

    private void routeToCampaign(String campaignId) {
        if (!TextUtils.isEmpty(campaignId)) {
            // Errors from the launcher become a toast, and navigation fills in the target class on
            // the launcher's intent and starts it from this view's context. An empty or null
            // campaign id skips launching entirely.
            CampaignLauncher presenter = new CampaignLauncher(new CampaignLauncher.Navigator() {
                @Override
                public void showError(String msg) {
                    ToastUtil.toast(context, msg);
                }

                @Override
                public void navigateTo(Intent intent, Class c) {
                    intent.setClass(context, c);
                    context.startActivity(intent);
                }
            });
            presenter.launchCampaign(campaignId);
        }
    }

    private void openCourse(String courseId){
        // Builds a minimal DetailResource holding only the id, type 8 and the type name, and
        // passes it as the "detailResource" extra.
        DetailResource courseRes = new DetailResource();
        courseRes.setId(courseId);
        courseRes.setType(8);
        courseRes.setTypeName("课程");
        Intent intent = new Intent(context, DetailPageActivity.class);
        intent.putExtra("detailResource", courseRes);
        context.startActivity(intent);
    }
}
