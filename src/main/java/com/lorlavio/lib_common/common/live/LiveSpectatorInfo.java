package com.lorlavio.lib_common.common.live;

// SKELETON
public class LiveSpectatorInfo {
}
