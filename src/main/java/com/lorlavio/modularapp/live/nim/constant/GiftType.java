package com.lorlavio.modularapp.live.nim.constant;

/**
 * The gifts of GiftConstant, in the order of its titles and images.
 */
public enum GiftType {
    ROSE,
    CHOCOLATE,
    BEAR,
    ICECREAM
}
