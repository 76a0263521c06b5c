package com.lorlavio.modularapp.event;

/**
 * @desc：举报此事件到用户详情
 */
public class InformEvent {
}
