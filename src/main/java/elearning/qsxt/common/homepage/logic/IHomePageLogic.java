package elearning.qsxt.common.homepage.logic;

import android.os.Bundle;

import elearning.qsxt.common.framwork.logic.ILogic;
import elearning.qsxt.common.homepage.mode.CityModel;

/**
 * 首页模块逻辑的接口
 * 
 */
public interface IHomePageLogic extends ILogic
{
    /* 获取经纬度所在城市ID */
    int ACTION_GET_CURRENT_LOCATION_CITY_COMPLETE = 36864 + 1;

    /* 获取所有城市信息 */
    int ACTION_GET_ALL_CITY_LIST_COMPLETE = 36864 + 3;

    /* 获取版本更新信息 */
    int ACTION_GET_UPDATE_INFO_COMPLETE = 36864 + 2;

    /* 根据城市ID获取所有专业列表信息 */
    int ACTION_GET_MAJOR_LIST_COMPLETE = 36864 + 5;

    /* 根据城市ID获取学校列表信息 */
    int ACTION_GET_SCHOOL_LIST_COMPLETE = 36864 + 7;

    /* 获取相关学校 */
    int ACTION_GET_MAJOR_SCHOOL_LIST_COMPLETE = 36864 + 9;

    /* 根据学校ID获取专业列表 */
    int ACTION_GET_SCHOOL_MAJOR_LIST_COMPLETE = 36864 + 10;

    /* 获取学校服务列表信息 */
    int ACTION_GET_SCHOOL_CENTER_LIST_COMPLETE = 36864 + 14;

    /* 获取专业详情信息 */
    int ACTION_GET_MAJOR_DETAIL_COMPLETE = 36864 + 11;

    /* 报名专业 */
    int ACTION_REGISTER_FOR_SCHOOL_MAJOR_COMPLETE = 36864 + 13;

    /* 获取搜索学校列表 */
    int ACTION_GET_SEARCH_SCHOOL_LIST_COMPLETE = 36864 + 16;

    /* 获取搜索专业列表 */
    int ACTION_GET_SEARCH_MAJOR_LIST_COMPLETE = 36864 + 17;

    /**
     * 从本地缓存或服务器根据经纬度获取当前所在城市
     * 
     * @param bundle
     *            纬度参数:latitude ; 经度参数:longitude;
     */
    void getCurrentLocation(Bundle bundle);

    /**
     * 手动更改城市（当页面加载获取当前城市时，当切换城市时实现触发）
     * 
     */
    void setCityChange(CityModel cityModel);

    /**
     * 从本地缓存或服务器获取城市列表数据
     * 
     */
    void getAllCityList();

    /**
     * 获取更新信息，本地没有时从服务器端获取
     * 
     */
    void getUpdateInfo();

    /**
     * 从本地缓存或服务器获取专业列表数据
     * 
     * @param bundle
     *            keyword
     */
    void getMajorList(Bundle bundle);

    /**
     * 从本地缓存或服务器获取学校列表数据
     * 
     * @param bundle
     *            城市id参数:locationId
     */
    void getSchoolList(Bundle bundle);

    /**
     * 从本地缓存或服务器获取相关专业下的学校列表数据
     * 
     * @param bundle
     *            专业id参数:globalMajorId
     */
    void getMajorSchoolList(Bundle bundle);

    /**
     * 从本地缓存或服务器获取学校专业列表数据
     * 
     * @param bundle
     *            学校id:schoolId
     */
    void getSchoolMajorList(Bundle bundle);

    /**
     * 从本地缓存或服务器获取学校服务列表信息
     * 
     * @param bundle
     *            学校id:schoolId
     */
    void getSchoolCenterList(Bundle bundle);

    /**
     * 从本地缓存或服务器获取专业详情信息
     * 
     * @param bundle
     *            查询参数
     */
    void getMajorDetail(Bundle bundle);

    /**
     * 报名专业
     * 
     * @param bundle
     *            报名参数
     */
    void registerForSchoolMajor(Bundle bundle);

    /**
     * 从本地缓存或服务器获取搜索学校列表信息
     * 
     * @param bundle
     *            keyword:school name
     */
    void getSearchSchoolList(Bundle bundle);
    
    /**
     * 从本地缓存或服务器获取搜索专业列表信息
     * 
     * @param bundle
     *            keyword:majorname
     */
    void getSearchMajorList(Bundle bundle);
}
