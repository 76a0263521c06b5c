package com.lorlavio.modularapp.event;

/**
 * @desc：会员
 */
public class ToMemberShipEvent {
}
