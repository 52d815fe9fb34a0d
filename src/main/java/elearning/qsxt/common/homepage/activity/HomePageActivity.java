/*
 * Home screen that switches between a majors view and a schools view, with a back press that needs
 * a second tap to exit. onCreate fills the views, asks the logic layer for the major list, wires
 * listeners, then paints the selected tab. Replies come back through handleStateMessage and refill
 * majorResource or schoolResource. Opening the schools view without a city starts a Baidu location
 * request. MyLocationListener passes the city to the logic layer, and its reply stores currentCity
 * and loads that city's schools. isMajor is the shared flag that decides which view, search screen
 * and tab colours apply.
 */
package elearning.qsxt.common.homepage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.homepage.logic.IHomePageLogic;
import elearning.qsxt.common.homepage.mode.CityModel;
import elearning.qsxt.common.homepage.mode.MajorModel;
import elearning.qsxt.common.homepage.mode.SchoolModel;
import elearning.qsxt.common.homepage.view.SchoolView;
import elearning.qsxt.common.homepage.view.TabAdapter;
import elearning.qsxt.common.homepage.viewpagerindicator.CirclePageIndicator;
import elearning.qsxt.common.homepage.viewpagerindicator.TabPageIndicator;
import elearning.qsxt.common.login.activity.PeixunLoginActivity;
import elearning.qsxt.common.login.model.School;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.TabActivity;
import elearning.qsxt.train.PXMainActivity;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.utils.util.ListUtil;
import elearning.common.utils.cache.GlobalCache;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageActivity extends BasicActivity{

//----------------------------------------------Logic----------------------------------------
	public IHomePageLogic mHomePageLogic;
	
	/**
	 * Set only by the city reply in handleStateMessage; while null, the school tab and
	 * pull-to-refresh start location lookup instead of loading schools.
	 */
	private CityModel currentCity;
	public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    //----------------------------------------------View----------------------------------------
	private LinearLayout hotMajorContainer;
	private ViewPager mSingleViewPager;
	private CirclePageIndicator mCircleIndicator;
	private LinearLayout majorContainer;
	private TabPageIndicator mTypesIndicator;
	private ViewPager mTypesViewPager;
	private ImageView typesIcon;
	private LinearLayout schoolContainer;
	private ImageView homePageIcon;
	private CustomPagingListView schoolListView;
	protected ErrorMsgComponent mErrComponent;
	private RelativeLayout relativelayout;
	private TextView titleCity;
	private ImageView searchBtn;
	private TextView majorTv,schoolTv;
	
	private BaseAdapter mAdapter;
	private TabAdapter mTypesAdapter;
	private TabAdapter mSingleAdapter;
	private ProgressDialog mProgressDialog;
	
//----------------------------------------------Data----------------------------------------
	private List<String> majorType = new ArrayList<String>();
	private List<MajorModel> majorResource = new ArrayList<MajorModel>();
	private List<SchoolModel> schoolResource = new ArrayList<SchoolModel>();
	
	/**
	 * True while the majors view is selected; drives setCenterTitle and which search screen the
	 * search button opens.
	 */
	private boolean isMajor = true;
	/**
	 * Set by the first back press and cleared by a timer task 2000 ms later; a second press while
	 * it is true finishes the activity.
	 */
	private boolean isExit = false;
	/**
	 * A TimerTask instance can be scheduled on a Timer only once, so this records that the shared
	 * task has run and back() must schedule fresh tasks from then on.
	 */
	private boolean hasTask = false;
	
	/**
	 * Registered from outside through setCurrentListView so the major-list reply can end that
	 * list's refresh indicator; stays null until then.
	 */
	private CustomPagingListView mListView = null;
	
	Timer exitTimer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};
	
	
// ----------------------------------------------标题栏----------------------------------------
	@Override
	protected void initTitleBar() {
		
		// setCenterTitle reads majorTv and schoolTv backgrounds, so these lookups must be done
		// before it runs.
		titleCity = (TextView)findViewById(R.id.seleted_city);
		searchBtn = (ImageView)findViewById(R.id.drop_down_btn);
		majorTv = (TextView)findViewById(R.id.major);
		schoolTv = (TextView)findViewById(R.id.school);
	}
	
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_homepage_view;
    }
    
	@Override
	protected String getTitleName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData and initEvent use the views found by initView, and
		// setCenterTitle needs mErrComponent, built at the end of initView.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
		setCenterTitle();
	}
	
	protected void initView() {
		hotMajorContainer = (LinearLayout)findViewById(R.id.hot_major_container);
		mSingleViewPager = ((ViewPager) findViewById(R.id.viewpager_hot));
		mCircleIndicator = ((CirclePageIndicator) findViewById(R.id.indicator));
		majorContainer = (LinearLayout)findViewById(R.id.major_container);
		mTypesIndicator = ((TabPageIndicator) findViewById(R.id.page_indicator));
		mTypesViewPager = (ViewPager) findViewById(R.id.viewpager);
		typesIcon = (ImageView)findViewById(R.id.type_icon);
		schoolContainer = (LinearLayout)findViewById(R.id.shcool_container);
		homePageIcon = (ImageView)findViewById(R.id.home_icon);
		schoolListView = (CustomPagingListView) findViewById(R.id.school_listview);
		relativelayout = (RelativeLayout)findViewById(R.id.container);
		// The error component draws into the root container, so setCenterTitle and the reply
		// handlers can hide or show errors over either view.
		mErrComponent = new ErrorMsgComponent(this, relativelayout);
	}
	
    private void initData() {
    	// Shown before the first request and dismissed by handleStateMessage once a reply arrives.
    	mProgressDialog = DialogUtils.showProgressDialog(HomePageActivity.this,"请稍后...");

		Bundle bundle = new Bundle();
		// Relies on mHomePageLogic having been assigned in initLogics; the result arrives later as
		// the major-list message.
		mHomePageLogic.getMajorList(bundle);
		
		// The adapter reads schoolResource directly, so every change to that list must be followed
		// by notifyDataSetChanged, as initSchoolListData and the school reply do. Each row is
		// built as a new SchoolView.
		mAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SchoolModel model = schoolResource.get(position);
				return new SchoolView(HomePageActivity.this, model);
			}

			@Override
			public int getCount() {
				return schoolResource.size();
			}

			@Override
			public Object getItem(int position) {
				return ListUtil.isEmpty(schoolResource) ? null: schoolResource.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		};
		schoolListView.setAdapter(mAdapter);
		
    }

    protected void initEvent(){
    	     	
    	titleCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				Intent intent=new Intent(HomePageActivity.this, SelectCityActivity.class);
				// Passes the currently shown city label so the picker can start from it.
				intent.putExtra("city", titleCity.getText().toString());
				startActivity(intent);
			}
		});
    	
    	searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if(isMajor) {
					intent = new Intent(HomePageActivity.this, SearchMajorActivity.class);
				}else {
					intent = new Intent(HomePageActivity.this, SearchSchoolActivity.class);
				}
				startActivity(intent);
			}
		});
    	
    	majorTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMajor = true;
				setCenterTitle();
				// Majors are fetched again only when no earlier load filled the list, so switching
				// tabs back and forth does not repeat the request.
				if(ListUtil.isEmpty(majorResource)) {
					mProgressDialog = DialogUtils.showProgressDialog(HomePageActivity.this,"请稍后...");

					mHomePageLogic.getMajorList(new Bundle());
				}
			}
		});
    	
    	schoolTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMajor = false;
				setCenterTitle();
				// With no city yet and a working network, location comes first and its reply
				// triggers the school load; otherwise schools are loaded once, unfiltered if the
				// city is still unknown.
				if(currentCity == null && !isNetworkError()) {
					mProgressDialog = DialogUtils.showProgressDialog(HomePageActivity.this,"请稍后...");
					getLocation();
				} else {
					if(ListUtil.isEmpty(schoolResource)) {
						mProgressDialog = DialogUtils.showProgressDialog(HomePageActivity.this,"请稍后...");
						initSchoolListData();
					}
				}
			}
		});
    	
    	homePageIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Class<?> clazz = null;
				
				User user = App.getUser();
				// Only a user with student id, school id and a non-empty school symbol skips
				// login; the school type then picks the main screen. For a type other than the two
				// shown, clazz stays null.
				if(user != null && user.getStudentId() != null && user.getSchoolId() !=null && (!TextUtils.isEmpty(user.getSchoolSymbol()))) {
					if(App.getUser().getSchoolType() == School.TRAIN) {
						clazz = PXMainActivity.class;
					} else if(App.getUser().getSchoolType() == School.DEGREE) {
						clazz = TabActivity.class;
					}
					GlobalCache.cacheBoolean("ChooseSchool", false);
				} else {
					clazz = PeixunLoginActivity.class;
				}
				Intent intent = new Intent(HomePageActivity.this, clazz);
				intent.putExtra("turn_to_lesson",true);
				startActivity(intent);
			}
		});
    	
    	typesIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the hot-major strip; initMajorTypes may also hide it when the hot group
				// is empty.
				if(hotMajorContainer.getVisibility() == View.GONE) {
					hotMajorContainer.setVisibility(View.VISIBLE);
				} else {
					hotMajorContainer.setVisibility(View.GONE);
				}
			}
		});
    	
    	schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position is shifted down by one before indexing schoolResource, so clicking
				// position 1 opens element 0.
				SchoolModel model = schoolResource.get(position-1);
				Intent intent = new Intent(HomePageActivity.this, SchoolMajorActivity.class);
				intent.putExtra("schoolId", model.getId());
				intent.putExtra("schoolName", model.getName());
				intent.putExtra("categoryId", model.getCategoryId());
				startActivity(intent);
			}
		});
    	
    	schoolListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

			@Override
			public void onUpdateMore() {
				// Schools come as one list with no further pages, so loading more just ends the
				// indicator.
				finishLoad(schoolListView);
			}

			@Override
			public void onUpdateLast() {
				// Pull-to-refresh repeats location lookup while the city is unknown, otherwise
				// reloads the current city's schools.
				if(currentCity == null) {
					getLocation();
				} else {
					initSchoolListData();
				}
			}
		});
    	
    }
    
    private void getLocation() {
    	// A new client and listener are created on every call; configuration must be applied
    	// before start(), then a single fix is requested.
    	mLocationClient = new LocationClient(this);
    	mMyLocationListener = new MyLocationListener();
    	mLocationClient.registerLocationListener(mMyLocationListener);
		titleCity.setMovementMethod(ScrollingMovementMethod.getInstance());
		initLocation();
	    mLocationClient.start();
	    mLocationClient.requestLocation();
    }
    
    private void initLocation(){
        // High-accuracy mode with GPS and address details is needed because the listener reads the
        // city name and city code from the result.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("gcj02");//返回的定位结果坐标系
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
   }
   
    /**
     * Receives Baidu location results; a known city code is handed to the logic layer, whose reply
     * reaches the city branch of handleStateMessage.
     */
    public class MyLocationListener implements BDLocationListener {
    	
        @Override
        public void onReceiveLocation(BDLocation location) { 
        	titleCity.setClickable(true);
           // A null city code shows the unknown-city text and loads schools with no location
           // filter. Otherwise the logic layer resolves the city and replies with a CityModel
           // message.
           if(location.getCityCode() == null) {
        	   titleCity.setText("未知城市");
        	   initSchoolListData();
           } else {
        	   Bundle bundle = new Bundle();
        	   bundle.putString("cityName", location.getCity());
        	   bundle.putString("baiduCityId", location.getCityCode());
        	   mHomePageLogic.getCurrentLocation(bundle);
           }
        	
        }
    }
	
	private void setCenterTitle(){
		// Any error shown for the other view is cleared before switching.
		mErrComponent.hideError();
		
		majorContainer.setVisibility(isMajor?View.VISIBLE:View.GONE);
		schoolContainer.setVisibility(isMajor?View.GONE:View.VISIBLE);
		// The city label only matters for the school list, so it is hidden in the majors view.
		titleCity.setVisibility(isMajor?View.GONE:View.VISIBLE);
		
		// The cast requires both tab backgrounds to be GradientDrawable shapes in the layout; any
		// other drawable type throws ClassCastException here.
		GradientDrawable majorGrad = (GradientDrawable)majorTv.getBackground();
		GradientDrawable schoolGrad = (GradientDrawable)schoolTv.getBackground();
        // The selected tab gets a white background with green text and the other gets the reverse,
        // so the two always show opposite colours.
        majorGrad.setColor(getBgColor(isMajor));
        schoolGrad.setColor(getBgColor(!isMajor));
        majorTv.setTextColor(getTextColor(isMajor));
        schoolTv.setTextColor(getTextColor(!isMajor));
        
	}
	
    private int getBgColor(boolean isSelected){
        return isSelected?	Color.WHITE :Color.parseColor("#FF37E095");
    }
	
    private int getTextColor(boolean isSelected){
        return isSelected?	Color.parseColor("#FF37E095"):Color.WHITE;
    }
    
    private void initSchoolListData()
	{
    	// Clearing first removes the old city's schools from screen while the new request is
    	// pending.
    	schoolResource.clear();
    	mAdapter.notifyDataSetChanged();
		Bundle bundle = new Bundle();
		// Without a known city no locationId is sent, so the request is unfiltered.
		if(currentCity != null)
		bundle.putString("locationId", currentCity.getId());
		mHomePageLogic.getSchoolList(bundle);
	}
    
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		//-----------------------获取当前城市-------------
		case 36865:
			// Stores the city the logic layer resolved from the location bundle; a null city shows
			// the unknown label but still loads schools without a filter.
			dialogDismiss();
			currentCity = (CityModel)msg.obj;
			titleCity.setText(currentCity == null ? "未知": currentCity.getName());
			titleCity.setClickable(true);
			initSchoolListData();
			break;
		//-----------------------获取热门专业列表-------------
		case 36869:
			dialogDismiss();
			// A null payload means the major request failed and the error view replaces the majors
			// content.
			if(msg .obj == null)
				showResultError();
			else {
				majorResource.clear();
				// The list is replaced in place because the TabAdapters built in initDataView hold
				// the same majorResource list.
				majorResource.addAll((List<MajorModel>) msg.obj);
				initDataView();
				// Ends the refresh indicator of whichever list registered itself through
				// setCurrentListView, if any did.
				if(mListView != null)
				finishLoad(mListView);
				mErrComponent.hideError();
			}
			break;
		//-----------------------获取学校列表-------------
		case 36871:
			dialogDismiss();
			// Both branches end the list's refresh indicator so pull-to-refresh does not stay
			// spinning after a failed load.
			if(msg .obj == null) {
				finishLoad(schoolListView);
				showResultError();
			} else {
				finishLoad(schoolListView);
				schoolResource.clear();
				schoolResource.addAll((List<SchoolModel>)msg.obj);
				mAdapter.notifyDataSetChanged();
				finishLoad(schoolListView);
				mErrComponent.hideError();
			}
			break;
			
		default :
			break;
		}
	}
	
	private void dialogDismiss(){
		if(mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
	
	private void showResultError(){
		String errorMessage = getResultError();
		// The majors container is hidden even when the schools view is selected, and the error
		// component then shows the message over the root container.
		majorContainer.setVisibility(View.GONE);
		mErrComponent.onNoData(errorMessage);
	}
	
	public void setCurrentListView(CustomPagingListView mMajorListView) {
    	mListView = mMajorListView;
    }
	
	 /**
	  * Ends both the pull-to-refresh and the load-more indicators, whichever one started the
	  * request.
	  */
	 protected void finishLoad(CustomPagingListView listView){
		 listView.onUpdateLastComplete();
		 listView.onUpdateMoreComplete();
	    }
	
	private void initDataView() {
		initMajorTypes();
		// Two adapters share majorResource: the one flagged true feeds the tabbed types pager and
		// the one flagged false feeds the dot-indicated hot pager; getAdapter returns them by the
		// same flag.
		mTypesAdapter = new TabAdapter(getSupportFragmentManager(),majorResource,true);
		mTypesViewPager.setAdapter(mTypesAdapter);
		mTypesIndicator.setViewPager(mTypesViewPager, 0);
		mSingleAdapter = new TabAdapter(getSupportFragmentManager(),majorResource,false);
		mSingleViewPager.setAdapter(mSingleAdapter);
		mCircleIndicator.setViewPager(mSingleViewPager);
	}
	
	private void initMajorTypes() {
		for (int i = 0; i < majorResource.size(); i++) {
			// The group with attribute id 1 is left out of majorType and, if its major list is
			// empty, the hot strip is hidden; every other group's name is appended.
			if(majorResource.get(i).getAttributeId() == 1) {
				MajorModel majorModel = majorResource.get(i);
				if(ListUtil.isEmpty(majorModel.getMajorList())) {
					hotMajorContainer.setVisibility(View.GONE);
				}
				continue;
			} else {
				majorType.add(majorResource.get(i).getAttributeName());
			}
		}
	}
	
	@Override
	protected void initLogics() {
		mHomePageLogic = (IHomePageLogic) getLogicByInterfaceClass(IHomePageLogic.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        if ((keyCode == KeyEvent.KEYCODE_BACK )){  
	        	back();
	        	return true;
	        }  
	        return super.onKeyDown(keyCode, event);
	}
	
	protected void back(){
		// When the launch-homepage flag is not cached as true, one press closes the screen.
		// Otherwise the first press only warns, and a second press within 2000 ms finishes. For
		// example, presses 1500 ms apart exit, while presses 2500 ms apart show the warning again.
		if(isExit || (!GlobalCache.getBoolean("LaunchHomepage"))) {
			this.finish();
		}else {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			if(!hasTask) {
				// The shared task can run only once; after it has run, hasTask is true and each
				// later warning schedules a new task that just clears isExit.
				exitTimer.schedule(task, 2000);
			} else {
				exitTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			}
		}
	}
	
	 @Override
	protected int getNotificationBg() {
		return R.color.title_bar_bg_color;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a pending exit-reset task from running after the activity is gone.
		exitTimer.cancel();
		super.onDestroy();
	}

	/**
	 * True returns the types pager adapter and false the hot pager adapter; both are null until
	 * the first major list arrives.
	 */
	public TabAdapter getAdapter(boolean isAll) {
		return isAll ? mTypesAdapter : mSingleAdapter;
	}
	
}
