package com.lorlavio.modularapp.event;

/**
 * @desc：news部分刷新
 */
public class RefreshNewsEvent {
}
