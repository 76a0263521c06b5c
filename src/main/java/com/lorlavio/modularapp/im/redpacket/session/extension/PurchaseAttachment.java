/*
 * Purchase notice attachment with type 27, the same literal the parser matches. It carries a nick
 * and a course title under the keys nick and course_title.
 */
package com.lorlavio.modularapp.im.redpacket.session.extension;

import com.alibaba.fastjson.JSONObject;

public class PurchaseAttachment extends CustomAttachment{
    private final String KEY_NICK = "nick";
    private final String KEY_COURSETITLE = "course_title";
    private String nick;
    private String course_title;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public PurchaseAttachment() {
        super(27);
    }

    public PurchaseAttachment(String nick, String course_title) {
        // Chains to the no-argument constructor, so the type 27 is set in only one place.
        this();
        this.nick = nick;
        this.course_title = course_title;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys leave these fields null rather than failing the parse.
        nick = data.getString(KEY_NICK);
        course_title = data.getString(KEY_COURSETITLE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_COURSETITLE, course_title);
        data.put(KEY_NICK, nick);
        return data;
    }

}
