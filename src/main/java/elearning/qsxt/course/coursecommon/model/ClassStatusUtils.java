/*
 * Works out a class's display state from the current time: whether its first period lies outside
 * its start and end window, whether its history offer is still valid or has expired, and which of
 * two string formats wraps its name.
 */
package elearning.qsxt.course.coursecommon.model;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.HistoryResponse;
import elearning.qsxt.utils.misc.ResourceUtils;

// 班级状态计算工具
public class ClassStatusUtils {
    /**
     * Returns true only for offer type 1 whose expiry is still ahead, so an expiry of 0 gives
     * false; history must not be null.
     */
    private static boolean isOfferValid(HistoryResponse history) {
        //offerType为1且未过期
        return history.getOfferType() == 1 && history.getExpiredTime() > System.currentTimeMillis();
    }

    /**
     * 功能说明 指定班级是否不在有效期内
     *
     * @param classDetail 班级
     * @return 是否超出有效期
     */
    public static boolean isOutOfTerm(GetClassDetailResponse classDetail) {
        // Only the first period counts, and a null class, an empty period list or a null first
        // period all give false.
        boolean isOutOfTerm = false;
        if (classDetail == null || ListUtil.isEmpty(classDetail.getPeriods()) || classDetail.getPeriods().get(0) == null) {
            return isOutOfTerm;
        }
        // Example: start 1000, end 0, now 5000 gives false, because an end of 0 means no end; with
        // end 3000 it gives true.
        long currentTime = System.currentTimeMillis();
        long startTime = classDetail.getPeriods().get(0).getStartTime();
        long endTime = classDetail.getPeriods().get(0).getEndTime();
        // 如果当前系统时间小于开始时间
        if (startTime > currentTime) {
            isOutOfTerm = true;
            // 如果班级有结束时间,并且早于当前系统时间
        } else if (endTime > 0 && endTime < currentTime) {
            isOutOfTerm = true;
        }

        return isOutOfTerm;
    }

    /**
     * classDetail must not be null. Out-of-term takes precedence over a valid offer, and the
     * resulting name is also stored back on classDetail.
     */
    public static String buildDisplayName(GetClassDetailResponse classDetail) {
        String name = classDetail.getName();
        HistoryResponse history = CourseClassManager.getInstance().findHistory(classDetail.getCatalogId());
        if (isOutOfTerm(classDetail)) {
            name = String.format(ResourceUtils.getString(2131756498), name);
        } else {
            if (isOfferValid(history) && !ListUtil.isEmpty(classDetail.getPeriods())) {
                //offerType为1且未过期
                name = String.format(ResourceUtils.getString(2131756497), name);
            }
        }

        classDetail.setpXStatusGenerateName(name);
        return name;
    }

    /**
     * An expiry of 0 gives false here as well, so a type-1 offer with no expiry counts as neither
     * valid nor expired.
     */
    public static boolean isExpired(HistoryResponse response) {
        return response.getOfferType() == 1 &&
                response.getExpiredTime() > 0 && response.getExpiredTime() < System.currentTimeMillis();
    }
}
