/*
 * Holds one recommended entry's head, id, name, introduction, and two certification names, each
 * with an integer status. showIdentify chooses which certification name to display. It compares
 * identifyShow with two integer resources read from the application held by AppConfig, so that
 * application must be set before it is called.
 */
package com.lorlavio.modularapp.im.main.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.modularapp.R;

public class RecommendSPColumnBean {

    private String sp_head;
    private String sp_id;
    private String sp_qualification_name;
    private String sp_professional_name;
    /**
     * The two status ints are stored for callers; showIdentify does not consult them.
     */
    private int sp_qualification_status;
    private int sp_professional_status;
    private String sp_name;
    /**
     * Write-only from outside: it has a setter but no getter, and it defaults to 0 until set.
     */
    private int identifyShow;
    private String sp_introduction;

    public String getSp_introduction() {
        return sp_introduction;
    }

    public void setSp_introduction(String sp_introduction) {
        this.sp_introduction = sp_introduction;
    }

    public void setIdentifyShow(int identifyShow) {
        this.identifyShow = identifyShow;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public int getSp_professional_status() {
        return sp_professional_status;
    }

    public void setSp_professional_status(int sp_professional_status) {
        this.sp_professional_status = sp_professional_status;
    }

    public int getSp_qualification_status() {
        return sp_qualification_status;
    }

    public void setSp_qualification_status(int sp_qualification_status) {
        this.sp_qualification_status = sp_qualification_status;
    }

    public String getSp_professional_name() {
        return sp_professional_name;
    }

    public void setSp_professional_name(String sp_professional_name) {
        this.sp_professional_name = sp_professional_name;
    }

    public String getSp_qualification_name() {
        return sp_qualification_name;
    }

    public void setSp_qualification_name(String sp_qualification_name) {
        this.sp_qualification_name = sp_qualification_name;
    }

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public String getSp_head() {
        return sp_head;
    }

    public void setSp_head(String sp_head) {
        this.sp_head = sp_head;
    }

    /**
     * Each call reads both resource integers afresh and checks the qualification match first. If
     * both resources hold the same value, the qualification branch always wins. The preferred name
     * falls back to the other one when it is null or "", because TextUtils.isEmpty treats both as
     * empty. For example, if identifyShow equals the qualification value, sp_qualification_name is
     * "" and sp_professional_name is "X", the result is "X". If the fallback is also null, null is
     * returned.
     */
    public String showIdentify() {
        Resources resources = AppConfig.getInstance().getApplication().getResources();
        int qualificationShow = resources.getInteger(R.integer.identify_show_qualification);
        int professionalShow = resources.getInteger(R.integer.identify_show_professional);
        if (identifyShow == qualificationShow) {
            //优先显示资格认证
            return TextUtils.isEmpty(sp_qualification_name) ? sp_professional_name : sp_qualification_name;
        } else if (identifyShow == professionalShow) {
            //优先显示职业认证
            return TextUtils.isEmpty(sp_professional_name) ? sp_qualification_name : sp_professional_name;
        }
        // When identifyShow matches neither resource value, including the unset default 0, an
        // empty string is returned instead of either name.
        return "";
    }
}
