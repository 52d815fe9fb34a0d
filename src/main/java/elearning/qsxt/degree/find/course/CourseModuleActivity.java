/*
 * Shows a scrollable set of image-and-text buttons for the course chosen on the previous screen.
 * The buttons come from AppConfig.getCoursewaresFinding, and the title comes from
 * App.getCurClassCourse, which must be set before launch, for example by ClassCourseActivity's row
 * click. A tap stores the button's info in the static currentITB. Leaving through the title bar's
 * left button calls DBHelper.destory before finishing.
 */
package elearning.qsxt.degree.find.course;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.degree.course.MyCourse.view.ImgTextBtnContainer;
import elearning.qsxt.degree.find.exercise.dal.DBHelper;
import elearning.qsxt.utils.config.features.AppConfig;
import elearning.qsxt.utils.config.features.model.ImgTextBtnInfo;

import java.util.List;

public class CourseModuleActivity extends  BasicActivity{
	 /**
	  * Static, so the last tapped button's info outlives this activity and can be read from
	  * anywhere.
	  */
	 public static ImgTextBtnInfo currentITB;
		public ImgTextBtnContainer container;
		private RelativeLayout mRelativeView;
		private ScrollView mScrollView;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// initView must run first, because initEvent attaches the listener to the container it
			// creates.
			initView();
			initEvent();
		}

		private void initView() {
			container = new ImgTextBtnContainer(CourseModuleActivity.this, 2);
			ImgTextBtnInfo[] imgList = AppConfig.getCoursewaresFinding(this);
			container.create(getTitleName(), imgList);
			mRelativeView = (RelativeLayout) findViewById(R.id.itbs_container);
			mScrollView = new ScrollView(this);
			// The container is wrapped in a ScrollView. fillViewport stretches it to at least the
			// visible height when its content is shorter.
			mScrollView.addView(container);
			mScrollView.setVerticalScrollBarEnabled(false);
			mScrollView.setFillViewport(true);

			RelativeLayout.LayoutParams lpLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			mRelativeView.addView(mScrollView, lpLayoutParams);
		}

		private void initEvent() {
			container
					.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick() {
						@Override
						public boolean onClick(ImgTextBtnInfo imgTextBtnInfo) {
							// Records the tapped button and returns true.
							currentITB = imgTextBtnInfo;
							return true;
						}
					});
		}

	@Override
	protected int getContentViewResId() {
		return  R.layout.itbs_container; 
	}

	@Override
	protected String getTitleName() {
		// Throws if no current course has been stored in App.
		return App.getCurClassCourse().getName();
	}

	@Override
	protected void initLogics() {
		
	}
	
	@Override
	protected void initTitleBar() {
		// Rebuilds the title bar with the current course name instead of the default style.
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		style_2 = new TitleBarStyle(getTitleName());
		titleBar.updateTitleBar(style_2);
		titleBar.setElementPressedListener(new
				DefaultTitlebarLPressedListener() {
					@Override
					public void leftPressed() {
						// Runs only when the title bar's left button is pressed.
						DBHelper.destory();
						finish();
					}
				});
		}
	}
