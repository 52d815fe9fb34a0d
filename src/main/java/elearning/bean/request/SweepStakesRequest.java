/*
 * Identifies one sweepstakes by id; the int constructor boxes it, so the field is non-null until
 * setSweepStakesId(null) is called.
 */
package elearning.bean.request;

public class SweepStakesRequest {
    private Integer sweepStakesId;

    public SweepStakesRequest(int sweepStakesId) {
        this.sweepStakesId = sweepStakesId;
    }

    public Integer getSweepStakesId() {
        return sweepStakesId;
    }

    public void setSweepStakesId(Integer sweepStakesId) {
        this.sweepStakesId = sweepStakesId;
    }
}
