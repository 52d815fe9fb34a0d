/*
 * Wraps the single prize of a draw, reusing the Prize type from ScheduleDetailResponse.
 */
package elearning.bean.response;

public class SweepStakesResponse {

    private ScheduleDetailResponse.Prize prize; //奖品对象

    public ScheduleDetailResponse.Prize getPrize() {
        return prize;
    }

    public void setPrize(ScheduleDetailResponse.Prize prize) {
        this.prize = prize;
    }
}
