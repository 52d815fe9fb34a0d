package com.qiniu.droid.rtc;

/**
 * 错误码列表
 */
public class QNErrorCode {
    // 其他错误
    public static final int SUCCESS = 0; // 成功
    /**
     * Values must stay unique and unchanged, since callers compare raw ints. Deprecated codes
     * remain so existing references still compile.
     */
    @Deprecated
    public static final int ERROR_IO_EXCEPTION = 20001; // IO 异常
    @Deprecated
    public static final int ERROR_WRONG_STATUS = 20051; // 错误状态
    public static final int ERROR_HTTP_SOCKET_TIMEOUT = 20105; // http 超时错误
    public static final int ERROR_HTTP_IO_EXCEPTION = 20106; // http io 错误
    @Deprecated
    public static final int ERROR_JSON_INVALID = 20104; // json 格式错误

    // 房间错误
    @Deprecated
    public static final int ERROR_ROOM_INSTANCE_CLOSED = 10003; // 房间实例已关闭
    /**
     * Numbered with the token codes 1000x though listed under room errors.
     */
    public static final int ERROR_TOKEN_EXPIRED = 10002; // token 过期

    // Token 错误
    public static final int ERROR_TOKEN_ERROR = 10001; // 错误的 token
    /**
     * Same meaning as 10001, but raised when the server rejects the token during reconnect.
     */
    public static final int ERROR_RECONNECT_TOKEN_ERROR = 10004; // 重连时服务器判定为 token 错误
    /**
     * This concerns the access token, unlike 10001 for the room token.
     */
    public static final int ERROR_ACCESSTOKEN_INVALID = 20110; // 错误的accesstoken

    public static final int ERROR_ROOM_CLOSED = 10005; // 房间已经关闭
    public static final int ERROR_ROOM_FULL = 10011; // 房间已满
    public static final int ERROR_ROOM_NOT_EXIST = 10012; // 房间不存在

    public static final int ERROR_NO_PERMISSION = 10051; // 无权限
    public static final int ERROR_SERVER_UNAVAILABLE = 10052; // 服务不可用
    public static final int ERROR_INVALID_PARAMETER = 10053; // 发送参数错误
    public static final int ERROR_MEDIA_CAP_NOT_SUPPORT = 10054; // 媒体能力校验失败
    public static final int ERROR_SERVER_BLOCK_TRY_LATER = 10055;// 服务拦截此次行为，请稍后重试。
    public static final int ERROR_KICKED_OUT_OF_ROOM = 10006; // 用户被踢出房间
    /**
     * 10063 belongs with the 100xx room codes despite its position.
     */
    public static final int ERROR_MULTI_MASTER_VIDEO_OR_AUDIO = 10063; // 多个房间中发布了 Video 或 Audio

    public static final int ERROR_PLAYER_NOT_EXIST = 10021; // 未找到可订阅的轨道
    public static final int ERROR_PLAYER_ALREADY_EXIST = 10022; // 尝试订阅时已经接收该用户的轨道

    @Deprecated
    public static final int ERROR_PUBLISH_STREAM_NOT_EXIST = 10031; // 未找到可关闭的轨道
    @Deprecated
    public static final int ERROR_PUBLISH_STREAM_INFO_NOT_MATCH = 10032; // 所关闭的轨道信息不正确

    public static final int ERROR_PUBLISHER_NOT_EXIST = 10061; // 没有可关闭的发布
    public static final int ERROR_SUBSCRIBER_NOT_EXIST = 10062; // 没有可关闭的订阅
    /**
     * 20100 to 20103 are signaling codes. 20104 to 20111 cover HTTP and token encoding.
     */
    public static final int ERROR_SIGNAL_IO_EXCEPTION = 20100; // 信令 IO 异常
    @Deprecated
    public static final int ERROR_SIGNAL_UNKNOWN_MESSAGE = 20101; // 未知的信令异常
    public static final int ERROR_SIGNAL_TIMEOUT = 20102; // 信令超时
    public static final int ERROR_TOKEN_INVALID = 20103; // token 编码格式错误
    @Deprecated
    public static final int ERROR_ACCESSTOKEN_NULL = 20109; // accesstoken 编码为 null
    @Deprecated
    public static final int ERROR_ROOMTOKEN_NULL = 20108; // roomtoken 编码为 null
    public static final int ERROR_HTTP_RESPONSE_EXCEPTION = 20107; // http 连接错误
    public static final int ERROR_AUTH_FAIL = 20111; // 鉴权失败

    /**
     * The 205xx codes cover publish, subscribe and camera failures.
     */
    public static final int ERROR_PUBLISH_FAIL = 20500; // 推流失败
    public static final int ERROR_SUBSCRIBE_FAIL = 20501; // 订阅失败
    @Deprecated
    public static final int ERROR_UNSUBSCRIBE_FAIL = 20502; // 退订失败
    @Deprecated
    public static final int ERROR_SUBSCRIBE_STREAM_NOT_EXIST = 10041; // 尝试取消订阅一个没有订阅的资源
    @Deprecated
    public static final int ERROR_SUBSCRIBE_STREAM_INFO_NOT_MATCH = 10042; // 尝试取消订阅不正确的轨道信息
    @Deprecated
    public static final int ERROR_SUBSCRIBE_STREAM_ALREADY_EXIST = 10043; // 尝试订阅一个已经存在的资源
    public static final int ERROR_DEVICE_CAMERA = 20503; // 设备相机错误

    /**
     * 20300 and 20200 are connection-level codes; the ICE code is deprecated.
     */
    public static final int ERROR_PEERCONNECTION = 20300; // PeerConnection 出错
    @Deprecated
    public static final int ERROR_ICE_FAILED = 20200; // Ice 连接状态为失败
    public static final int ERROR_SERVER_ERROR = 20400; // 服务器异常

    // 音频混音错误
    public static final int ERROR_AUDIO_MIXING_RESAMPLE_CREATE_FAILED = 30001; // audio resample 创建失败
    /**
     * Codes from 30001 upward are audio mixing errors.
     */
    public static final int ERROR_AUDIO_MIXING_AUDIO_NOT_FOUND = 30002; // 未找到要混音的文件
    public static final int ERROR_AUDIO_MIXING_IO_EXCEPTION = 30003; // 混音文件 IO 出错
    public static final int ERROR_AUDIO_MIXING_DECODER_EXCEPTION = 30004; // 混音解码出错
    public static final int ERROR_AUDIO_MIXING_SEEK_FAILED = 30005; // seek 失败
}
