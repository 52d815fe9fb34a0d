/*
 * Shows one major's details at a school and lets a logged-in user register for it. initData reads
 * the intent extras and asks the home-page logic for the detail. Results come back later through
 * handleStateMessage, keyed on msg.what, which fills the detail view, handles a registration
 * result or fills the study-center list. The screen has three stacked states: the detail
 * container, the contact form and the center list overlay. The title-bar back button and the
 * hardware back key both unwind them in that order before finishing. A GlobalCache flag per school
 * and major keeps the register button disabled after a successful registration when categoryId is
 * 1.
 */
package elearning.qsxt.common.homepage.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.homepage.logic.IHomePageLogic;
import elearning.qsxt.common.homepage.mode.MajorModel;
import elearning.qsxt.common.homepage.mode.RegisterResult;
import elearning.qsxt.common.homepage.mode.SchoolCenter;
import elearning.qsxt.common.login.activity.PeixunLoginActivity;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.qsxt.utils.util.ListUtil;
import elearning.qsxt.utils.util.ToastUtil;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.common.utils.cache.GlobalCache;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MajorDetailActivity extends BasicActivity {
	
	private RelativeLayout majorContainer;
	private LinearLayout registerContainer;
	
	private TextView categoryType;
	private TextView title;
	private TextView priceTv;
	private TextView qingshuPriceTv;
	private TextView content;
	private TextView consult;
	private TextView register;
	private ImageView homePageIcon;
	private TextView name;
	private TextView phone;
	private TextView email;
	private TextView submit;
	private TextView selectCenter;
	private ImageView coverIv;
	
	/**
	 * majorId and schoolId come from the intent and are sent back to the logic. They also form the
	 * GlobalCache key.
	 */
	private String majorId;
	private String schoolId;
	private String schoolName;
	/**
	 * Missing extras default to 0. With 0 the screen shows a struck-through price plus a
	 * discounted price and hides center selection. Any other value shows one plain price, and 1
	 * also caches a successful registration.
	 */
	private int categoryId;
	/**
	 * Stays null until the detail message arrives. initDataView, initRegister, submit and onResume
	 * all read it.
	 */
	private MajorModel.Major major;
	
	private IHomePageLogic mHomePageLogic;
	
	private CustomPagingListView schoolCenterListView;
	private BaseAdapter mAdapter;
	/**
	 * Cleared and refilled on every center-list message, so repeated taps on the selector never
	 * duplicate rows.
	 */
	private List<SchoolCenter> mResourceList = new ArrayList<SchoolCenter>();
	
	/**
	 * Stays null until a center row is tapped. checkSubmit requires it only while the selector is
	 * visible, and submit sends a centerId only when it is set.
	 */
	private SchoolCenter currentCenter = null;
	
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be bound first, because initData and initEvent use them.
		initView();
		initData();
		initEvent();
	}
	
	@Override
	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		style_2 = new TitleBarStyle(getTitleName());
		titleBar.updateTitleBar(style_2);
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener(){
			@Override
			public void leftPressed() {
				// Each press closes only the topmost state: the center list first, then the
				// contact form (restoring the detail heading), and only then the activity.
				if(schoolCenterListView.getVisibility() == View.VISIBLE){
					schoolCenterListView.setVisibility(View.GONE);
				} else {
					if(registerContainer.getVisibility() == View.VISIBLE) {
						majorContainer.setVisibility(View.VISIBLE);
						registerContainer.setVisibility(View.GONE);
						categoryType.setText("专业简介");
					} else {
						finish();
					}
				}
			}
		});
	}

	private void initView() {
		homePageIcon = (ImageView) findViewById(R.id.home_icon);
		coverIv = (ImageView) findViewById(R.id.cover);
		title = (TextView)findViewById(R.id.title);
		categoryType = (TextView) findViewById(R.id.category_type);
		priceTv = (TextView)findViewById(R.id.fee);
		qingshuPriceTv = (TextView) findViewById(R.id.qingshu_price);
		majorContainer = (RelativeLayout) findViewById(R.id.major_bried);
		content = (TextView) findViewById(R.id.content);
		consult = (TextView) findViewById(R.id.consult_online);
		register = (TextView) findViewById(R.id.register);
		content.setMovementMethod(ScrollingMovementMethod.getInstance() );
		
		registerContainer = (LinearLayout) findViewById(R.id.register_container);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		email = (TextView) findViewById(R.id.email);
		submit = (TextView) findViewById(R.id.submit);
		selectCenter = (TextView) findViewById(R.id.select_center);
		
		schoolCenterListView = (CustomPagingListView) findViewById(R.id.school_center_listview);
		// Reuses convertView when present and only sets the center name, so each recycled row is
		// rebound from mResourceList at that position.
		mAdapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SchoolCenter schoolCenter = mResourceList.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(MajorDetailActivity.this).inflate(R.layout.school_center_itemview, null);
				}

				TextView title = (TextView) ViewHolder.get(convertView, R.id.center_title);
				title.setText(schoolCenter.getCenterName());
				
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				// Returns null instead of indexing when the list is empty.
				return ListUtil.isEmpty(mResourceList) ? null : mResourceList.get(position);
			}
			
			@Override
			public int getCount() {
				return ListUtil.isEmpty(mResourceList) ? 0 : mResourceList.size();
			}
		};
		
		schoolCenterListView.setAdapter(mAdapter);
	}
	
	private void initData() {
		// Shown before the request. It is dismissed when the detail message arrives, or in
		// onDestroy if the screen closes first.
		mProgressDialog = DialogUtils.showProgressDialog(MajorDetailActivity.this, "正在获取数据，请稍等...");
		
		schoolId = getIntent().getStringExtra("schoolId");
		categoryId = getIntent().getIntExtra("categoryId", 0);
		majorId = getIntent().getStringExtra("majorId");
		Bundle bundle = new Bundle();
		bundle.putString("schoolId", schoolId);
		bundle.putString("majorId", majorId);
		// Defaults to true when absent. MajorSchoolActivity sends true and SchoolMajorActivity
		// sends false.
		bundle.putBoolean("majorSchoolTag", getIntent().getBooleanExtra("majorSchoolTag", true));
		mHomePageLogic.getMajorDetail(bundle);
	}
	

	private void initEvent() {
		homePageIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToStudy();
			}
		});
		
		consult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789");
		    	// Opens the chat URI with ACTION_VIEW. If no installed app can handle it,
		    	// startActivity throws ActivityNotFoundException and a toast is shown instead.
		    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	try {
		    		startActivity(intent);
				} catch (ActivityNotFoundException e){
					ToastUtil.toast(MajorDetailActivity.this, "您的手机上未发现腾讯QQ.");
				}
			}
		});
		
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A logged-out user goes to the login screen with ISBACK set. On return, onResume
				// re-runs initRegister.
				if(App.getUser().isLogout()){
					Intent intent = new Intent(MajorDetailActivity.this, PeixunLoginActivity.class);
					intent.putExtra("ISBACK", true);
					startActivity(intent);
				} else {
					majorContainer.setVisibility(View.GONE);
					registerContainer.setVisibility(View.VISIBLE);
					categoryType.setText("联系人信息");
					// Fills the form from the logged-in user so it starts from the stored phone
					// and email.
					User user = App.getUser();
					name.setText(user.getName());
					phone.setText(user.getStringInfo("Phone"));
					email.setText(user.getStringInfo("Email"));
					
					// With categoryId 0 the selector is hidden, so checkSubmit skips the center
					// check and submit sends no centerId.
					if(categoryId == 0){
						selectCenter.setVisibility(View.GONE);
					}
				}
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(App.getUser().isLogout()){
					startActivity(new Intent(MajorDetailActivity.this, PeixunLoginActivity.class));
				} else {
					checkSubmit();
				}
			}
		});
		
		selectCenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("schoolId", schoolId);
				// The reply is the message branch that fills mResourceList and makes the list
				// visible.
				mHomePageLogic.getSchoolCenterList(bundle);
			}
		});
		
		schoolCenterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentCenter = mResourceList.get(position - 1); 
				schoolCenterListView.setVisibility(View.GONE);
				selectCenter.setText(currentCenter.getCenterName());
			}
		});
	}
	
	/**
	 * Checks run in order: phone, then email, then center. Only the first failing field is cleared
	 * and its hint turned red. Clearing the text is what makes the red hint visible.
	 */
	protected void checkSubmit() {
		if(isCellphone(phone.getText().toString())){
			if(isEmail(email.getText().toString())){
				if(selectCenter.getVisibility() == View.VISIBLE && currentCenter == null ){
					Toast.makeText(getApplication(), "请选择学习中心", Toast.LENGTH_SHORT).show();
				} else {
					submit();
				}
			} else {
				email.setText("");
				email.setHintTextColor(Color.RED);
			}
		} else {
			phone.setText("");
			phone.setHintTextColor(Color.RED);
		}
	}
	
	public boolean isEmail(String email){
		Pattern p = Pattern.compile("\\w+(\\.\\w+)*@\\w+(\\.\\w+)*");
		return isValid(email, p);
	}
	
	public boolean isCellphone(String phone){
		// Needs exactly 11 digits starting with 1. "13800000000" passes; "2380000000" and
		// "138000000001" fail.
		Pattern p = Pattern.compile("1[0-9]{10}");
		return isValid(phone, p);
	}
	
	/**
	 * matches() must cover the whole string. An empty string returns false without matching. A
	 * null text throws NullPointerException.
	 */
	private boolean isValid(String text, Pattern pattern){
		boolean valid = false;
		if(!text.equals("")){
		    Matcher m = pattern.matcher(text);
		    if(m.matches())
		        valid = true;
		}
		return valid;
	}

	protected void submit() {
		// Starts from the user bundle and adds the form values plus categoryId and the loaded
		// major's id.
		Bundle bundle = App.getUserBundle();
		bundle.putString("email", email.getText().toString());
		bundle.putString("phone", phone.getText().toString());
		bundle.putInt("categoryId", categoryId);
		bundle.putString("majorId", major.getId());
		if(currentCenter != null){
			bundle.putString("centerId", currentCenter.getId());
		}
		mHomePageLogic.registerForSchoolMajor(bundle);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch(msg.what){
			case 36875:
				// The dialog is dismissed even when msg.obj is null. In that case major stays null
				// and the detail view is left unfilled.
				if(mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismissWithSuccess("成功");
				}
				if(msg.obj != null){
					major = (MajorModel.Major) msg.obj;
					initDataView();
				}
				break;
			case 36877:
				if(msg.obj != null){
					RegisterResult result = (RegisterResult) msg.obj;
					// The result text is toasted for every outcome. Only result id 0 and the two
					// other listed ids return the screen to the detail view.
					Toast.makeText(getApplication(), result.getResult(), Toast.LENGTH_SHORT).show(); 
					if(result.getResultId() == 0 || result.getResultId() == -2147409919 || result.getResultId() == -2147409918){
						majorContainer.setVisibility(View.VISIBLE);
						registerContainer.setVisibility(View.GONE);
						categoryType.setText("专业简介");
						
						// After a success, category 0 leaves register clickable. Other categories
						// grey it out and disable it.
						if(categoryId == 0) {
							register.setClickable(true);
						} else {
							register.setBackgroundColor(Color.GRAY);
							register.setClickable(false);
						}

						if(categoryId == 1) {
							// The key joins the two ids with an underscore; schoolId "s1" and
							// majorId "m2" give "s1_m2". initRegister reads this key later.
							GlobalCache.cacheBoolean(schoolId + "_" + majorId, true);
						}
					}
				}
				break;
			case 36878:
				// The list is shown even when msg.obj is null. It is then empty, because it was
				// cleared first.
				schoolCenterListView.setVisibility(View.VISIBLE);
				mResourceList.clear();
				if(msg.obj != null){
					mResourceList.addAll((List<SchoolCenter>)msg.obj);
				}
				mAdapter.notifyDataSetChanged();
				break;
		}
	}

	private void initDataView() {
		title.setText(major.getName());
		
		if(categoryId == 0){
			qingshuPriceTv.setVisibility(View.VISIBLE);
			// The strike-through span covers the whole label, from 0 to its length, so the full
			// original price reads as crossed out.
			String mPrice = "价格： ¥ " + major.getTotalPrice();
			SpannableString style = new SpannableString(mPrice);
			style.setSpan(new StrikethroughSpan(), 0, mPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceTv.setText(style);
			qingshuPriceTv.setText("青书折扣价： ¥ " + major.getTotalQingshuPrice());
		} else {
			priceTv.setText("价格： ¥ " + major.getTotalPrice());
		}
		
		// A null or empty description gets fallback text. Otherwise the description is parsed as
		// HTML.
		if(major.getDescription() == null || major.getDescription().equals("")) {
			content.setText("    暂无相关简介");
		} else {
			content.setText(Html.fromHtml(major.getDescription()));
		}
		// The cover loads through ImageGetter, with default_major_cover as the fallback drawable.
		ImageGetter.getInstance().addTask(new ImageGetterEntity(major.getLogoUrl(), coverIv, R.drawable.default_major_cover));
		initRegister();
	}

	/**
	 * Does nothing for a logged-out user, so the button keeps its current state. If online apply
	 * is allowed, the button is disabled only when the cache flag is set; enabling it does not
	 * reset a grey background. If apply is not allowed, the button is disabled and a
	 * category-specific toast is shown.
	 */
	private void initRegister() {
		if(!App.getUser().isLogout()){
			if(major.isCanOnlineApply() == true){
				if(GlobalCache.getBoolean(schoolId + "_" + majorId, false) == true) {
					register.setClickable(false);
					register.setBackgroundColor(Color.GRAY);
				} else {
					register.setClickable(true);
				}
			} else {
				register.setClickable(false);
				register.setBackgroundColor(Color.GRAY);
				if(categoryId == 0){
					Toast.makeText(getApplication(), "报名截止日期已过", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplication(), "不在当前学期教学计划内", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.major_detail;
	}

	@Override
	protected String getTitleName() {
		// Also stores schoolName as a side effect of building the title.
		schoolName = getIntent().getStringExtra("schoolName");
		return schoolName;
	}

	@Override
	protected void initLogics() {
		mHomePageLogic = (IHomePageLogic) getLogicByInterfaceClass(IHomePageLogic.class);
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Unwinds the same way as the title-bar back button. A back key press is always consumed;
		// other keys go to the superclass.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if(schoolCenterListView.getVisibility() == View.VISIBLE){
				schoolCenterListView.setVisibility(View.GONE);
			} else {
				if(registerContainer.getVisibility() == View.VISIBLE) {
					majorContainer.setVisibility(View.VISIBLE);
					registerContainer.setVisibility(View.GONE);
					categoryType.setText("专业简介");
				} else {
					finish();
				}
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	 
	 @Override
    protected void onResume() {
		 super.onResume();
			// The guard skips the refresh before the detail has arrived. Later it re-evaluates the
			// button, for example after returning from login.
			if(major != null) {
				initRegister();
			}
    }

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing dialog before destruction, so no window outlives the activity.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

}
