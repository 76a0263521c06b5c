/*
 * Runs a one-to-one audio call screen for both the side that places a call, through
 * PstnFunctionMgr, and the side that receives one. On creation it registers a delegate with
 * PstnFunctionMgr, draws the caller or called layout, and asks for the microphone. Only once that
 * permission is granted does it dial or play the incoming ring. Callbacks on the delegate either
 * switch the screen to the in-call layout and start the seconds timer, or end it through
 * releaseAndFinish, which unregisters the delegate, stops sounds and can hang up. The callFinished
 * flag blocks hang-up and exit while a call request is still outstanding.
 */
package com.netease.yunxin.nertc.pstn.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo
import com.netease.yunxin.kit.alog.ALog
import com.netease.yunxin.kit.alog.ParameterMap
import com.netease.yunxin.nertc.nertcvideocall.model.JoinChannelCallBack
import com.netease.yunxin.nertc.pstn.R
import com.netease.yunxin.nertc.pstn.base.PstnFunctionMgr
import com.netease.yunxin.nertc.pstn.utils.callWithCorAndOrder
import com.netease.yunxin.nertc.pstn.utils.toPstnCallParam
import com.netease.yunxin.nertc.ui.base.AVChatSoundPlayer
import com.netease.yunxin.nertc.ui.base.AVChatSoundPlayer.RingerTypeEnum
import com.netease.yunxin.nertc.ui.base.CommonCallActivity
import com.netease.yunxin.nertc.ui.base.ResultInfo
import com.netease.yunxin.nertc.ui.base.fetchNickname
import com.netease.yunxin.nertc.ui.base.loadAvatarByAccId
import com.netease.yunxin.nertc.ui.utils.PermissionTipDialog
import com.netease.yunxin.nertc.ui.utils.SecondsTimer
import com.netease.yunxin.nertc.ui.utils.dip2Px
import com.netease.yunxin.nertc.ui.utils.formatSecondTime
import kotlinx.android.synthetic.main.activity_pstn_p2p_audio_call.*

class PstnP2PCallAudioActivity : CommonCallActivity() {

    private val tag = "PstnP2PCallAudioActivity"
    private val typeAudio = ChannelType.AUDIO.value
    // Counts call seconds once the call connects. Each tick is posted to the UI thread to update
    // tvCountdown, and onPause cancels the timer when the activity is finishing.
    private val timer = SecondsTimer()
    // Lets the caller's first in-call render keep the speaker and mute choices made while
    // dialling. Every later render, and every render on the called side, resets them through
    // resetSwitchState.
    private var firstLaunch = true
    // Preview result code, starting at -1. releaseAndFinish and the caller render stop the video
    // preview only when this holds 0 or 30013.
    private var startPreviewCode = -1

    // True while no call request is outstanding. doCall sets it false and onRtcCallResult sets it
    // back to true. While it is false, the cancel and hang-up buttons and the exit dialog refuse
    // to end the screen.
    private var callFinished = true

    // Receives PstnFunctionMgr events for this call. It is added in doOnCreate and removed at the
    // start of releaseAndFinish.
    private val delegate = object : NERtcCallDelegateForPstn() {
        override fun onDirectStartCall(code: Int, errorMsg: String?) { // 1v1音频呼叫回调
            ALog.d(
                tag,
                ParameterMap("onDirectStartCall")
                    .append("code", code)
                    .append("errorMsg", errorMsg)
                    .toValue()
            )
            // A non-zero code means the direct call did not start. The toast shows the message,
            // and releaseAndFinish(true) also hangs up.
            if (code != 0) {
                ToastUtils.showShort("$errorMsg.")
                releaseAndFinish(true)
            }
        }

        override fun onDirectCallRing(code: Int) { // 1v1音频呼叫响铃成功回调
            ALog.d(tag, ParameterMap("onDirectCallRing").append("code", code).toValue())
        }

        override fun onDirectCallAccept(code: Int) {
            ALog.d(tag, ParameterMap("onDirectCallAccept").append("code", code).toValue())
            if (code != 0) {
                ToastUtils.showShort("accept failed with code $code.")
                releaseAndFinish(true)
            } else {
                // A successful accept draws the in-call layout without an account, and
                // renderForOnTheCall then picks the peer from callParam.
                initForOnTheCall()
                timer.start {
                    runOnUiThread { tvCountdown.text = formatSecondTime(it) }
                }
            }
        }

        override fun onDirectCallHangupWithReason(
            reason: Int,
            code: Int,
            errorMsg: String?,
            isCallEstablished: Boolean
        ) { // 1v1呼叫挂断原因回调
            ALog.d(
                tag,
                ParameterMap("onDirectCallHangupWithReason")
                    .append("reason", reason)
                    .append("code", code)
                    .append("errorMsg", errorMsg)
                    .append("isCallEstablished", isCallEstablished)
                    .toValue()
            )
            // The call has already been hung up elsewhere, so the screen closes without sending
            // another hang-up.
            releaseAndFinish(false)
        }

        override fun onDirectCallDisconnectWithError(code: Int, errorMsg: String?) {
            ALog.d(
                tag,
                ParameterMap("onDirectCallDisconnectWithError")
                    .append("code", code)
                    .append("errorMsg", errorMsg).toValue()
            )
            releaseAndFinish(true)
        }

        override fun onRtcCallResult(result: ResultInfo<ChannelFullInfo>) {
            ALog.d(tag, ParameterMap("onRtcCallResult").append("result", result).toValue())
            // Cleared whatever the result, which re-enables the cancel, hang-up and exit paths.
            callFinished = true
            // A failure is toasted unless its msg code is 10201. The screen closes only when
            // videoCall.currentState is 0; otherwise it stays open.
            if (!result.success && result.msg?.code != 10201) {
                ToastUtils.showShort("呼叫发起失败")
                if (videoCall.currentState == 0) {
                    releaseAndFinish(true)
                }
            }
        }

        override fun onRtcCallHangupResult(result: ResultInfo<Void>) {
            ALog.d(tag, ParameterMap("onRtcCallHangupResult").append("result", result).toValue())
        }

        override fun onTransError(result: ResultInfo<out Any?>) {
            ALog.d(tag, ParameterMap("onTransError").append("result", result).toValue())
            releaseAndFinish(true)
        }

        override fun onUserEnter(userId: String?) {
            super.onUserEnter(userId)
            // Stops any ringing once the peer enters. The in-call layout is drawn only for the
            // audio channel type, but the timer starts for any type.
            AVChatSoundPlayer.instance().stop(this@PstnP2PCallAudioActivity)
            if (callParam.channelType == typeAudio) {
                initForOnTheCall(userId)
            }
            timer.start {
                runOnUiThread { tvCountdown.text = formatSecondTime(it) }
            }
        }

        override fun onCallEnd(userId: String?) {
            super.onCallEnd(userId)
            AVChatSoundPlayer.instance().stop(this@PstnP2PCallAudioActivity)
        }

        override fun onRtcCallFinished(code: Int?, msg: String?) {
            super.onRtcCallFinished(code, msg)
            // The call has ended at the RTC level, so the screen closes without a further hang-up.
            releaseAndFinish(false)
        }

        override fun onRejectByUserId(userId: String?) {
            // Only the caller gets the reject toast and tone, and only while the activity is alive
            // and PstnFunctionMgr.currentState() is 0. The super call runs in every case.
            if (!isDestroyed && !callParam.isCalled && PstnFunctionMgr.currentState() == 0) {
                ToastUtils.showShort("对方已经拒绝")
                AVChatSoundPlayer.instance().play(this@PstnP2PCallAudioActivity, RingerTypeEnum.PEER_REJECT)
            }
            super.onRejectByUserId(userId)
        }

        override fun onUserBusy(userId: String?) {
            // Only the calling side hears and sees the busy notice; the super call always runs.
            if (!isDestroyed && !callParam.isCalled) {
                ToastUtils.showShort("对方占线")
                AVChatSoundPlayer.instance().play(this@PstnP2PCallAudioActivity, RingerTypeEnum.PEER_BUSY)
            }
            super.onUserBusy(userId)
        }

        override fun onCancelByUserId(userId: String?) {
            // Cancellation concerns only the called side, which shows the notice and stops its
            // incoming ring.
            if (!isDestroyed && callParam.isCalled) {
                ToastUtils.showShort("对方取消")
                AVChatSoundPlayer.instance().stop(this@PstnP2PCallAudioActivity)
            }
            super.onCancelByUserId(userId)
        }

        override fun onDisconnect(res: Int) {
            super.onDisconnect(res)
            AVChatSoundPlayer.instance().stop(this@PstnP2PCallAudioActivity)
        }

        override fun timeOut() {
            // The inherited timeout handling runs only on the called side. Both sides get the
            // toast and have their sounds stopped.
            if (callParam.isCalled) {
                super.timeOut()
            }
            ToastUtils.showShort("对方超时未响应")
            AVChatSoundPlayer.instance().stop(this@PstnP2PCallAudioActivity)
        }

        override fun onJoinChannel(
            accId: String?,
            uid: Long,
            channelName: String?,
            rtcChannelId: Long
        ) {
            super.onJoinChannel(accId, uid, channelName, rtcChannelId)
            AVChatSoundPlayer.instance().stop(this@PstnP2PCallAudioActivity)
            // After the inherited handling and stopping the sounds, the join is forwarded to the
            // activity's own onJoinChannel.
            this@PstnP2PCallAudioActivity.onJoinChannel(accId, uid, channelName, rtcChannelId)
        }

        override fun onTimeOutWithPstn() {
            super.onTimeOutWithPstn()
            // A timeout on the PSTN leg ends the screen and hangs up.
            releaseAndFinish(true)
        }
    }

    // One listener serves every button, matched by reference. Accept and reject disable both
    // buttons so neither can fire twice. Cancel and hang-up disable only the pressed button, and
    // do nothing while a call request is outstanding.
    private val onClickListener = View.OnClickListener {
        when {
            it == ivAccept -> {
                it.isEnabled = false
                ivReject.isEnabled = false
                doAccept_2()
            }
            it == ivReject -> {
                ivAccept.isEnabled = false
                it.isEnabled = false
                doReject_2()
            }
            it == ivCancel || it == ivHangUp -> {
                if (!callFinished) {
                    ToastUtils.showShort("呼叫未成功发出")
                    return@OnClickListener
                }
                it.isEnabled = false
                doHangup_2()
            }
            // The dialling-stage and in-call mute and speaker buttons share handlers, and each
            // handler updates both icons so the two layouts stay in step.
            it == ivCallMuteAudio || it == ivMuteAudio -> doMuteAudioSwitch(it as ImageView)
            it == ivCallSpeaker || it == ivMuteSpeaker -> doConfigSpeakerSwitch(it as ImageView)
            else -> ALog.d("can't response this clicked Event for $it")
        }
    }

    override fun doOnCreate(savedInstanceState: Bundle?) {
        super.doOnCreate(savedInstanceState)
        ALog.e(tag, callParam.toString())
        PstnFunctionMgr.addCallback(delegate)
        // The layout is drawn before the permission request, so the screen is visible behind the
        // permission tip.
        initForLaunchUI()
        var dialog: PermissionTipDialog? = null
        // The tip dialog appears only when the microphone is not yet granted. The lambda passed in
        // toasts the failure and ends the screen with a hang-up.
        if (!PermissionUtils.isGranted("MICROPHONE")) {
            dialog = showPermissionDialog {
                ToastUtils.showShort("权限申请失败，暂无法使用！")
                releaseAndFinish(true)
            }
        }
        PermissionUtils.permission("MICROPHONE").callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {
                // The grant can arrive after the activity has started finishing, and starting a
                // call then would outlive the screen.
                if (isFinishing || isDestroyed) {
                    return
                }

                permissionsGranted.forEach { ALog.i("onGranted:$it") }
                // Proceeds only if RECORD_AUDIO is among the grants; otherwise nothing is started
                // and only the extra info is logged.
                if (permissionsGranted.containsAll(
                        listOf(
                            android.Manifest.permission.RECORD_AUDIO
                        )
                    )
                ) {
                    dialog?.dismiss()
                    // An incoming call whose videoCall.currentState is already 0 when permission
                    // arrives closes the screen without a hang-up, instead of ringing.
                    if (callParam.isCalled && videoCall.currentState == 0) {
                        releaseAndFinish(false)
                        return
                    }
                    initForLaunchAction()
                }
                ALog.i("extra info is ${callParam.callExtraInfo}")
            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>
            ) {
                // Any denial ends the screen, and releaseAndFinish(true) also ends the call.
                permissionsDenied.forEach { ALog.i("onDenied:$it") }
                ToastUtils.showShort("权限申请失败，暂无法使用！")
                releaseAndFinish(true)
            }
        }).request()
    }

    override fun provideLayoutId(): Int = R.layout.activity_pstn_p2p_audio_call

    // Builds a new AudioRender on each access. AudioRender has no fields of its own, so every
    // instance draws against the same activity views.
    private val uiRender: UIRender
        get() = AudioRender()

    // The delegate is removed first, and finish() is skipped if the activity is already finishing,
    // so this method can run from several paths, such as a callback followed by onPause.
    override fun releaseAndFinish(finishCall: Boolean) {
        PstnFunctionMgr.removeCallback(delegate)
        if (!isFinishing) {
            finish()
        }
        AVChatSoundPlayer.instance().stop(RingerTypeEnum.RING, this)
        AVChatSoundPlayer.instance().stop(RingerTypeEnum.CONNECTING, this)
        if (startPreviewCode == 0 || startPreviewCode == 30013) {
            NERtcEx.getInstance().stopVideoPreview()
        }
        // With finishCall set, the call is ended too: the called side uses the inherited doHangup,
        // and the caller side uses PstnFunctionMgr.hangup.
        if (finishCall) {
            if (callParam.isCalled) {
                doHangup(null)
            } else {
                PstnFunctionMgr.hangup()
            }
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onPause() {
        super.onPause()
        // Runs only when the activity is leaving. Because it calls releaseAndFinish(true), a
        // screen closed with releaseAndFinish(false) or by the exit dialog's finish() still goes
        // through a hang-up here.
        if (isFinishing) {
            AVChatSoundPlayer.instance().stop(RingerTypeEnum.RING, this)
            AVChatSoundPlayer.instance().stop(RingerTypeEnum.CONNECTING, this)
            releaseAndFinish(true)
            timer.cancel()
        }
    }

    private fun showExitDialog() {
        val exitDialog = AlertDialog.Builder(this)
        exitDialog.setTitle("结束通话")
        exitDialog.setMessage("是否结束通话？")
        exitDialog.setPositiveButton(
            "是"
        ) { _, _ ->
            if (!callFinished) {
                ToastUtils.showShort("呼叫未成功发出")
                return@setPositiveButton
            }
            finish()
        }
        exitDialog.setNegativeButton(
            "否",
            { _: DialogInterface, _: Int -> }
        )
        exitDialog.show()
    }

    private fun initForLaunchUI() {
        if (callParam.isCalled) {
            uiRender.renderForCalled()
        } else {
            uiRender.renderForCaller()
        }
    }

    // Runs only after the microphone is granted: the caller dials, and the called side plays the
    // ring.
    private fun initForLaunchAction() {
        if (!callParam.isCalled) {
            doCall()
        } else {
            AVChatSoundPlayer.instance().play(this, RingerTypeEnum.RING)
        }
    }

    private fun initForOnTheCall(userAccId: String? = null) {
        uiRender.renderForOnTheCall(userAccId)
    }

    private fun doCall() {
        // Marks the request as outstanding until onRtcCallResult. The converted parameter is
        // asserted non-null, so a null conversion throws here.
        callFinished = false
        PstnFunctionMgr.callWithCorAndOrder(callParam.toPstnCallParam()!!)
        AVChatSoundPlayer.instance()
            .play(this@PstnP2PCallAudioActivity, RingerTypeEnum.CONNECTING)
    }

    private fun doAccept_2() {
        // The view tag records that the connecting tip was already shown, so repeated accepts skip
        // it; renderForOnTheCall hides the tip again.
        if (tvConnectingTip.tag != true) {
            tvConnectingTip.tag = true
            tvConnectingTip.visibility = View.VISIBLE
        }
        AVChatSoundPlayer.instance().stop(this@PstnP2PCallAudioActivity)
        // A join failure only shows a toast. The screen is not closed here, and both buttons stay
        // disabled.
        doAccept(object : JoinChannelCallBack {
            override fun onJoinFail(msg: String?, code: Int) {
                ToastUtils.showShort("接听失败")
            }

            override fun onJoinChannel(channelFullInfo: ChannelFullInfo) {
            }
        })
    }

    private fun doReject_2() {
        AVChatSoundPlayer.instance().stop(this@PstnP2PCallAudioActivity)
        doReject(null)
    }

    private fun doHangup_2() {
        releaseAndFinish(true)
    }

    // speakerEnable defaults to the opposite of the current state, so a click toggles the speaker.
    // Both speaker icons are then set from the new value.
    private fun doConfigSpeakerSwitch(
        view: ImageView? = null,
        speakerEnable: Boolean = !isSpeakerOn()
    ) {
        doConfigSpeaker(speakerEnable)
        ivMuteSpeaker.setImageResource(if (speakerEnable) R.drawable.speaker_on else R.drawable.speaker_off)
        ivCallSpeaker.setImageResource(if (speakerEnable) R.drawable.icon_call_audio_speaker_on else R.drawable.icon_call_audio_speaker_off)
    }

    private fun doMuteAudioSwitch(view: ImageView? = null) {
        // Toggles mute first, then reads isLocalMuteAudio so both icons reflect the new state.
        super.doMuteAudio()
        ivMuteAudio.setImageResource(if (isLocalMuteAudio()) R.drawable.voice_off else R.drawable.voice_on)
        ivCallMuteAudio.setImageResource(if (isLocalMuteAudio()) R.drawable.icon_call_audio_off else R.drawable.icon_call_audio_on)
    }

    // With visible false the user info is only hidden. Otherwise the nickname and avatar load for
    // the given account, and the group is laid out again: a 97dp square avatar 160dp from the top,
    // the name 15dp below it at 20sp, and the tip 8dp below the name, all centred.
    private fun forUserInfoUI(accId: String? = null, visible: Boolean = true) {
        if (!visible) {
            userInfoGroup.visibility = View.GONE
            return
        }
        userInfoGroup.visibility = View.VISIBLE
        if (accId != null) {
            fetchNickname(accId) {
                tvUserName.text = it
            }
            loadAvatarByAccId(accId, this, ivUserAvatar, ivBg)
        }
        // 97 is in dp, converted to pixels for this screen.
        val avatarWH = 97.dip2Px(this)
        ConstraintSet().apply {
            clone(clRoot)
            clear(ivUserAvatar.id)
            clear(tvOtherCallTip.id)
            clear(tvUserName.id)
            constrainHeight(tvOtherCallTip.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            constrainWidth(tvOtherCallTip.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            constrainWidth(tvUserName.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            constrainWidth(tvUserName.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            constrainWidth(ivUserAvatar.id, avatarWH)
            constrainHeight(ivUserAvatar.id, avatarWH)
            connect(
                ivUserAvatar.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                160.dip2Px(ivUserAvatar.context)
            )
            centerHorizontally(ivUserAvatar.id, ConstraintSet.PARENT_ID)
            tvUserName.textSize = 20F
            centerHorizontally(tvUserName.id, ConstraintSet.PARENT_ID)
            connect(
                tvUserName.id,
                ConstraintSet.TOP,
                ivUserAvatar.id,
                ConstraintSet.BOTTOM,
                15.dip2Px(tvUserName.context)
            )
            tvOtherCallTip.setTextColor(ContextCompat.getColor(tvOtherCallTip.context, R.color.color_cccccc))
            connect(
                tvOtherCallTip.id,
                ConstraintSet.TOP,
                tvUserName.id,
                ConstraintSet.BOTTOM,
                8.dip2Px(tvOtherCallTip.context)
            )
            centerHorizontally(tvOtherCallTip.id, ConstraintSet.PARENT_ID)
            // applyTo replaces clRoot's constraints with this edited clone, so the three views
            // lose their XML positions.
            applyTo(clRoot)
        }
    }

    // Restores the defaults: speaker off, local video unmuted, and microphone unmuted through
    // doMuteAudioSwitch so its icons follow.
    private fun resetSwitchState() {
        doConfigSpeaker(false)
        ivMuteSpeaker.setImageResource(R.drawable.speaker_off)
        setLocalMuteVideo(false)
        if (isLocalMuteAudio()) {
            doMuteAudioSwitch(ivMuteAudio)
        }
    }

    // Base class with empty hooks; AudioRender is its only subclass shown here.
    private open class UIRender {
        open fun renderForCalled() {
        }

        open fun renderForCaller() {
        }

        open fun renderForOnTheCall(userAccId: String? = null) {
        }
    }

    private inner class AudioRender : UIRender() {
        override fun renderForCaller() {
            super.renderForCaller()
            forUserInfoUI(callParam.p2pCalledAccId)
            // The caller starts with the speaker off and the microphone on, both set through the
            // switch helpers so their icons match.
            doConfigSpeakerSwitch(speakerEnable = false)
            if (isLocalMuteAudio()) {
                doMuteAudioSwitch()
            }
            ivBg.visibility = View.VISIBLE
            llOnTheCallOperation.visibility = View.GONE
            callerOperationGroup.visibility = View.VISIBLE
            callerAudioOperationGroup.visibility = View.VISIBLE
            ivCancel.setOnClickListener(onClickListener)
            ivCallMuteAudio.setOnClickListener(onClickListener)
            ivCallSpeaker.setOnClickListener(onClickListener)
            ivBg.visibility = View.VISIBLE
            // If a preview code was recorded, the preview is stopped here. A zero return sets the
            // code to -1 so releaseAndFinish won't stop it again; any other return sets it to 0,
            // which leaves a later stop pending.
            if (startPreviewCode == 0 || startPreviewCode == 30013) {
                startPreviewCode = if (NERtcEx.getInstance().stopVideoPreview() == 0) -1 else 0
            }
        }

        override fun renderForCalled() {
            super.renderForCalled()
            forUserInfoUI(callParam.callerAccId)
            ivAccept.setImageResource(R.drawable.icon_call_audio_accept)
            tvOtherCallTip.text = "邀请您语音通话......"
            llOnTheCallOperation.visibility = View.GONE
            calledOperationGroup.visibility = View.VISIBLE
            callerAudioOperationGroup.visibility = View.GONE
            ivAccept.setOnClickListener(onClickListener)
            ivReject.setOnClickListener(onClickListener)
            ivBg.visibility = View.VISIBLE
        }

        override fun renderForOnTheCall(userAccId: String?) {
            super.renderForOnTheCall(userAccId)
            val callParam = callParam
            // The peer shown is chosen from callParam by role, not from userAccId: the caller
            // account on the called side, and the called account otherwise.
            forUserInfoUI(if (callParam.isCalled) callParam.callerAccId else callParam.p2pCalledAccId)
            // Both recording and playback signal volume are set to 400 each time the in-call
            // layout is drawn.
            NERtcEx.getInstance().adjustRecordingSignalVolume(400)
            NERtcEx.getInstance().adjustPlaybackSignalVolume(400)
            tvOtherCallTip.text = "正在通话中"
            tvConnectingTip.visibility = View.GONE

            calledOperationGroup.visibility = View.GONE
            callerOperationGroup.visibility = View.GONE
            callerAudioOperationGroup.visibility = View.GONE
            llOnTheCallOperation.visibility = View.VISIBLE
            tvCountdown.visibility = View.VISIBLE

            ivMuteAudio.setOnClickListener(onClickListener)
            ivHangUp.setOnClickListener(onClickListener)
            ivMuteSpeaker.setOnClickListener(onClickListener)
            // This render can run more than once, for example from onDirectCallAccept and from
            // onUserEnter. Only the caller's first pass keeps its current switches; every other
            // pass resets them.
            if (firstLaunch && callParam.isCalled.not()) {
                firstLaunch = false
            } else {
                resetSwitchState()
            }
            ivBg.visibility = View.VISIBLE
        }
    }
}
