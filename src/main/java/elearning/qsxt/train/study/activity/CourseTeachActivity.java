/*
 * Shows a course's teaching content as up to three tabbed study fragments for one class and
 * course. onCreate binds the views, reads classId and courseId from the intent, shows loading and
 * asks the study logic for the course data under a tag built from those ids. When the result
 * message arrives, the tab list is read from the CourseTeachData singleton, and a TypeAdapter maps
 * each tab's type id to a cached fragment. mCurFrag follows the selected page, so onResume
 * refreshes study state only in the fragment on screen.
 */
package elearning.qsxt.train.study.activity;

import android.os.Bundle;
import android.os.Message;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.train.study.frag.BasicStudyFrag;
import elearning.qsxt.train.study.frag.CourseWareFrag;
import elearning.qsxt.train.study.frag.LessonFrag;
import elearning.qsxt.train.study.frag.MaterialFrag;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.model.TypeModel;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

public class CourseTeachActivity  extends BasicActivity
{
	protected RelativeLayout mContainer;
	protected ErrorMsgComponent mErrComponent;
	
	/**
	 * Set in initLogics; getCourseTeachData uses it to request the course data.
	 */
	protected IStudyLogic mStudyLogic;
	
	private String mClassId;
	private String mCourseId;
	
	/*tab类型*/
	private ViewPager mTypesViewPager;
	private TypeAdapter mTypesAdapter;
	private TabLayout mTabLayout;
	
	/*所有tab类型的标题*/
	private List<TypeModel> typeTitle;  
	
	private BasicStudyFrag mCourseWareFrag;
	private BasicStudyFrag mMaterialFrag;
	private BasicStudyFrag mLessonFrag;
	
	/**
	 * Fragment of the selected page; null until initData runs, then updated by onPageSelected.
	 */
	private BasicStudyFrag mCurFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		
		// initView must come first because getCourseTeachData uses mErrComponent, and
		// getIntentExtra must come before the request so the ids go into its parameters.
		initView();
		getIntentExtra();
		getCourseTeachData();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//更新学习状态
		if( mCurFrag != null )
		{
			mCurFrag.refreshStudyData();
		}
	}
	
	@Override
	protected int getContentViewResId() 
	{
		return R.layout.activity_course_teach;
	}

	@Override
	protected String getTitleName() 
	{
		return "课程讲授";
	}

	@Override
	protected void initLogics() 
	{
		mStudyLogic = (IStudyLogic) getLogicByInterfaceClass( IStudyLogic.class , new StudyLogic( this ) );	
	}

	@Override
	protected void handleStateMessage( Message msg ) 
	{
		switch( msg.what )
		{
			// Only this message is handled; any other what value is dropped without reaching
			// super. A null obj only hides the loading indicator and leaves the tabs unbuilt.
			case 8197:
			{
				super.handleStateMessage( msg );
				
				mErrComponent.hideLoading();
				
				if( msg.obj != null )
				{
					initData();
				}
				
				break;
			}
				
			default:
				break;
		}
	}

	private void initData()
	{
		typeTitle = CourseTeachData.getInstance().getTypeTitle();
		
		// The tab strip is shown only when there is more than one type, so a single type fills the
		// pager without tabs.
		mTabLayout.setVisibility( typeTitle.size() > 1 ? View.VISIBLE : View.GONE );
		
		if( typeTitle.size() == 0 )
		{
			showNoDataError();
		}
		else
		{
			mErrComponent.hideError();
			
			// With at most three pages, a limit of 2 keeps every page alive while any one of them
			// is shown.
			mTypesViewPager.setOffscreenPageLimit( 2 );
			// Set here because ViewPager does not call onPageSelected for the initial page 0.
			mCurFrag = getFragment( typeTitle.get( 0 ).getTypeId() );
			mTypesAdapter = new TypeAdapter( getSupportFragmentManager() );
			mTypesViewPager.setAdapter( mTypesAdapter );
			mTabLayout.setupWithViewPager( mTypesViewPager );
		}
	}

	@Override
	protected void showNetError() 
	{
		mErrComponent.onNetError();
	}
	
	@Override
	protected void showNoDataError() 
	{
		mErrComponent.onNoData( getResources().getString( R.string.study_no_data ) );
	}

	@Override
	protected void showApiError( String errorMsg ) 
	{
		mErrComponent.onApiError( TextUtils.isEmpty( errorMsg) ? "接口未响应，请稍后重试" : errorMsg );
	}
	
	/******************************自定义方法****************************************/
	private void initView()
	{
		mContainer = (RelativeLayout) findViewById( R.id.container );
		mErrComponent = new ErrorMsgComponent( this, mContainer );
		
		mTabLayout = (TabLayout) findViewById( R.id.tablayout_container );
		mTypesViewPager = (ViewPager) findViewById( R.id.viewpager );
		// The listener reads typeTitle, which initData fills before any adapter is set, so a page
		// can only be selected once the list exists.
		mTypesViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position)
			{
				mCurFrag = getFragment( typeTitle.get( position ).getTypeId() );					
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{//empty
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{//empty
				
			}
		} );
	}
	
	protected void getIntentExtra()
	{
		mClassId = getIntent().getStringExtra( "classId" );
		mCourseId = getIntent().getStringExtra( "courseId" );
	}
	
	private void getCourseTeachData()
	{
		mErrComponent.showLoading();
		
		Bundle params = new Bundle();
		params.putString( "userId", App.getUser().getId() );
		params.putString( "studentId", App.getUser().getStudentId() );
		params.putString( "schoolId", App.getUser().getSchoolId() );
		params.putString( "classId", mClassId );
		params.putString( "courseId", mCourseId );
		params.putString( "needFormattingLive" , "true" );
		
		mStudyLogic.getCourseTeach( params , getSaveTag() );
	}
	
	private String getSaveTag()
	{
		// For classId "c1" and courseId "k2" this gives "CourseTeachActivityc1_k2"; the class name
		// and classId are joined with no separator.
		return CourseTeachActivity.class.getSimpleName() + mClassId + "_" + mCourseId;
	}
	
	private BasicStudyFrag getFragment( int cursor )
	{
		// Maps a type id to its fragment: 0 lesson, 1 material, 2 courseware. Each is built once
		// with the ids from getFragParams and then reused, and any other id returns null.
		BasicStudyFrag fragment = null;
		
		switch( cursor )
		{
			case 0:
			{
				if( mLessonFrag == null )	
				{
					mLessonFrag = new LessonFrag();
					mLessonFrag.setArguments( getFragParams() );
				}
				
				fragment = mLessonFrag;
				
				break;
			}
				
			case 1:
			{
				if( mMaterialFrag == null )	
				{
					mMaterialFrag = new MaterialFrag();
					mMaterialFrag.setArguments( getFragParams() );
				}
				
				fragment = mMaterialFrag;
				
				break;
			}
				
			case 2:
			{
				if( mCourseWareFrag == null )	
				{
					mCourseWareFrag = new CourseWareFrag();
					mCourseWareFrag.setArguments( getFragParams() );
				}
				
				fragment = mCourseWareFrag;
				
				break;
			}
		}
		
		return fragment;
	}
	
	private Bundle getFragParams()
	{
		Bundle params = new Bundle();
		
		params.putString( "classId", mClassId );
		params.putString( "courseId", mCourseId );
		
		return params;
	}
	
	/*****************************自定义类*******************************************/
	public class TypeAdapter extends FragmentPagerAdapter 
	{
		public TypeAdapter( FragmentManager fm ) 
		{
			super(fm);
		}
		
		@Override
	    public long getItemId( int position ) 
		{
			// Returning the type id makes FragmentPagerAdapter tag each fragment by its type
			// rather than by its position.
			return typeTitle.get( position ).getTypeId();
	    }
		
		@Override
		public BasicStudyFrag getItem( int postion )
		{
			// FragmentPagerAdapter calls this only when no fragment is stored for the id; going
			// through getFragment makes the pager and mCurFrag share the same cached instances.
			return getFragment( typeTitle.get( postion ).getTypeId() );
		}

		@Override
		public CharSequence getPageTitle( int postion )
		{
			return typeTitle.get( postion ).getTypeTitle();
		}
		
		@Override
		public int getCount()
		{
			return typeTitle.size();
		}
	}
	
	/**
	 * 释放Fragment引用
	 */
	@Override
    public void finish()
    {
    	super.finish();
    	
    	mLessonFrag   = null;
    	mMaterialFrag = null;
    	mCourseWareFrag   = null;
    }
}
