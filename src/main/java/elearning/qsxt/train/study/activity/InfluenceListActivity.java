/*
 * Shows a ranked list of influence scores for one class and course, under a header that holds the
 * top three entries and the current user's own ranking and score. initData reads the ids and the
 * user's ranking and influence from the intent, builds the row adapter and calls getLastData, and
 * getResourseList asks the study logic for the list as a single page. Load results arrive in
 * handleStateMessage, and detailData adds the header, sets the adapter and fills the top-three
 * slots. A Handler can cycle a zoom animation across five stars, moving to the next star each
 * second.
 */
package elearning.qsxt.train.study.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.ViewHolder;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicListActivity;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.model.Influence;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;

public class InfluenceListActivity extends BasicListActivity<Influence> 
{	
	/*影响力头部的控件*/
	private ImageView mCopperPhoto;
	private ImageView mGoldPhoto;
	private ImageView milverPhoto;
	private TextView mCopperName;
	private TextView mGoldName;
	private TextView mSilverName;
	
	protected ImageView mBack;
	
	private ImageView mStar1;
	private ImageView mStar2;
	private ImageView mStar3;
	private ImageView mStar4;
	private ImageView mStar5;
	
	private String mClassId;
	private String mCourseId;
	/**
	 * The user's own ranking and score come from the intent and default to 0; a ranking of 0 is
	 * shown as "-", while 5 shows "5".
	 */
	private int ranking;
	private int influence;
	
	protected IStudyLogic mStudyLogic;
	
	/**
	 * A single loaded zoom animation shared by all five stars through setAnimation.
	 */
	private Animation mZoom;
	
	/**
	 * Each message n hides the previous star, zooms star n and queues message n+1 one second
	 * later. Message 5 queues 1, so the cycle never stops on its own; for example, message 3 hides
	 * star 2, zooms star 3 and queues 4.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage( Message msg )
		{
			switch(msg.what)
			{
				case 1:
				{
					mStar5.setVisibility(View.INVISIBLE);
					setAnimation(mStar1, 2 );
					break;
				}
				case 2:
				{
					mStar1.setVisibility(View.INVISIBLE);
					setAnimation(mStar2, 3 );
					break;
				}
				case 3:
				{
					mStar2.setVisibility(View.INVISIBLE);
					setAnimation(mStar3, 4 );
					break;
				}
				case 4:
				{
					mStar3.setVisibility(View.INVISIBLE);
					setAnimation(mStar4, 5 );
					break;
				}
				case 5:
				{
					mStar4.setVisibility(View.INVISIBLE);
					setAnimation(mStar5, 1 );
					break;
				}
			}
			
		};
	};
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) 
	{
		// Window features must be requested before any content is set, so this call comes ahead of
		// super.onCreate.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		
	}
	
	@Override
	protected void initData()
	{
		// The ids must be read before the adapter is built and the first load starts, since the
		// request uses them.
		getIntentExtra();
		
		mAdapter = initAdapter();
		
		showProgressDialog();
		getLastData();
	}
	
	@Override
	protected void initRefreshView()
	{
		mListView.setDivider( null );
	}
	
	@Override
	protected void initTitleBar()
	{
		mBack = (ImageView)findViewById( R.id.back_icon );
		mBack.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View view ) 
			{
				finish();
			}
		});
	}
	
	@Override
	protected void initEvent()
	{
		mListView.setOnItemClickListener( new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				// The list carries a header view, so the raw position is shifted; with one header,
				// tapping the first row gives 1 - 1 = 0.
				onItemClicked( parent, view, position - mListView.getHeaderViewsCount(), id );
			}
		});
	}
	
	@Override
	protected int getNotificationBg() 
	{
		return R.color.transparent;
	}
	
	public View getHeaderView()
	{
		View headView =	LayoutInflater.from( this ).inflate( R.layout.rank_head, null);
		
		mGoldPhoto   = (ImageView)headView.findViewById( R.id.gold_photo );
		mGoldName   = (TextView)headView.findViewById( R.id.gold_name );
	    milverPhoto   = (ImageView)headView.findViewById( R.id.silver_photo );
	    mSilverName = (TextView)headView.findViewById( R.id.silver_name );
	    mCopperPhoto   = (ImageView)headView.findViewById( R.id.copper_photo );
	    mCopperName = (TextView)headView.findViewById( R.id.copper_name );
		
	    mStar1      = (ImageView)headView.findViewById( R.id.star1 );
	    mStar2      = (ImageView)headView.findViewById( R.id.star2 );
	    mStar3      = (ImageView)headView.findViewById( R.id.star3 );
	    mStar4      = (ImageView)headView.findViewById( R.id.star4 );
	    mStar5      = (ImageView)headView.findViewById( R.id.star5 );
	    
		TextView mRanking = (TextView)headView.findViewById( R.id.ranking );
		ImageView mUserPhoto   = (ImageView)headView.findViewById( R.id.photo );
		TextView mUserName = (TextView)headView.findViewById( R.id.name );
		TextView mInfluence = (TextView)headView.findViewById( R.id.influence );
		
		// The avatar is requested only for a non-empty photo URL; otherwise the layout's own image
		// stays.
		String photoUrl = (String)App.getUser().getInfo("Photo") ;
		if( !TextUtils.isEmpty( photoUrl ) )
		ImageGetter.getInstance().addTask( new ImageGetterEntity( photoUrl, mUserPhoto, 
				R.drawable.my_default_avatar, true ) );
		
	    mUserName.setText( App.getUser().getName() );
		mInfluence.setText( influence + "" );
		mRanking.setText( ranking == 0 ? "-" : ranking + "" );
		
		return headView;
	}

	@Override
	protected void onItemClicked( AdapterView<?> parent, View view, int position, long id )
	{
		
	}

	@Override
	protected void getResourseList()
	{
		Bundle params = App.getUserBundle();
		
		params.putString( "classId", mClassId );
		params.putString( "courseId", mCourseId );
		params.putString( "pageIndex", mCorrrentPageIndex + "" );
		// Integer.MAX_VALUE requests the largest possible page, sent as "2147483647".
		params.putString( "pageSize", Integer.MAX_VALUE + "" );
		
		mStudyLogic.getInfluenceList(params);
	}

	@Override
	protected PageListAdapter initAdapter()
	{
		return new PageListAdapter(){

			@Override
			public View getView( int position, View convertView, ViewGroup parent )
			{
				Influence influence = mResourseList.get( position );
				View view = convertView;
				// A row is inflated only when there is no recycled view to reuse.
				if( view == null)
				{
					view = LayoutInflater.from( InfluenceListActivity.this ).inflate( R.layout.rank_item_view, null );
				}
				
				TextView mRanking = ViewHolder.get( view, R.id.ranking );
				ImageView mPhoto   = ViewHolder.get( view, R.id.photo );
				TextView mName = ViewHolder.get( view, R.id.name );
				TextView mInfluence = ViewHolder.get( view, R.id.influence );
				
				// The photo is requested on every bind, so a recycled row is pointed at this
				// student's image.
				ImageGetter.getInstance().addTask( new ImageGetterEntity( 
						influence.getStudentHeaderUrl(), mPhoto, R.drawable.my_default_avatar, true ) );
				
				mRanking.setText( influence.getRanking() == 0 ? "-" : influence.getRanking() + "" );
				mName.setText( influence.getStudentName() );
				mInfluence.setText( influence.getScore() + "" );
				
				return view;
			}
			
		};
	}

	@Override
	protected void getIntentExtra()
	{
		mClassId = getIntent().getStringExtra( "classId" );
		mCourseId = getIntent().getStringExtra( "courseId" );
		ranking  = getIntent().getIntExtra( "ranking", 0 );
		influence = getIntent().getIntExtra( "influence", 0 );
	}

	@Override
	protected boolean isSame( Influence re, Influence influence )
	{
		// Always false, so no two entries are treated as duplicates.
		return false;
	}

	@Override
	protected String getTitleName()
	{
		return "排名";
	}

	@Override
	protected void initLogics() 
	{
		mStudyLogic = (IStudyLogic) getLogicByInterfaceClass( IStudyLogic.class , new StudyLogic( this ) );			
	}

	@Override
	protected int getContentViewResId()
	{
		return R.layout.activity_influence_list;
	}
	
	@Override
	protected void handleStateMessage( Message msg ) 
	{
		switch( msg.what )
		{
			// Only these two messages are handled; each is passed to super first and then to the
			// matching load handler. Any other value is dropped without reaching super.
			case 8194:
			{
				super.handleStateMessage( msg );
				handleLoadLast( msg );
				
				break;
			}
			
			case 8195:
			{
				super.handleStateMessage( msg );
				handleLoadMore( msg );
				
				break;
			}
		}
	}

	@Override
	protected void finishLoad()
	{//empty
		
	}	
	
	@Override
	protected void detailData()
	{
		// The header is added before setAdapter, the order ListView needs on older Android
		// versions.
		mListView.addHeaderView( getHeaderView() );
		mListView.setAdapter( mAdapter );
		
		initHeadView();
	}
	
	/*******************自定义方法*******************************/
	private void initHeadView()
	{
		// This needs at least one entry: the first fills the gold slot, and silver and copper are
		// filled only when a second and a third entry exist.
		initRanking( mGoldName, mGoldPhoto, mResourseList.get( 0 ) );
		
		if( mResourseList.size() > 1 )
		{
			initRanking( mSilverName, milverPhoto, mResourseList.get( 1 ) );
			
			if( mResourseList.size() > 2 )
			{
				initRanking( mCopperName, mCopperPhoto, mResourseList.get( 2 ) );
			}
		}
	}
	
	private void initRanking( TextView nameView, ImageView view, Influence influence )
	{
		// An entry with ranking 0 leaves the slot's name and photo as they are in the layout.
		if( influence.getRanking() > 0 )
		{
			nameView.setText( influence.getStudentName() );
			
			ImageGetter.getInstance().addTask( new ImageGetterEntity( 
					influence.getStudentHeaderUrl(), view, R.drawable.my_default_avatar, true ) );
		}
	}
	
	private void startAnimation()
	{
		mStar1.clearAnimation();
		mStar2.clearAnimation();
		mStar3.clearAnimation();
		mStar4.clearAnimation();
		mStar5.clearAnimation();
		
		mZoom = AnimationUtils.loadAnimation( this, R.anim.star_zoom );
		mHandler.sendEmptyMessage(1);
	}
	
	private void setAnimation( ImageView starView, int id )
	{
		 // Clearing first lets the zoom restart on a star that has already run it. The id passed
		 // in selects which star the Handler animates next, 1000 ms later.
		 starView.clearAnimation();
		 starView.setVisibility( View.VISIBLE );
         starView.setAnimation(mZoom);
         mZoom.start();//开始放大动画
         mHandler.sendEmptyMessageDelayed( id , 1000);
	}

	@Override
	protected void showNoDataError()
	{
		mErrComponent.onNoData( "暂无排名，先去学习吧~" );
	}

}
