package com.lorlavio.lib_common.view.badgeview;

// SKELETON
public class QBadgeView {
}
