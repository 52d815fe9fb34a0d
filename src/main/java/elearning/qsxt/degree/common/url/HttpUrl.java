/*
 * Builds the full endpoint URLs the degree module calls, each as a base address from
 * AppBuildConfig followed by a fixed path. The URL is assembled on every call and not cached, so a
 * method returns whatever its base field holds at that moment. Three bases are used: URL_DEGREE
 * for scores, exams, e-books, recommended classes and payment, URL_RESOURCE for course, class,
 * quiz and outline listings, and URL_UFS for the device key.
 */
package elearning.qsxt.degree.common.url;

import elearning.qsxt.utils.config.environment.AppBuildConfig;

public class HttpUrl {

    /**
     * 云学习相关url设置
     */

    //获取ebook列表
    public static String getEBookByCourseId()
    {
        return AppBuildConfig.URL_DEGREE + "/Ebook/GetEbooks";
    }

    //获取课程列表
    public static String getCourseListUrl()
    {
        // Every URL_RESOURCE endpoint in this class sits under the "/res/" path.
        return AppBuildConfig.URL_RESOURCE + "/res/GetCourseList";
    }

    //获取培训班信息列表
    public static String getTrainClassInfoListUrl()
    {
        return AppBuildConfig.URL_RESOURCE + "/res/GetTrainClassInfoList";
    }


    /**
     * Unlike getTrainClassInfoListUrl, this list comes from the URL_DEGREE base under
     * "/Recommend".
     */
    public static String getTrainClassListUrl()
    {
        return AppBuildConfig.URL_DEGREE + "/Recommend/GetTrainClassList";
    }


    //获取测验列表
    public static String getQuizListUrl()
    {
        return AppBuildConfig.URL_RESOURCE + "/res/GetQuizList";
    }

    //获取测验题目列表
    public static String getQuizQuestionListUrl()
    {
        return AppBuildConfig.URL_RESOURCE + "/res/GetQuizQuestionList";
    }


    //获取结课考试列表
    public static String getOutlineListUrl()
    {
        return AppBuildConfig.URL_RESOURCE + "/res/GetOutlineList";
    }


    //获取结课考试问题列表
    public static String getOutlineQuestionListUrl()
    {
        return AppBuildConfig.URL_RESOURCE + "/res/GetOutlineQuestionList";
    }


    //获取单科成绩
    public static String getCourseScoreUrl()
    {
        return AppBuildConfig.URL_DEGREE + "/Administration/GetStudentCourseScore";
    }

    //获取近期考试
    public static String getRecentExamsUrl()
    {
        return AppBuildConfig.URL_DEGREE + "/Administration/GetRecentExams";
    }

    // 获取历史购买记录
    public static String getHistoryOrdersUrl(){
        // The payment endpoints from here to getActivateStudentUrl all share the URL_DEGREE base
        // and the "/Pay" path.
        return AppBuildConfig.URL_DEGREE + "/Pay/GetHistoryOrders";
    }

    /**
     * 获取产品列表
     */
    public static String getProductListUrl(){
        return AppBuildConfig.URL_DEGREE + "/Pay/GetProductList";
    }


    /**
     * 下单
     */
    public static String getAddOrderUrl(){
        return AppBuildConfig.URL_DEGREE + "/Pay/AddOrder";
    }

    public static String getCheckOrderStatusUrl(){
        return AppBuildConfig.URL_DEGREE + "/Pay/CheckOrderStatus";
    }

    public static String getActivateStudentUrl()
    {
        return AppBuildConfig.URL_DEGREE + "/Pay/ActivateStudent";
    }


    public static  String getCXKey()
    {
        // The only endpoint built on URL_UFS.
        return AppBuildConfig.URL_UFS + "/Device/GetCXKey";
    }
}
