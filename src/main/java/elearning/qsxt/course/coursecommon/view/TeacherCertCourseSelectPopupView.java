/*
 * Fills a selection popup with course groups: for each tag key in the supplied group map, it adds
 * one container view holding that tag's courses, wired to the shared catalog listener.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Context;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.coursecommon.model.catalog.CatalogTagGroup;

import java.util.List;

public class TeacherCertCourseSelectPopupView extends BaseSelectPopupView {
  private CatalogTagGroup courseGroupProvider;

    public TeacherCertCourseSelectPopupView(Context context, String title,CatalogTagGroup courseGroupProvider,int layoutId) {
        super(context,title,layoutId);
        this.courseGroupProvider=courseGroupProvider;
    }

    @Override
    protected void populateItems() {
        // With a null provider, no containers are added and checkListener is not called.
        if(courseGroupProvider!=null){
          checkListener();
          for(String tagName:courseGroupProvider.getTagGroups().keySet()){
              // The map value is cast to a raw List, so its element type is not checked here.
              CourseContainerView containerView=new CourseContainerView(getContext(),(List) courseGroupProvider.getTagGroups().get(tagName),R.layout.campaign_course_select_container);
              containerView.setTagName(tagName);
              containerView.setViewClickListener(catalogListener);
              courseItemsContainer.addView(containerView);
          }
        }
    }
}
