package com.lorlavio.lib_common.view.circleindicator;

// SKELETON
public class CircleIndicator2 {
}
