package com.lorlavio.modularapp.event;

/**
 * @desc：商品支付
 */
public class PayEvent {
}
