/*
 * Ties a Question to a start point and an end point, which are kept boxed and read as long through
 * DomainUtil; no check keeps startPoint at or before endPoint.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.question.bean.Question;

import java.io.Serializable;

public class VideoQuestion implements Serializable {
    private Long endPoint;
    private Question question;
    private Long startPoint;

    public long getEndPoint() {
        return DomainUtil.getSafeLong(endPoint);
    }

    public Question getQuestion() {
        return question;
    }

    public long getStartPoint() {
        return DomainUtil.getSafeLong(startPoint);
    }

    public void setEndPoint(Long endPoint) {
        this.endPoint = endPoint;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setStartPoint(Long startPoint) {
        this.startPoint = startPoint;
    }
}
