/*
 * Gives every QNRTCEngineEventListener callback it declares an empty body, so a subclass can
 * override just the RTC engine events it cares about and inherit no-ops for the rest. Nothing is
 * stored and no callback here calls another, so call order and threading are left entirely to the
 * engine and to subclasses.
 */
package elearning.qsxt.contract2;

import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import java.util.List;

public class RtcEventAdapter implements QNRTCEngineEventListener {
    @Override
    public void onSubscribed(String remoteUserId, List<QNTrackInfo> trackInfoList) {

    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice routing) {

    }

    @Override
    public void onCreateMergeJobSuccess(String streamID) {

    }

    @Override
    public void onMessageReceived(QNCustomMessage message) {
        //收到程序自定义消息
    }


    @Override
    public void onRemoteUserMuted(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        //远端禁音时回调
    }

    @Override
    public void onRemoteUserJoined(String remoteUserId, String userData) {
        //远端用户加入时回调
    }

    @Override
    public void onRemoteUnpublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        //远端用户取消发布时回调
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport statisticsReport) {
        //数据统计更新时回调
    }

    @Override
    public void onLocalPublished(List<QNTrackInfo> trackInfoList) {
        //成功发布的回调
    }

    @Override
    public void onKickedOut(String userId) {
        //被踢出房间时回调
    }

    /**
     * Room state changes are ignored here; a subclass that must react to the room connecting or
     * dropping has to override this.
     */
    @Override
    public void onRoomStateChanged(QNRoomState state) {
    }

    /**
     * Engine errors are discarded at this level; without an override a failed join or publish goes
     * unnoticed.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void onRemoteUserLeft(String remoteUserId) {
    }

    @Override
    public void onRemotePublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {
    }
}
