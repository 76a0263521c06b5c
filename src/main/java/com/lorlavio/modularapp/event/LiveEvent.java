package com.lorlavio.modularapp.event;

/**
 * @desc：直播事件
 */
public class LiveEvent {
}
