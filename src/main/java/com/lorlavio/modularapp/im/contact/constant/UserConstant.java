/*
 * Defines seven integer keys, numbered 1 to 7, that each name one editable user profile field.
 */
package com.lorlavio.modularapp.im.contact.constant;

public class UserConstant {
    final public static int KEY_NICKNAME = 1;
    final public static int KEY_GENDER = 2;
    final public static int KEY_BIRTH = 3;
    final public static int KEY_PHONE = 4;
    final public static int KEY_EMAIL = 5;
    final public static int KEY_SIGNATURE = 6;
    final public static int KEY_ALIAS = 7;
}
