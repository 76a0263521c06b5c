/*
 * Places an outbound call that first rings the callee over RTC signalling and, if nobody answers
 * within transTimeMillisecond, joins an RTC room itself and dials the phone number through the
 * direct-call engine with the same rtcUid and token. callWithCor runs the steps in order inside a
 * Main-dispatcher coroutine: rtcCallAndWaitTimeOutCor and joinRtcRoomAndWaitResultCor each suspend
 * until a callback resumes them, then realPstnCallCor starts the phone call. A CountDownTimer of
 * timeOutMillisecond caps the whole attempt, and every callback checks pstnState before acting on
 * it. hangup, destroy and every failure go through toResetState, which reports an optional error,
 * leaves a joined room, unregisters the temporary listeners, stops the timer and cancels the
 * coroutine. init must run first, because it installs the token-caching wrapper, the link engine
 * and the shared listener.
 */
package com.netease.yunxin.nertc.pstn.base

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import com.netease.lava.nertc.pstn.NERtcDirectCallParam
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcLinkEngine
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo
import com.netease.yunxin.kit.alog.ALog
import com.netease.yunxin.kit.alog.ParameterMap
import com.netease.yunxin.nertc.nertcvideocall.model.AbsNERtcCallingDelegate
import com.netease.yunxin.nertc.nertcvideocall.model.JoinChannelCallBack
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall
import com.netease.yunxin.nertc.nertcvideocall.model.TokenService
import com.netease.yunxin.nertc.nertcvideocall.model.impl.DefaultCallOrderImpl
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERTCVideoCallImpl
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackExTemp
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackProxyMgr
import com.netease.yunxin.nertc.pstn.ui.PstnP2PCallAudioActivity
import com.netease.yunxin.nertc.pstn.utils.resumeWithSafety
import com.netease.yunxin.nertc.ui.CallKitUI
import com.netease.yunxin.nertc.ui.CallKitUIActivityConfig
import com.netease.yunxin.nertc.ui.CallKitUIOptions
import com.netease.yunxin.nertc.ui.CallKitUIRtcConfig
import com.netease.yunxin.nertc.ui.base.ErrorMsg
import com.netease.yunxin.nertc.ui.base.ResultInfo
import com.netease.yunxin.nertc.ui.p2p.P2PCallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * All state lives in this one process-wide object, so only one attempt can run at a time;
 * callWithCor refuses to start unless pstnState is IDLE.
 */
object PstnFunctionMgr {

    private const val LOG_TAG = "PstnFunctionMgr"
    /**
     * Tick period of the overall timer; with a 60000 ms timeout, onTick fires about once a second
     * and each tick checks whether the timer can stop early.
     */
    private const val TIME_INTERVAL = 1000L

    // pstn 功能配置
    private var options: PstnCallKitOptions? = null
    /**
     * The application's own token provider, reached only through the wrapper that init hands to
     * CallKitUI.
     */
    private var tokenService: TokenService? = null
    /**
     * Last token returned through that wrapper; callWithCor reuses it for joinChannel and the
     * direct call. It is cleared on token failure and on every reset, so the next RTC call must
     * fetch it again, or callWithCor stops at its empty-token check.
     */
    private var rtcToken: String? = null
    /**
     * Budget for the whole attempt, RTC ringing plus phone call setup; it is the length of the
     * CountDownTimer.
     */
    private var timeOutMillisecond: Long = 0L
    /**
     * How long the RTC call may ring before its timeout starts the switch to the phone call;
     * configTimeOut keeps it no larger than timeOutMillisecond.
     */
    private var transTimeMillisecond: Long = 0L
    /**
     * Passed into NERtcDirectCallParam when the phone call starts.
     */
    private var appKey: String? = null

    // 定时器，计算 pstn 总的一个 timeOut 时间，在超时时间内未呼叫成功则回调超时接口
    private var timer: CountDownTimer? = null

    // 状态标识类
    private var pstnState = PstnState.IDLE

    // 协程，用于处理 rtc 呼叫加入和 pstn 呼叫的串行操作
    private var coroutine: CoroutineScope? = null

    // 呼叫超时监听，用于监听 rtc 呼叫是否超时
    private var timeOutDelegate: AbsNERtcCallingDelegate? = null
    /**
     * Join-result listener of the current attempt, kept so that a new attempt or a reset can
     * unregister it.
     */
    private var joinChannelCallback: NERtcCallbackExTemp? = null

    /**
     * 用于管理 pstn 内部状态以及一些异常流程的回调
     */
    private val localPstnCallBack: AbsPstnCallback = object : AbsPstnCallback() {
        //【外呼流程状态变更】开始呼叫
        override fun onDirectStartCall(code: Int, errorMsg: String?) {
            super.onDirectStartCall(code, errorMsg)
            // A non-zero code means the direct call did not start; a zero code leaves the state to
            // the later ring, accept and hangup callbacks.
            if (code != 0) {
                toResetState()
            }
        }

        //【外呼流程状态变更】RTC 通知 PSTN 呼入，URS用户振铃
        override fun onDirectCallRing(code: Int) {
            super.onDirectCallRing(code)
            // Only a failed ring resets; a successful ring keeps PSTN_CALL_OUT until the call is
            // accepted or hung up.
            if (code != 0) {
                toResetState()
            }
        }

        //【外呼流程状态变更】用户接听呼入
        override fun onDirectCallAccept(code: Int) {
            super.onDirectCallAccept(code)
            if (code != 0) {
                toResetState()
            } else {
                // Answered: moving to PSTN_ON_THE_CALL and cancelling the timer keeps onFinish
                // from hanging up a call that is already connected.
                toPstnOnTheCall()
                if (timer != null) {
                    timer!!.cancel()
                    ALog.d(LOG_TAG, "timer cancel")
                }
            }
        }

        //【外呼流程状态变更】外呼链路挂断时候的回调
        override fun onDirectCallHangupWithReason(
            reason: Int,
            code: Int,
            errorMsg: String?,
            isCallEstablished: Boolean
        ) {
            super.onDirectCallHangupWithReason(reason, code, errorMsg, isCallEstablished)
            // Any hangup of the phone leg ends the attempt, whatever the reason or code; because
            // the state is a PSTN one, toResetState also leaves the RTC room.
            toResetState()
        }

        //【外呼流程状态变更】外呼链路与sip链路断开时候的回调（用户与远端及pstn的通话断开）
        override fun onDirectCallDisconnectWithError(code: Int, errorMsg: String?) {
            super.onDirectCallDisconnectWithError(code, errorMsg)
            // Disconnection of the phone leg is handled the same way as a hangup.
            toResetState()
        }

        //【异常流程】rtc 断开（没有收到 leaveChannel 通知的）
        override fun onDisconnect(res: Int) {
            super.onDisconnect(res)
            // A disconnect is treated as an error and reported to onTransError only while the
            // phone leg is active; in any other state this handler ignores it.
            if (pstnState == PstnState.PSTN_CALL_OUT || pstnState == PstnState.PSTN_ON_THE_CALL) {
                val error = ErrorMsg(0, res, "rtc sdk onDisconnect was triggered. code is $res.")
                toResetState(ResultInfo(null, false, error))
            }
        }

        //【异常流程】对方拒接
        override fun onRejectByUserId(userId: String?) {
            super.onRejectByUserId(userId)
            // Reject, busy and call end are acted on only in RTC_CALL_OUT. Once the RTC call has
            // timed out, these signalling events are ignored here, so they do not end the switch
            // to the phone call.
            if (pstnState == PstnState.RTC_CALL_OUT) {
                toResetState()
            }
        }

        //【异常流程】对方忙
        override fun onUserBusy(userId: String?) {
            super.onUserBusy(userId)
            if (pstnState == PstnState.RTC_CALL_OUT) {
                toResetState()
            }
        }

        //【异常流程】呼出异常
        override fun onError(errorCode: Int, errorMsg: String?, needFinish: Boolean) {
            super.onError(errorCode, errorMsg, needFinish)
            // Only errors flagged needFinish end the attempt, and only while the RTC call is
            // ringing.
            if (needFinish && pstnState == PstnState.RTC_CALL_OUT) {
                toResetState()
            }
        }

        //【异常流程】用户断开连接通知（非挂断）
        override fun onUserDisconnect(userId: String?) {
            super.onUserDisconnect(userId)
            // User disconnect and leave end the attempt only while the phone call is dialling, not
            // after it has been answered.
            if (pstnState == PstnState.PSTN_CALL_OUT) {
                toResetState()
            }
        }

        //【异常流程】用户通过链接离开房间
        override fun onUserLeave(userId: String?) {
            super.onUserLeave(userId)
            if (pstnState == PstnState.PSTN_CALL_OUT) {
                toResetState()
            }
        }

        //【异常流程】用户挂断呼叫
        override fun onCallEnd(userId: String?) {
            super.onCallEnd(userId)
            if (pstnState == PstnState.RTC_CALL_OUT) {
                toResetState()
            }
        }
    }

    /**
     * 提供初始化方法，用于初始化函数以及注册回调
     */
    @JvmStatic
    fun init(context: Context, options: PstnCallKitOptions) {
        PstnFunctionMgr.options = options
        PstnFunctionMgr.timeOutMillisecond = options.timeOutMillisecond
        PstnFunctionMgr.transTimeMillisecond = options.transTimeMillisecond
        PstnFunctionMgr.appKey = options.options.rtcConfig.appKey
        PstnFunctionMgr.tokenService = options.options.rtcConfig.tokenService
        // CallKitUI gets a copy of the options. Its token service wraps the caller's one and
        // records every result in rtcToken, and its call timeout is transTimeMillisecond.
        CallKitUI.init(
            context,
            toNewOptions(options.options, TokenService { accId, callback ->
                tokenService?.getToken(accId, object : RequestCallback<String> {
                    override fun onSuccess(param: String?) {
                        rtcToken = param
                        callback?.onSuccess(param)
                    }

                    override fun onFailed(code: Int) {
                        // Failure clears the cache, so callWithCor stops at its empty-token check
                        // instead of joining with an old token.
                        rtcToken = null
                        callback?.onFailed(code)
                    }

                    override fun onException(exception: Throwable?) {
                        rtcToken = null
                        callback?.onException(exception)
                    }
                })
            }, transTimeMillisecond)
        )
        val videoCall: NERTCVideoCall? = NERTCVideoCall.sharedInstance()
        // The order listener is replaced only when the shared instance is the concrete
        // NERTCVideoCallImpl.
        if (videoCall is NERTCVideoCallImpl) {
            videoCall.setCallOrderListener(object : DefaultCallOrderImpl() {
                override fun onTimeout(channelType: ChannelType, accid: String?, callType: Int) {
                    // While an attempt is running, the default timeout handling is skipped,
                    // because an RTC timeout here is the step that starts the phone call.
                    if (pstnState != PstnState.IDLE) {
                        return
                    }
                    super.onTimeout(channelType, accid, callType)
                }
            })
        }
        try {
            // The engine is released before init, so a repeated init starts from a released
            // engine; any exception is only logged and the rest of init still runs.
            NERtcLinkEngine.getInstance().release()
            NERtcLinkEngine.getInstance().init(context, PstnCallbackProxyMgr.mainInnerCallback)
        } catch (e: Exception) {
            ALog.e(LOG_TAG, "init error.", e)
        }
        // The shared listener is registered for both direct-call engine events and RTC call
        // events; addCallback and removeCallback use the same pairing.
        PstnCallbackProxyMgr.addCallback(localPstnCallBack)
        NERTCVideoCall.sharedInstance().addDelegate(localPstnCallBack)
        ALog.dApi(LOG_TAG, ParameterMap("init").append("options", options))
    }

    /**
     * 设置超时时间（包含 rtc 呼叫状态和真正的 pstn 呼出状态）
     * @param timeOutMillisecond 单位毫秒
     */
    @JvmStatic
    fun configTimeOut(timeOutMillisecond: Long, transTimeMillisecond: Long) {
        PstnFunctionMgr.timeOutMillisecond = timeOutMillisecond
        // Example: a timeout of 30000 and a trans time of 45000 give a trans time of 30000, so RTC
        // ringing never outlasts the whole budget. The clamped value becomes the RTC call timeout
        // at once.
        PstnFunctionMgr.transTimeMillisecond = Math.min(timeOutMillisecond, transTimeMillisecond)
        NERTCVideoCall.sharedInstance().setTimeOut(PstnFunctionMgr.transTimeMillisecond)
    }

    @JvmStatic
    fun currentState(): Int {
        // Returns the raw pstnState value, to be compared with the PstnState constants.
        return pstnState
    }

    @JvmStatic
    fun addCallback(callback: AbsPstnCallback) {
        ALog.dApi(LOG_TAG, ParameterMap("addCallback").append("callback", callback))
        PstnCallbackProxyMgr.addCallback(callback)
        NERTCVideoCall.sharedInstance().addDelegate(callback)
    }

    @JvmStatic
    fun removeCallback(callback: AbsPstnCallback) {
        ALog.dApi(LOG_TAG, ParameterMap("removeCallback").append("callback", callback))
        PstnCallbackProxyMgr.removeCallback(callback)
        NERTCVideoCall.sharedInstance().removeDelegate(callback)
    }

    /**
     * 提供外呼服务（协程方式）
     * @param param 呼叫参数
     */
    @JvmStatic
    fun callWithCor(param: PstnCallParam) {
        ALog.dApi(LOG_TAG, ParameterMap("callWithCor").append("param", param))
        // A new attempt is refused unless the state is idle. The refusal goes through
        // toResetState, and because the state is not IDLE, that also tears down the attempt
        // already running and reports this error to onTransError.
        if (pstnState != PstnState.IDLE) {
            ErrorMsg(0, 14001, "pstn call state is error, current state is $pstnState.").run {
                toResetState(ResultInfo(null, false, this))
            }
            return
        }
        try {
            // A fresh Main-dispatcher scope for each attempt, so the steps and the timer run on
            // the main thread and toResetState can cancel just this attempt.
            coroutine = CoroutineScope(Dispatchers.Main)
            coroutine?.launch {
                // Any timer left over from an earlier attempt is stopped before the new one
                // starts.
                if (timer != null) {
                    timer!!.cancel()
                }
                timer = object : CountDownTimer(timeOutMillisecond, TIME_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        ALog.i(LOG_TAG, "timer onTick $millisUntilFinished")
                        // 3 为被叫振铃状态
                        if (pstnState == PstnState.IDLE || pstnState == PstnState.PSTN_ON_THE_CALL ||
                            NERTCVideoCall.sharedInstance().currentState == 3
                        ) {
                            // Cancelling from onTick stops further ticks and onFinish, so the
                            // overall timeout no longer applies once the call is idle, answered or
                            // in that callee state.
                            cancel()
                            ALog.d(LOG_TAG, "timer cancel")
                            timer = null
                        }
                    }

                    override fun onFinish() {
                        ALog.d(LOG_TAG, "timer onFinish")
                        timer = null
                        // Time ran out. An active attempt is hung up through hangupInner, which
                        // picks the RTC or PSTN hangup from the state. onTimeOutWithPstn is then
                        // called even if the state was already idle.
                        if (pstnState != PstnState.IDLE) {
                            hangupInner()
                        }
                        PstnCallbackProxyMgr.mainInnerCallback.onTimeOutWithPstn()
                    }
                }
                timer!!.start()
                ALog.d(LOG_TAG, "timer start")
                // Suspends until the RTC call times out, which counts as success and carries
                // rtcUid and callId, or until it fails.
                val rtcRes = rtcCallAndWaitTimeOutCor(param)
                if (!rtcRes.success) {
                    toResetState(rtcRes)
                    return@launch
                }
                val rtcResult = rtcRes.value
                // rtcUid stays 0 when onJoinChannel was never reached or when getRtcUidByAccId
                // returned 0; without it, the room cannot be joined.
                if (rtcResult == null || rtcResult.rtcUid == 0L) {
                    ErrorMsg(0, 14004, "user rtcUid is 0L.").run {
                        toResetState(ResultInfo(null, false, this))
                    }
                    return@launch
                }
                rtcResult.apply {
                    // Both the room join and the direct call need the token that the wrapper
                    // cached during the RTC call.
                    if (TextUtils.isEmpty(rtcToken)) {
                        ErrorMsg(
                            0,
                            14002,
                            "rtcToken is $rtcToken, please be sure to have configured the TokenService."
                        ).run {
                            toResetState(ResultInfo(null, false, this))
                        }
                        return@launch
                    }
                    val token = rtcToken!!
                    // Joins an RTC room named after rtcUid and waits for its result.
                    val joinRtcRoomRes = joinRtcRoomAndWaitResultCor(token, this.rtcUid)
                    if (!joinRtcRoomRes.success) {
                        toResetState(joinRtcRoomRes)
                        return@launch
                    }
                    // The phone call reuses the token, rtcUid and callId from the RTC phase.
                    val callRes = realPstnCallCor(
                        param.phone,
                        token,
                        this.rtcUid,
                        this.callId,
                        param.didNumber
                    )
                    // Success here only means the call was started; after that, the state follows
                    // the direct-call callbacks in localPstnCallBack.
                    if (!callRes.success) {
                        toResetState(callRes)
                    }
                }
            } ?: ALog.e(LOG_TAG, "coroutine is null, before using must to init.")
        } catch (e: Exception) {
            // Exceptions caught here are only logged; this catch does not reset the state.
            ALog.e(LOG_TAG, "execute call exception.", e)
        }
    }

    // 执行 rtc 呼叫，并且阻塞等待结果返回，如果超时没有回调也会自动触发返回
    private suspend fun rtcCallAndWaitTimeOutCor(param: PstnCallParam) =
        suspendCancellableCoroutine<ResultInfo<RtcCallResult>> { coroutine ->
            ALog.d(LOG_TAG, ParameterMap("rtcCallAndWaitTimeOutCor").append("param", param).toValue())
            // Filled in by onJoinChannel and read later by timeOut, so the timeout result carries
            // the values gathered when the signalling join completed; they stay 0 and null if it
            // never did.
            var tempRtcUid = 0L
            var callId: String? = null
            // 定义超时 Delegate 监听，用于 rtc 呼叫超时情况下的逻辑处理
            NERTCVideoCall.sharedInstance().removeDelegate(timeOutDelegate)
            // A new delegate is made for each attempt. The previous one was removed just above, so
            // its continuation is no longer reached.
            timeOutDelegate = object : AbsNERtcCallingDelegate() {
                override fun timeOut() {
                    super.timeOut()
                    ALog.d(
                        LOG_TAG,
                        "rtc call time out. rtcUid is $tempRtcUid."
                    )
                    // Ignored unless the call is still ringing, so a timeout after a reset or
                    // hangup does nothing.
                    if (pstnState != PstnState.RTC_CALL_OUT) {
                        return
                    }
                    NERTCVideoCall.sharedInstance().removeDelegate(this)
                    // RTC_TIME_OUT stops the reject, busy and call-end handlers of
                    // localPstnCallBack from acting, and hangupInner then skips the RTC hangup.
                    toTimeOutState()
                    // A timeout resumes with success, because this is the point where the flow
                    // switches to the phone call.
                    coroutine.resumeWithSafety(ResultInfo(RtcCallResult(tempRtcUid, callId))) {
                        ALog.e(LOG_TAG, "time out, coroutine state is error. info is $it")
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?, needFinish: Boolean) {
                    super.onError(errorCode, errorMsg, needFinish)
                    ALog.e(
                        LOG_TAG,
                        "rtc call error, errorCode is " + errorCode + ", msg is " + errorMsg
                    )
                    if (pstnState != PstnState.RTC_CALL_OUT) {
                        return
                    }
                    // Only finishing errors resume with failure and remove the delegate.
                    if (needFinish) {
                        NERTCVideoCall.sharedInstance().removeDelegate(this)
                        ResultInfo<RtcCallResult>(
                            null,
                            false,
                            ErrorMsg(0, errorCode, "rtc call delegate error is $errorMsg")
                        ).apply {
                            coroutine.resumeWithSafety(this) {
                                ALog.e(
                                    LOG_TAG,
                                    "time out error, coroutine state is error. info is $it"
                                )
                            }
                        }
                    }
                }
            }
            // 先添加超时 delegate
            NERTCVideoCall.sharedInstance().addDelegate(timeOutDelegate)
            // rtcCall 执行主动呼叫
            NERTCVideoCall.sharedInstance().call(
                param.rtcParam.p2pCalledAccId,
                param.rtcParam.currentAccId,
                ChannelType.AUDIO,
                param.rtcParam.callExtraInfo,
                object : JoinChannelCallBack {
                    // This does not resume the coroutine; it only records rtcUid and callId, and
                    // the attempt keeps waiting for the timeout or an error.
                    override fun onJoinChannel(channelFullInfo: ChannelFullInfo?) {
                        ALog.d(LOG_TAG, "rtc call success and result info arrived.")
                        // 这里主动回调给外部 rtc call 结果信息
                        (PstnCallbackProxyMgr.mainInnerCallback as NERtcPstnCallbackEx).onRtcCallResult(
                            ResultInfo(channelFullInfo, true)
                        )
                        // rtcUid of the current account in the signalling channel, later used as
                        // both the room uid and the room name.
                        tempRtcUid = NERTCVideoCall.sharedInstance()
                            .getRtcUidByAccId(param.rtcParam.currentAccId)
                        (NERTCVideoCall.sharedInstance() as? NERTCVideoCallImpl)?.run {
                            // callId is read from the implementation's report parameters and stays
                            // null for any other implementation.
                            callId = this.reportEventParam?.callId
                        } ?: let {
                            ALog.e(LOG_TAG, "get callId videoCallImpl is null.")
                        }
                        ALog.d(
                            LOG_TAG,
                            "getRtcUidByAccId, currentAccId is ${param.rtcParam.currentAccId}, rtcUid is $tempRtcUid."
                        )
                    }

                    override fun onJoinFail(msg: String?, code: Int) {
                        val errMsg = "rtc call fail and msg is $msg"
                        ALog.d(LOG_TAG, errMsg)
                        ResultInfo<RtcCallResult>(
                            null,
                            false,
                            ErrorMsg(0, code, errMsg)
                        ).apply {
                            // Failure resumes the coroutine first, then notifies listeners of the
                            // failed RTC call result.
                            coroutine.resumeWithSafety(this) {
                                ALog.e(LOG_TAG, "rtc call failed, coroutine state is error. info is $it")
                            }
                            (PstnCallbackProxyMgr.mainInnerCallback as NERtcPstnCallbackEx).onRtcCallResult(
                                this
                            )
                        }
                    }
                })
            // The state is set only after call() returns; the delegate checks it before acting on
            // a timeout or an error.
            toRtcCallState()
        }

    // 使用协程用于加入 rtc 并且等待加入回调
    private suspend fun joinRtcRoomAndWaitResultCor(token: String, rtcUid: Long) =
        suspendCancellableCoroutine<ResultInfo<Void>> { coroutine ->
            ALog.d(
                LOG_TAG,
                ParameterMap("joinRtcRoomAndWaitResultCor")
                    .append("token", token)
                    .append("rtcUid", rtcUid)
                    .toValue()
            )
            // Drops the listener of any earlier attempt before registering a new one.
            NERtcCallbackProxyMgr.getInstance().removeCallback(joinChannelCallback)
            joinChannelCallback = object : NERtcCallbackExTemp() {
                override fun onJoinChannel(result: Int, rtcChannelId: Long, time: Long, uid: Long) {
                    super.onJoinChannel(result, rtcChannelId, time, uid)
                    // Join results that arrive outside WAITING_JOIN_RESULT belong to other joins
                    // and are ignored.
                    if (pstnState != PstnState.WAITING_JOIN_RESULT) {
                        return
                    }
                    NERtcCallbackProxyMgr.getInstance().removeCallback(this)
                    ErrorMsg(
                        0,
                        result,
                        "joinChannel result, code is $result, rtcChannelId is $rtcChannelId, time is $time, uid is $uid."
                    ).run {
                        // Result code 0 is success; any other code becomes a failed ResultInfo
                        // whose ErrorMsg carries that code.
                        ResultInfo<Void>(null, result == 0, this)
                    }.apply {
                        coroutine.resumeWithSafety(this) {
                            ALog.e(
                                LOG_TAG,
                                "onJoinChannel result, coroutine state is error. info is $it"
                            )
                        }
                    }
                }
            }
            NERtcCallbackProxyMgr.getInstance().addCallback(joinChannelCallback)
            // The channel name is the decimal rtcUid; for example, uid 12345 joins channel "12345"
            // with uid 12345.
            val ret = NERtcEx.getInstance().joinChannel(token, rtcUid.toString(), rtcUid)
            // Set even when the join call failed, so the toResetState that follows still calls
            // leaveChannel.
            toWaitJoinResultState()
            // A non-zero return means the join did not start and no callback will come, so the
            // coroutine resumes with failure at once.
            if (ret != 0) {
                ResultInfo<Void>(
                    null,
                    false,
                    ErrorMsg(0, ret, "joinChannel action failed, result is $ret.")
                ).apply {
                    coroutine.resumeWithSafety(this) {
                        ALog.e(LOG_TAG, "join rtc channel, coroutine state is error. info is $it")
                    }
                }
            }
        }

    // 真正执行 pstn 主动呼叫，呼叫成功即可，建议使用 onDirectCallAccept 回调监听用户接通
    private suspend fun realPstnCallCor(
        phone: String,
        token: String,
        rtcUid: Long,
        callId: String?,
        didNumber: String? = null,
    ) = suspendCancellableCoroutine<ResultInfo<Void>> { coroutine ->
        ALog.d(
            LOG_TAG,
            ParameterMap("realPstnCallCor")
                .append("phone", phone)
                .append("token", token)
                .append("rtcUid", rtcUid)
                .append("callId", callId)
                .append("didNumber", didNumber)
                .toValue()
        )
        // Dials a single number with the room's token, the rtcUid string, appKey, callId and
        // didNumber, which may be null.
        val ret = NERtcLinkEngine.getInstance().directCallStartCall(
            NERtcDirectCallParam(
                listOf(phone),
                token,
                rtcUid.toString(),
                appKey,
                didNumber,
                0,
                rtcUid,
                callId
            )
        )
        // PSTN_CALL_OUT is set even if the start failed, so the reset that follows leaves the RTC
        // room.
        toPstnCallState()
        // Resumes at once without waiting for the call; the ErrorMsg is attached whether or not
        // ret is 0.
        ResultInfo<Void>(
            null,
            ret == 0,
            ErrorMsg(0, ret, "pstn call failed, result code is $ret")
        ).apply {
            coroutine.resumeWithSafety(this) {
                ALog.e(LOG_TAG, "real pstn call, coroutine state is error. info is $it")
            }
        }
    }

    /**
     * 提供挂断功能
     * 在任何状态下均可调用
     */
    @JvmStatic
    fun hangup(): Int {
        ALog.dApi(LOG_TAG, ParameterMap("hangup"))
        return hangupInner()
    }

    private fun hangupInner(): Int {
        // RTC ringing is hung up asynchronously, reported through onRtcCallHangupResult, and
        // returns 0 at once. Phone states return the direct-call hangup code. Any other state,
        // including RTC_TIME_OUT and WAITING_JOIN_RESULT, only resets.
        val result = if (pstnState == PstnState.RTC_CALL_OUT) {
            NERTCVideoCall.sharedInstance().hangup(null, object : RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    (PstnCallbackProxyMgr.mainInnerCallback as NERtcPstnCallbackEx).onRtcCallHangupResult(
                        ResultInfo(null)
                    )
                }

                override fun onFailed(code: Int) {
                    ErrorMsg(0, code, "rtc call hangup failed.").run {
                        (PstnCallbackProxyMgr.mainInnerCallback as NERtcPstnCallbackEx).onRtcCallHangupResult(
                            ResultInfo(null, false, this)
                        )
                    }
                }

                override fun onException(exception: Throwable?) {
                    ErrorMsg(0, 14003, "rtc call hangup exception.", exception).run {
                        (PstnCallbackProxyMgr.mainInnerCallback as NERtcPstnCallbackEx).onRtcCallHangupResult(
                            ResultInfo(null, false, this)
                        )
                    }
                }
            })
            0
        } else if (pstnState == PstnState.PSTN_CALL_OUT || pstnState == PstnState.PSTN_ON_THE_CALL) {
            NERtcLinkEngine.getInstance().directCallHangup()
        } else {
            0
        }
        // The reset runs in every branch; when the state is already IDLE, it only logs.
        toResetState()
        return result
    }

    /**
     * destroy 这里只是做一些简单处理，将 rtc 和 pstn 都 release
     */
    @JvmStatic
    fun destroy() {
        ALog.dApi(LOG_TAG, ParameterMap("destroy"))
        // Resetting first leaves any joined room and stops the timer before the engines are
        // released.
        toResetState()
        NERtcLinkEngine.getInstance().release()
        CallKitUI.destroy()
    }

    // 异常流程时的资源回收，异常流程调用需要传递 exception 对象这样将回调给外部
    private fun toResetState(error: ResultInfo<*>? = null) {
        ALog.d(LOG_TAG, "toResetState, error is $error.")
        // An idle state means cleanup has already run, so later calls from other callbacks report
        // nothing.
        if (pstnState == PstnState.IDLE) {
            ALog.w(LOG_TAG, "toResetState, current is IDLE.")
            return
        }
        (NERTCVideoCall.sharedInstance() as? NERTCVideoCallImpl)?.run {
            // Puts the RTC call layer back to idle as well, undoing the call-out state set by
            // toWaitJoinResultState.
            currentState = idleState
        } ?: let {
            ALog.e(LOG_TAG, "videoCallImpl is null.")
        }
        // The error reaches onTransError before the state changes, so a listener calling
        // currentState still sees the failing state.
        if (error != null) {
            (PstnCallbackProxyMgr.mainInnerCallback as NERtcPstnCallbackEx).onTransError(error)
        }
        // Only these states have joined or are joining the room; RTC_CALL_OUT and RTC_TIME_OUT
        // never joined it, so they skip leaveChannel.
        if (pstnState == PstnState.WAITING_JOIN_RESULT ||
            pstnState == PstnState.PSTN_CALL_OUT ||
            pstnState == PstnState.PSTN_ON_THE_CALL
        ) {
            NERtcEx.getInstance().leaveChannel()
        }
        // From here on, any stale callback finds IDLE and returns early.
        pstnState = PstnState.IDLE
        joinChannelCallback?.apply {
            NERtcCallbackProxyMgr.getInstance().removeCallback(this)
        }
        timeOutDelegate?.apply {
            NERTCVideoCall.sharedInstance().removeDelegate(this)
        }
        if (timer != null) {
            timer?.cancel()
            ALog.d(LOG_TAG, "timer cancel")
        }
        timer = null
        // The cached token is dropped, so the next attempt must fetch its own.
        rtcToken = null
        try {
            // Cancelling the scope ends a step that is still suspended, because
            // suspendCancellableCoroutine throws CancellationException on cancellation. When the
            // reset runs inside that coroutine, the cancel only stops its remaining work.
            if (coroutine != null && coroutine!!.isActive) {
                coroutine!!.cancel()
            }
            coroutine = null
        } catch (e: Exception) {
            ALog.e(LOG_TAG, "coroutine destroy", e)
        }
    }

    // 仅设置 rtc 呼叫状态，执行成功状态会自动超时或者回调变更
    private fun toRtcCallState() {
        ALog.d(LOG_TAG, "toRtcCallState")
        // Each to* setter only guards against entering the state it is already in; none checks the
        // previous state, so callers are responsible for the order.
        if (pstnState == PstnState.RTC_CALL_OUT) {
            ALog.w(LOG_TAG, "toResetState, current is RTC_CALL_OUT.")
            return
        }
        pstnState = PstnState.RTC_CALL_OUT
    }

    private fun toTimeOutState() {
        ALog.d(LOG_TAG, "toTimeOutState")
        if (pstnState == PstnState.RTC_TIME_OUT) {
            ALog.w(LOG_TAG, "toResetState, current is RTC_TIME_OUT.")
            return
        }
        pstnState = PstnState.RTC_TIME_OUT
    }

    // 设置 waitingJoinResult 用于等待 rtc 加入回调，后续会自动进行状态转换
    private fun toWaitJoinResultState() {
        ALog.d(LOG_TAG, "toWaitJoinResultState")
        if (pstnState == PstnState.WAITING_JOIN_RESULT) {
            ALog.w(LOG_TAG, "toResetState, current is WAITING_JOIN_RESULT.")
            return
        }
        (NERTCVideoCall.sharedInstance() as? NERTCVideoCallImpl)?.run {
            // The RTC call layer is marked call-out while the room is being joined; toResetState
            // sets it back to idle.
            currentState = callOutState
        } ?: let {
            ALog.e(LOG_TAG, "videoCallImpl is null.")
        }
        pstnState = PstnState.WAITING_JOIN_RESULT
    }

    private fun toPstnCallState() {
        ALog.d(LOG_TAG, "toPstnCallState")
        if (pstnState == PstnState.PSTN_CALL_OUT) {
            ALog.w(LOG_TAG, "toResetState, current is PSTN_CALL_OUT.")
            return
        }
        pstnState = PstnState.PSTN_CALL_OUT
    }

    private fun toPstnOnTheCall() {
        ALog.d(LOG_TAG, "toPstnOnTheCall")
        if (pstnState == PstnState.PSTN_ON_THE_CALL) {
            ALog.w(LOG_TAG, "toResetState, current is PSTN_ON_THE_CALL.")
            return
        }
        pstnState = PstnState.PSTN_ON_THE_CALL
    }

    // 私有参数代理，替换 tokenService、超时时间以及默认的 p2p 音频页面，其他参数不做变更
    private fun toNewOptions(
        options: CallKitUIOptions,
        tokenService: TokenService,
        transTimeMillisecond: Long
    ): CallKitUIOptions {
        // Every field is copied except three: the timeout becomes transTimeMillisecond, the rtc
        // config gets the wrapped token service, and the p2p audio page may be swapped.
        return CallKitUIOptions(
            options.currentUserAccId,
            transTimeMillisecond,
            options.resumeBGInvitation,
            toNewRtcConfig(options.rtcConfig, tokenService),
            CallKitUIActivityConfig(
                if (options.activityConfig.p2pAudioActivity == P2PCallActivity::class.java) {
                    // Only the default P2P audio page is swapped for the PSTN one; a custom page
                    // is kept.
                    PstnP2PCallAudioActivity::class.java
                } else {
                    options.activityConfig.p2pAudioActivity
                },
                options.activityConfig.p2pVideoActivity,
                options.activityConfig.groupCallActivity
            ),
            options.uiHelper,
            options.notificationConfigFetcher,
            options.userInfoHelper,
            options.incomingCallEx,
            options.enableReport,
            options.pushConfigProvider,
            options.callExtension,
            options.soundHelper,
            options.enableOrder,
            options.logRootPath,
            options.enableAutoJoinWhenCalled
        )
    }

    private fun toNewRtcConfig(
        rtcConfig: CallKitUIRtcConfig,
        tokenService: TokenService
    ): CallKitUIRtcConfig {
        // Keeps appKey and the SDK options and swaps in the caching token service.
        return CallKitUIRtcConfig(
            rtcConfig.appKey,
            rtcConfig.rtcSdkOption,
            tokenService
        )
    }

    /**
     * Carries rtcUid and callId from the RTC phase to the room join and the direct call.
     */
    private class RtcCallResult(
        val rtcUid: Long,
        val callId: String?
    )
}
