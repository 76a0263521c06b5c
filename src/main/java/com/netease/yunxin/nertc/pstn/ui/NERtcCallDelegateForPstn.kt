/*
 * Funnels every call-ending callback into one hook, onRtcCallFinished, so a subclass can react to
 * any end of a call in one place. Error with needFinish, call end, user leave, user disconnect,
 * reject, busy, cancel, RTC disconnect and timeout each call it with an optional code and a
 * message naming the event. Every other callback in the class is an empty override, so subclasses
 * only override what they need.
 */
package com.netease.yunxin.nertc.pstn.ui

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo
import com.netease.nimlib.sdk.util.Entry
import com.netease.yunxin.kit.alog.ALog
import com.netease.yunxin.nertc.nertcvideocall.bean.InvitedInfo
import com.netease.yunxin.nertc.pstn.base.AbsPstnCallback
import com.netease.yunxin.nertc.ui.base.ResultInfo

/**
 * 音视频呼叫回调
 */
open class NERtcCallDelegateForPstn : AbsPstnCallback() {

    /**
     * Used both as the log tag and as the prefix inside the error log message.
     */
    private val tag = "NERtcCallDelegateForPstn"

    /**
     * 接收到音视频呼叫邀请
     */
    override fun onInvited(invitedInfo: InvitedInfo?) {
    }

    /**
     * 发生错误时收到此回调，needFinish 为 true 时结束通话
     */
    override fun onError(errorCode: Int, errorMsg: String?, needFinish: Boolean) {
        ALog.e(tag, "$tag onError->$errorCode, errorMsg:$errorMsg, needFinish:$needFinish")
        // When needFinish is false the error is only logged, and the call is not reported as
        // finished.
        if (needFinish) {
            onRtcCallFinished(errorCode, "onError, message is $errorMsg.")
        }
    }

    /**
     * 正常通话结束时，收到此回调
     */
    override fun onCallEnd(userId: String?) {
        // Normal endings pass a null code; only onError and onDisconnect pass a code to
        // onRtcCallFinished.
        onRtcCallFinished(null, "onCallEnd, user is $userId.")
    }

    /**
     * 执行用户挂断操作后，收到该回调
     */
    override fun onUserLeave(userId: String?) {
        onRtcCallFinished(null, "onUserLeave, user is $userId.")
    }

    /**
     *  用户断开连接时，收到此回调
     */
    override fun onUserDisconnect(userId: String?) {
        onRtcCallFinished(null, "onUserDisconnect, user is $userId.")
    }

    /**
     * 被叫拒绝呼叫时，收到此回调
     */
    override fun onRejectByUserId(userId: String?) {
        onRtcCallFinished(null, "onRejectByUserId, user is $userId.")
    }

    /**
     *  主叫呼叫出去被叫正忙时（忙音），收到此回调
     */
    override fun onUserBusy(userId: String?) {
        onRtcCallFinished(null, "onUserBusy, user is $userId.")
    }

    /**
     * 呼叫被对方取消时，收到此回调
     */
    override fun onCancelByUserId(userId: String?) {
        onRtcCallFinished(null, "onCancelByUserId, user is $userId.")
    }

    /**
     * Rtc 断开时回调
     */
    override fun onDisconnect(res: Int) {
        // The disconnect result res is passed through as the code, so a subclass can tell this
        // case from the null-code endings.
        onRtcCallFinished(res, "onDisconnect, local user disconnect rtc channel.")
    }

    override fun timeOut() {
        onRtcCallFinished(null, "timeOut")
    }

    /**
     * Empty by default. Both parameters default to null, so overriding subclasses must handle a
     * missing code and message.
     */
    open fun onRtcCallFinished(code: Int? = null, msg: String? = null) {}

    override fun onVideoMuted(userId: String?, isMuted: Boolean) {}

    override fun onAudioMuted(userId: String?, isMuted: Boolean) {}

    override fun onAudioAvailable(userId: String?, isAudioAvailable: Boolean) {}

    override fun onFirstVideoFrameDecoded(userId: String?, width: Int, height: Int) {}

    override fun onCameraAvailable(userId: String?, isVideoAvailable: Boolean) {}

    override fun onCallTypeChange(type: ChannelType?) {}

    override fun onUserEnter(userId: String?) {}

    override fun onUserNetworkQuality(stats: Array<Entry<String, Int>>?) {}

    override fun onJoinChannel(accId: String?, uid: Long, channelName: String?, rtcChannelId: Long) {}

    override fun onLocalAction(actionId: Int, resultCode: Int) {}

    override fun onRtcCallHangupResult(result: ResultInfo<Void>) {}

    override fun onRtcCallResult(result: ResultInfo<ChannelFullInfo>) {}

    override fun onTransError(result: ResultInfo<*>) {}

    override fun onDirectStartCall(code: Int, errorMsg: String?) {}

    override fun onDirectCallRing(code: Int) {}

    override fun onDirectCallAccept(code: Int) {}

    override fun onDirectCallHangupWithReason(
        reason: Int,
        code: Int,
        errorMsg: String?,
        isCallEstablished: Boolean
    ) {
    }

    override fun onDirectCallDisconnectWithError(code: Int, errorMsg: String?) {}

}
