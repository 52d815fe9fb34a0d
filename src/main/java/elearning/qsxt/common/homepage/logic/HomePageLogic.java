/*
 * Implements the home-page requests by running each one as a named worker task on the shared
 * ThreadProvider and posting the outcome with sendMessage under the matching IHomePageLogic action
 * code. Most tasks build a fresh manager from mContext, often keyed by one Bundle value such as
 * keyword or schoolId, and call getDataServerPriority with that same Bundle. Screens such as
 * SelectCityActivity and the search activities react to these codes in handleStateMessage. Beyond
 * the Context no state is kept, so no call depends on an earlier one.
 */
package elearning.qsxt.common.homepage.logic;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.framwork.logic.BaseLogic;
import elearning.qsxt.common.homepage.manager.AllLocationManager;
import elearning.qsxt.common.homepage.manager.CurrentLocationManager;
import elearning.qsxt.common.homepage.manager.MajorDeatilManager;
import elearning.qsxt.common.homepage.manager.RegisterManager;
import elearning.qsxt.common.homepage.manager.SchoolCenterManager;
import elearning.qsxt.common.homepage.manager.SchoolMajorManager;
import elearning.qsxt.common.homepage.manager.SearchMajorManager;
import elearning.qsxt.common.homepage.manager.SearchSchoolManager;
import elearning.qsxt.common.homepage.mode.CityModel;
import elearning.qsxt.common.homepage.mode.MajorModel;
import elearning.qsxt.common.homepage.mode.RegisterResult;
import elearning.qsxt.common.homepage.mode.SchoolCenter;
import elearning.qsxt.common.homepage.mode.SchoolModel;
import elearning.common.function.app.update.UpdateInfo;
import elearning.qsxt.common.update.UpdateInfoManager;
import elearning.common.utils.util.Result;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;

import java.util.List;

/**
 * 首页模块逻辑接口的实现类
 * 
 */
public class HomePageLogic extends BaseLogic implements IHomePageLogic
{
    /**
     * This is the only field. Each task hands it to the manager or UpdateInfoManager it creates.
     */
    private Context mContext;

    public HomePageLogic(Context context) {
        this.mContext = context;
    }

    @Override
    public void getCurrentLocation(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getCurrentLocation", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The Bundle, holding latitude and longitude per the interface, goes straight to
                // the manager. Whatever the manager returns is posted as is.
                Result<CityModel> result = new CurrentLocationManager(mContext).getDataServerPriority(bundle);
                sendMessage(ACTION_GET_CURRENT_LOCATION_CITY_COMPLETE, result);
            }
        });
    }

    @Override
    public void getAllCityList()
    {
        ThreadProvider.getInstance().scheduleTask("getCityList", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The city list takes no parameters, so null is passed as the Bundle.
                Result<List<CityModel>> result = new AllLocationManager(mContext).getDataServerPriority(null);
                sendMessage(ACTION_GET_ALL_CITY_LIST_COMPLETE, result);
            }
        });
    }

    @Override
    public void getMajorList(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getMajorList", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The keyword both keys the manager and travels in the Bundle. The raw list of
                // groups is posted without the attributeId filtering done in getSearchMajorList.
                Result<List<MajorModel>> result = new SearchMajorManager(mContext,
                        bundle.getString("keyword")).getDataServerPriority(bundle);
                sendMessage(ACTION_GET_MAJOR_LIST_COMPLETE, result);
            }
        });
    }

    @Override
    public void getSchoolMajorList(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getSchoolMajorList", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The manager is keyed by the schoolId value from the Bundle.
                Result<List<MajorModel.Major>> result = new SchoolMajorManager(mContext, bundle.getString("schoolId"))
                        .getDataServerPriority(bundle);
                sendMessage(ACTION_GET_SCHOOL_MAJOR_LIST_COMPLETE, result);
            }
        });
    }

    @Override
    public void getSchoolList(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getSchoolList", new WorkerTask()
        {
            @Override
            public void run()
            {
                // Keyed by locationId. getMajorSchoolList and getSearchSchoolList reuse the same
                // manager class, keyed by globalMajorId or keyword, and each posts under its own
                // action code.
                Result<List<SchoolModel>> result = new SearchSchoolManager(mContext, bundle.getString("locationId"))
                        .getDataServerPriority(bundle);
                sendMessage(ACTION_GET_SCHOOL_LIST_COMPLETE, result);
            }
        });
    }

    @Override
    public void getMajorSchoolList(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getSchoolList", new WorkerTask()
        {
            @Override
            public void run()
            {
                String saveTag = bundle.getString("globalMajorId");
                Result<List<SchoolModel>> result = new SearchSchoolManager(mContext, saveTag)
                        .getDataServerPriority(bundle);
                sendMessage(ACTION_GET_MAJOR_SCHOOL_LIST_COMPLETE, result);
            }
        });
    }

    @Override
    public void getSchoolCenterList(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getSchoolCenterList", new WorkerTask()
        {
            @Override
            public void run()
            {
                String saveTag = bundle.getString("schoolId");
                Result<List<SchoolCenter>> result = new SchoolCenterManager(mContext, saveTag)
                        .getDataServerPriority(bundle);
                sendMessage(ACTION_GET_SCHOOL_CENTER_LIST_COMPLETE, result);
            }
        });
    }

    @Override
    public void setCityChange(final CityModel cityModel)
    {
        ThreadProvider.getInstance().scheduleTask("setCityChange", new WorkerTask()
        {
            @Override
            public void run()
            {
                // There is no manager or server call here. The chosen city is wrapped in a new
                // Result and posted under the current-location code, so receivers treat a manual
                // pick like a located city.
                Result<CityModel> result = new Result<CityModel>();
                result.setData(cityModel);
                sendMessage(ACTION_GET_CURRENT_LOCATION_CITY_COMPLETE, result);
            }
        });
    }

    @Override
    public void getMajorDetail(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getMajorDetail", new WorkerTask()
        {
            @Override
            public void run()
            {
                // MajorDeatilManager takes no key; the Bundle is its only input here.
                Result<MajorModel.Major> result = new MajorDeatilManager(mContext).getDataServerPriority(bundle);
                sendMessage(ACTION_GET_MAJOR_DETAIL_COMPLETE, result);
            }
        });
    }

    @Override
    public void registerForSchoolMajor(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("registerForSchoolMajor", new WorkerTask()
        {
            @Override
            public void run()
            {
                Result<RegisterResult> result = new RegisterManager(mContext).getDataServerPriority(bundle);
                sendMessage(ACTION_REGISTER_FOR_SCHOOL_MAJOR_COMPLETE, result);
            }
        });

    }

    @Override
    public void getSearchSchoolList(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getSearchSchoolList", new WorkerTask()
        {
            @Override
            public void run()
            {
                String saveTag = bundle.getString("keyword");
                Result<List<SchoolModel>> result = new SearchSchoolManager(mContext, saveTag)
                        .getDataServerPriority(bundle);
                sendMessage(ACTION_GET_SEARCH_SCHOOL_LIST_COMPLETE, result);
            }
        });
    }
    
    @Override
    public void getSearchMajorList(final Bundle bundle)
    {
        ThreadProvider.getInstance().scheduleTask("getSearchMajorList", new WorkerTask()
        {
            @Override
            public void run()
            {
                String saveTag = bundle.getString("keyword");
                Result<List<MajorModel>> result = new SearchMajorManager(mContext, saveTag)
                        .getDataServerPriority(bundle);
                // The list result is narrowed to a single MajorModel, with the server hr copied
                // first. A non-zero hr is therefore posted unchanged with no data. An hr of 0 with
                // null data is posted as success with no data.
                Result<MajorModel> majorResutl = new Result<MajorModel>();
                majorResutl.setHr(result.getHr());
                if(result.getHr() == 0 && result.getData() != null) {
                    // 只取 attributeId 为 2 的分组，找不到时按失败处理
                    majorResutl.setHr(1);
                    // Example: groups with attributeId 1, 2, 2 set hr to 1 before the loop. Index
                    // 1 then matches, its group becomes the data, hr drops to 0 and the loop
                    // stops. The later group with the same id is ignored.
                    for(int i = 0; i < result.getData().size(); i ++) {
                        if(result.getData().get(i).getAttributeId() == 2) {                                
                            majorResutl.setData(result.getData().get(i));
                            majorResutl.setHr(0);
                            break;
                        } 
                    }
                }
                sendMessage(ACTION_GET_SEARCH_MAJOR_LIST_COMPLETE, majorResutl);
            }
        });
    }

    @Override
    public void getUpdateInfo()
    {
        ThreadProvider.getInstance().scheduleTask("getUpdateInfo", new WorkerTask()
        {
            @Override
            public void run()
            {
                // The locally held update info is tried first; the server is asked only when it is
                // null.
                UpdateInfo updateInfo = UpdateInfoManager.getInstance(mContext).getUpdateInfo();
                if (updateInfo == null)
                {
                    updateInfo = UpdateInfoManager.getInstance(mContext).getUpdateInfoFromServer();
                }
                Result<UpdateInfo> result = new Result<UpdateInfo>();
                // hr is set to 0 unconditionally, so the posted data can still be null when
                // neither source returned update info.
                result.setHr(0);
                result.setData(updateInfo);
                sendMessage(ACTION_GET_UPDATE_INFO_COMPLETE, result);
            }
        });
    }
}
