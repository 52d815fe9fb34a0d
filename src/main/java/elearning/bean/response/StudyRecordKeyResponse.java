/*
 * Holds exp, jti and nbf values and checks that the current time falls inside them with a day to
 * spare.
 */
package elearning.bean.response;

public class StudyRecordKeyResponse {
    private long exp;
    private String jti;
    private long nbf;

    public long getExp() {
        return exp;
    }

    public String getJti() {
        return jti;
    }

    public long getNbf() {
        return nbf;
    }

    /**
     * Works in seconds: true only when now is past nbf and exp lies more than 86400 seconds ahead;
     * with exp equal to now + 86400 the result is already false.
     */
    public boolean isValidTime() {
        long now = System.currentTimeMillis() / 1000;

        return now > nbf && now + 24 * 60 * 60 < exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setNbf(long nbf) {
        this.nbf = nbf;
    }
}
