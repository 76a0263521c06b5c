/*
 * Declares the signing and membership requests as an ARouter provider. Every request method
 * returns void, so outcomes come back only through the listener given to setSigningResultListener.
 * That listener should be set before any request is made, or the implementation drops the results.
 */
package com.lorlavio.lib_common.common.signing;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface ISigningService extends IProvider {
    void setSigningResultListener(SigningResultListener signingResultListener);
    void GET_EXPIRE_TIME(String token);//获取到期时间
    void signingInfo(Map<String,String> param);//获取签约信息
    void inviteCodeRequest(Map<String,String> param);//获取邀请码
    void signingRecordList(Map<String,String> param);//签约记录列表
    void searchSigning(Map<String,String> param);//搜索签约机构
    void unlock_equity(Map<String,String> param);//解锁权益
    void level_information();//分销页面 我的等级
    void  Membershipsuccessfully(Map<String,String> param);//检查自己是否加入过会员、查看用户到期时间、续费会员时间
    void  appPartners(String type);//据分类代码获取服务页面合作伙伴的服务信息
    void  vipCustomer(String token);//添加VIP客户
    void  getVipCustomer(Map<String,String> param);//获取VIP客户列表

}
