/*
 * Declares the live-section requests a caller can start, each receiving its inputs through a
 * Bundle.
 */
package elearning.qsxt.degree.find.live.logic;

import android.os.Bundle;

import elearning.qsxt.common.framwork.logic.ILogic;

public interface ILiveLogic extends ILogic {

    void getImageCheckCode(Bundle bundle);

    void followCourse(Bundle bundle);

    void sendCode(Bundle bundle);

    void verifyCode(Bundle bundle);

    void getQuestionList(Bundle bundle);

    void uploadAnswer(Bundle bundle);

}
