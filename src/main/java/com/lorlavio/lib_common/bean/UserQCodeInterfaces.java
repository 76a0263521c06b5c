/*
 * Minimal serializable user identity: id, avatar, nickname and sex code.
 */
package com.lorlavio.lib_common.bean;

import java.io.Serializable;

public interface UserQCodeInterfaces extends Serializable {
    String getUserIdStr();

    String getUserAvatar();

    String getUserNick();

    int getUserSex();
}
