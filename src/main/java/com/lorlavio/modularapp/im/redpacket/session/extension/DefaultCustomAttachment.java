/*
 * Generic attachment for types that have no class of their own, including unknown ones. parseData
 * keeps the full data text in content and then reads only the fields that belong to its type.
 * packData writes every field, whatever the type. The class declares its own type field beside the
 * inherited one, and getType and setType work only on this copy.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {

    private int live_type;//直播间类型 7


    private String bk_url;//背景图 9
    private int richVal;//用户贡献值 10
    private int lsRichVal;//用户贡献值 10
    private String lesson_id;//直播间ID 16
    private String commoditydate;//商品购买信息 19
    private String userId;
    private String nick;
    private String headUrl;
    private String msg;
    private int opt;

    /**
     * This field shadows the inherited type: toJson takes the outer type from the superclass
     * field, while packData writes this one into data. Example: new DefaultCustomAttachment(10)
     * followed by setType(7) packs outer type 10 with data type 7.
     */
    private int type;
    private String content;
    
    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getLsRichVal() {
        return lsRichVal;
    }

    public void setLsRichVal(int lsRichVal) {
        this.lsRichVal = lsRichVal;
    }

    public int getRichVal() {
        return richVal;
    }

    public void setRichVal(int richVal) {
        this.richVal = richVal;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBk_url() {
        return bk_url;
    }

    public void setBk_url(String bk_url) {
        this.bk_url = bk_url;
    }

    public String getCommoditydate() {
        return commoditydate;
    }

    public void setCommoditydate(String commoditydate) {
        this.commoditydate = commoditydate;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public DefaultCustomAttachment(int type) {
        super(type);
        this.type = type;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Recorded before any field lookup, so content holds the data even for types that have no
        // branch below.
        content = data.toJSONString();
        if (this.type == CustomAttachmentType.SnapChat) {
            bk_url = data.getString("bk_url");
        } else if(this.type == 7){
            // getInteger unboxing throws when the key is absent, so a type-7 message without
            // live_type makes the parser return null. The same holds for richVal, lsRichVal and
            // opt.
            live_type = data.getInteger("live_type");
        }else if(this.type == 10){
            richVal = data.getInteger("richVal");
            lsRichVal = data.getInteger("lsRichVal");
        }
        else if(this.type == 16){
            lesson_id = data.getString("lesson_id");
        }
        else if(this.type == 24){
            opt = data.getInteger("opt");
        }
        else if(this.type == 18){
            msg = data.getString("msg");
        }
        else if(this.type == 19){
            // Type 19 stores the whole data object as text rather than the value of one key.
            commoditydate = data.toJSONString();
        }else if(this.type == CustomAttachmentType.ROBOTS_SEND_MESSAGES || this.type == CustomAttachmentType.ROBOTS_SEND_ENTRANCE){
            userId = data.getString("userId");
            nick = data.getString("nick");
            headUrl = data.getString("headUrl");
            msg = data.getString("msg");
        }
    }

    @Override
    protected JSONObject packData() {
        // Fields a type never sets stay at their defaults, 0 for the int fields and null for the
        // strings, and are put here as well.
        JSONObject data = new JSONObject();
        try {
            data.put("live_type",live_type);
            data.put("type", type);
            data.put("bk_url", bk_url);
            data.put("richVal", richVal);
            data.put("lsRichVal", lsRichVal);
            data.put("lesson_id", lesson_id);
            data.put("msg", msg);
            data.put("commoditydate", commoditydate);
            data.put("userId", userId);
            data.put("nick", nick);
            data.put("headUrl", headUrl);
            data.put("opt", opt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public String getContent() {
        return content;
    }

}
