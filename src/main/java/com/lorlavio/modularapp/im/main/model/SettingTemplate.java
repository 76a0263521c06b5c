package com.lorlavio.modularapp.im.main.model;

/**
 * One row of a settings list; its kind is one of SettingType.
 */
public class SettingTemplate {
}
