/*
 * Integer codes 0 to 3 naming build modes, kept as plain constants rather than an enum.
 */
package com.lorlavio.lib_common.config;

public class DevModel {
    public final static int DEBUG_MODEL=0;//调试模型
    public final static int GRAY_MODEL=1;//灰度模型
    public final static int RELEASE_MODEL=2;//发布模型
    public final static int CONSTOM_MODEL=3;//自定义模型
}
