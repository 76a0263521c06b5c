/*
 * Carries one comment's author nick, avatar link, text and creation time as read-only strings with
 * no setters; the time stays an unparsed string.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

/**
 * A comment on a guess (rise or fall side).
 */
public class downisfasterInfo {

    private String nick;
    private String headUrl;
    private String content;
    private String createTime;

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
