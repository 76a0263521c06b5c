/*
 * Helpers for starting a PSTN call from a CallParam. They convert the call parameters, resume a
 * coroutine only while it can still be resumed, and start a call with a listener that sends
 * call-order records for a P2P callee. callWithCorAndOrder first removes the listener left by the
 * previous call, then registers a new one, and only then starts the call. The listener unregisters
 * itself on the first ending event, and a per-call flag keeps that removal to a single run. The
 * file-level pstnCallback is the only state shared between consecutive calls.
 */
package com.netease.yunxin.nertc.pstn.utils

import android.os.SystemClock
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.yunxin.kit.alog.ALog
import com.netease.yunxin.kit.alog.ParameterMap
import com.netease.yunxin.nertc.pstn.base.AbsPstnCallback
import com.netease.yunxin.nertc.pstn.base.PstnCallParam
import com.netease.yunxin.nertc.pstn.base.PstnFunctionMgr
import com.netease.yunxin.nertc.ui.base.CallParam
import com.netease.yunxin.nertc.ui.base.ResultInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private const val LOG_TAG = "PstnExtendsUtils"

/**
 * Returns null instead of throwing when extras is null or "pstn_phone" is missing or not a String,
 * because the failed cast or the !! is caught. "pstn_did_number" uses a safe cast, so a missing or
 * non-String value just becomes null.
 */
internal fun CallParam.toPstnCallParam() = try {
    PstnCallParam(this, extras!!["pstn_phone"] as String, extras!!["pstn_did_number"] as? String?)
} catch (e: Exception) {
    ALog.e(LOG_TAG, "CallParam.toPstnCallParam", e)
    null
}

/**
 * A continuation that is no longer active, because it was cancelled or already resumed, is not
 * resumed again. The value goes to errorAction instead, so the caller can dispose of it.
 */
internal inline fun <T> CancellableContinuation<T>.resumeWithSafety(value: T, errorAction: ((T) -> Unit)? = null) {
    if (isActive) {
        resume(value)
    } else {
        errorAction?.invoke(value)
    }
}

/**
 * Holds the listener of the most recent call so the next call can remove it first. It is replaced
 * on each call and is never reset to null.
 */
private var pstnCallback: AbsPstnCallback? = null

internal fun PstnFunctionMgr.callWithCorAndOrder(param: PstnCallParam) {
    //清除之前的回调监听
    pstnCallback?.let {
        ALog.d(LOG_TAG, "pre removeCallback$$it")
        PstnFunctionMgr.removeCallback(it)
    }

    // Captured by this call's listener only, so each call keeps its own removal flag and accept
    // time.
    var enable = true
    var acceptTimestamp = 0L
    // Many ending callbacks can fire for one call, but the flag lets removeCallback run only the
    // first time.
    val clearAction: (AbsPstnCallback) -> Unit = {
        if (enable) {
            enable = false
            ALog.d(LOG_TAG, "removeCallback$$this")
            PstnFunctionMgr.removeCallback(it)
        }
    }
    //添加PSTN呼叫回调监听
    pstnCallback = object : AbsPstnCallback() {
        override fun onDirectCallAccept(code: Int) {
            ALog.d(LOG_TAG, ParameterMap("onDirectCallAccept").append("code", code).toValue())
            // Code 0 marks a successful accept and starts the duration clock. Any other code ends
            // this listener's watch.
            if (code == 0) {
                acceptTimestamp = SystemClock.elapsedRealtime()
            } else {
                clearAction(this)
            }
        }

        override fun onTransError(result: ResultInfo<*>) {
            ALog.d(LOG_TAG, ParameterMap("transError").append("result", result).toValue())
            clearAction(this)
        }

        override fun onDirectCallHangupWithReason(reason: Int, code: Int, errorMsg: String?, isCallEstablished: Boolean) {
            ALog.d(
                LOG_TAG, ParameterMap("onDirectCallHangupWithReason")
                    .append("reason", reason)
                    .append("code", code)
                    .append("errorMsg", errorMsg)
                    .append("isCallEstablished", isCallEstablished).toValue()
            )
            clearAction(this)
            // Orders are sent only when a P2P callee account is set. Reasons 1000, 16 and 17 on an
            // unestablished call map to cancel, reject and busy orders. An established call gets a
            // complete order with its duration. For example, accepted at 10,000 ms and hung up at
            // 75,500 ms gives 65,500 / 1000 = 65 seconds, truncated. If the call is established
            // but never got a successful accept, acceptTimestamp is still 0 and no order is sent.
            param.rtcParam.p2pCalledAccId?.let {
                if (!isCallEstablished && reason == 1000) {
                    CallOrderUtils.sendCancelOrderForP2P(ChannelType.AUDIO, it)
                } else if (!isCallEstablished && reason == 16) {
                    CallOrderUtils.sendRejectOrderForP2P(ChannelType.AUDIO, it)
                } else if (!isCallEstablished && reason == 17) {
                    CallOrderUtils.sendBusyOrderForP2P(ChannelType.AUDIO, it)
                } else if (isCallEstablished && acceptTimestamp != 0L) {
                    CallOrderUtils.sendCompleteOrderForP2P(ChannelType.AUDIO, it, ((SystemClock.elapsedRealtime() - acceptTimestamp) / 1000).toInt())
                }
            }
        }

        override fun onTimeOutWithPstn() {
            ALog.d(LOG_TAG, ParameterMap("onTimeOutWithPstn").toValue())
            clearAction(this)
            param.rtcParam.p2pCalledAccId?.let {
                // A timeout sends a timeout order for the callee, independent of the hangup reason
                // paths.
                CallOrderUtils.sendTimeoutOrderForP2P(ChannelType.AUDIO, it)
            }
        }

        override fun onDirectCallDisconnectWithError(code: Int, errorMsg: String?) {
            ALog.d(LOG_TAG, ParameterMap("onDirectCallDisconnectWithError").append("code", code).append("errorMsg", errorMsg).toValue())
            clearAction(this)
        }

        override fun onDirectStartCall(code: Int, errorMsg: String?) {
            ALog.d(LOG_TAG, ParameterMap("onDirectStartCall").append("code", code).append("errorMsg", errorMsg).toValue())
            // A successful start keeps listening; only a nonzero start code removes the listener.
            if (code != 0) {
                clearAction(this)
            }
        }

        override fun onUserEnter(userId: String?) {
            ALog.d(LOG_TAG, ParameterMap("onUserEnter").append("userId", userId).toValue())
            // A remote user entering also removes the listener. After that, a later hangup sends
            // no order from here unless it was already delivered.
            clearAction(this)
        }

        override fun onError(errorCode: Int, errorMsg: String?, needFinish: Boolean) {
            ALog.d(LOG_TAG, ParameterMap("onError").append("errorCode", errorCode).append("errorMsg", errorMsg).append("needFinish", needFinish).toValue())
            // Only errors that end the call remove the listener; other errors leave it registered.
            if (needFinish) {
                clearAction(this)
            }
        }

        override fun onUserBusy(userId: String?) {
            ALog.d(LOG_TAG, ParameterMap("onUserBusy").append("userId", userId).toValue())
            clearAction(this)
        }

        override fun onCancelByUserId(userId: String?) {
            ALog.d(LOG_TAG, ParameterMap("onCancelByUserId").append("userId", userId).toValue())
            clearAction(this)
        }

        override fun onRejectByUserId(userId: String?) {
            ALog.d(LOG_TAG, ParameterMap("onRejectByUserId").append("userId", userId).toValue())
            clearAction(this)
        }

        override fun onRtcCallHangupResult(result: ResultInfo<Void>) {
            ALog.d(LOG_TAG, ParameterMap("onRtcCallHangupResult").append("result", result).toValue())
            clearAction(this)
        }
    }
    // Registered before callWithCor so that callbacks raised while the call is starting reach this
    // listener.
    pstnCallback?.let {
        ALog.d(LOG_TAG, "addCallback$$it")
        PstnFunctionMgr.addCallback(it)
    }
    //发起呼叫
    PstnFunctionMgr.callWithCor(param)
}
