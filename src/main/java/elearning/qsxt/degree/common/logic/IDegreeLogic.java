package elearning.qsxt.degree.common.logic;

import android.os.Bundle;

import elearning.common.framwork.logic.ILogic;

/**
 * 描述：学位学业Logic
 */
public interface IDegreeLogic extends ILogic {
    //获取教学计划
    void getTeachingPlan(Bundle bundle);

    //获取课程成绩
    void getCourseScore();

    //获取最近考试
    void getRecentExam();

    //获取单个课程成绩
    void getSingleCourseScore(Bundle bundle);

    //获取历史订单
    void getHistoryOrderList(Bundle bundle);

    //获取商品列表
    void getProductList(Bundle bundle);

    //提交订单
    void getAddOrderData(Bundle bundle);

    //获取订单状态
    void checkOrderStatus(Bundle bundle);

    //获取班级的课程列表
    void getCourseList(String trainClassId);

    //获取真题试卷列表
    void getQuizList();
}
