/*
 * City picker: on start it shows a progress dialog and asks the home-page logic for all cities.
 * When the result arrives, it refills the shared cityList in place, sorts it with PinyinComparator
 * and refreshes the adapter. A side letter bar jumps the list to the matching section. Tapping a
 * city hands it to setCityChange and closes the screen.
 */
package elearning.qsxt.common.homepage.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.homepage.common.PinyinComparator;
import elearning.qsxt.common.homepage.logic.IHomePageLogic;
import elearning.qsxt.common.homepage.mode.CityModel;
import elearning.qsxt.common.homepage.view.CityAdapter;
import elearning.qsxt.common.homepage.view.SideBar;
import elearning.qsxt.common.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * 选择城市界面 
 */
public class SelectCityActivity extends BasicActivity
{

    private SideBar sideBar;
    private TextView dialog;
    private CityAdapter adapter;
    private ListView mCityListView;
    /**
     * The same list instance is given to CityAdapter, so it must be refilled in place rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<CityModel> cityList = new ArrayList<CityModel>();
    private IHomePageLogic mHomePageLogic;
    private PinyinComparator pinyinComparator;
    protected ProgressDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData sets the adapter on mCityListView, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView()
    {
        mCityListView = (ListView)findViewById(R.id.country_listview);
        mCityListView.setVerticalScrollBarEnabled(false);
        sideBar = (SideBar)findViewById(R.id.sidebar);
        dialog = (TextView)findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String letter)
            {
                // Only the first character of the letter is used. A result of -1 means no section
                // exists for that letter, and the list stays where it is.
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1)
                {
                    mCityListView.setSelection(position);
                }

            }
        });

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // setCityChange posts the choice as a current-location result, so screens handling
                // ACTION_GET_CURRENT_LOCATION_CITY_COMPLETE receive it. finish() closes the picker
                // right after the task is scheduled.
                mHomePageLogic.setCityChange((CityModel)adapter.getItem(position));
                finish();
            }
        });

    }

    private void initData()
    {
        mLoadingDlg = showProgressDialog("请稍候");
        this.pinyinComparator = new PinyinComparator();
        // mHomePageLogic is assigned only in initLogics. The city list comes back later through
        // handleStateMessage.
        mHomePageLogic.getAllCityList();
        adapter = new CityAdapter(this, cityList);
        mCityListView.setAdapter(adapter);
    }

    @Override
    protected void handleStateMessage(Message msg)
    {
        super.handleStateMessage(msg);
        // The dialog is dismissed on every message, whatever its what value.
        mLoadingDlg.dismiss();
        switch (msg.what)
        {
        case IHomePageLogic.ACTION_GET_ALL_CITY_LIST_COMPLETE:
            // A null result leaves the current list unchanged. Otherwise the list is replaced and
            // sorted in place with pinyinComparator before the adapter is told to redraw.
            if (msg.obj != null)
            {
                cityList.clear();
                cityList.addAll((List<CityModel>)msg.obj);
                Collections.sort(cityList, pinyinComparator);
                adapter.notifyDataSetChanged();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_city_listview;
    }

    @Override
    protected String getTitleName()
    {
        return "切换城市";
    }

    @Override
    protected void initLogics()
    {
        mHomePageLogic = (IHomePageLogic)getLogicByInterfaceClass(IHomePageLogic.class);
    }
}
