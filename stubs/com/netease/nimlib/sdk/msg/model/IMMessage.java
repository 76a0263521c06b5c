// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the SDK, where IMMessage is an interface obtained through MessageBuilder, this is a
 * concrete class with a public constructor.
 */
public class IMMessage implements Serializable {
    private final String uuid = UUID.randomUUID().toString();
    private String sessionId;
    private SessionTypeEnum sessionType;
    private MsgTypeEnum msgType;
    private String fromAccount;
    private String content;
    private MsgAttachment attachment;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private final long time = System.currentTimeMillis();
    private String pushContent;
    private Map<String, Object> remoteExtension;
    private boolean clientAntiSpam;
    private String yidunAntiSpamExt;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.uuid);
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    public long getTime() {
        return time;
    }

    /**
     * Push content and both anti-spam settings are only stored here; no getter reads them, so they
     * change nothing.
     */
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public void setClientAntiSpam(boolean clientAntiSpam) {
        this.clientAntiSpam = clientAntiSpam;
    }

    public void setYidunAntiSpamExt(String yidunAntiSpamExt) {
        this.yidunAntiSpamExt = yidunAntiSpamExt;
    }
}
