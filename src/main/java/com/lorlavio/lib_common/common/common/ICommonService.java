/*
 * ARouter provider contract for three CommonService requests and listener registration. goodsList,
 * getUserHeadUrl and distributionRoles are not declared here.
 */
package com.lorlavio.lib_common.common.common;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICommonService extends IProvider {

    void divisioninquiry(String parentCode, String userId);

    void setCommonResultListener(CommonResultListener commonResultListener);

    void creategroupof( String userId,  String groupNo);

    void thedissolutionof(String userId, String groupId);
}
