/*
 * ARouter provider contract for verification-code and group requests, all returning void. The
 * listener setter belongs to the contract, so callers holding only this interface can register for
 * outcomes before sending requests.
 */
package com.lorlavio.lib_common.common.group;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IGroupService extends IProvider {
    void setGroupResultListener(GroupResultListener groupResultListener);

    void  verification ();


    void  verifycode (String sn ,String code	);

    void  getVerifyCode2 ();

   void BuyGroup(String userId ,String group);

   void USERLEVEL(String userId ,String groupNo);

   void 	groupUpdateConfig(Map<String, String> maps );

   void 	groupUpdateHideTeamNumsConfig(Map<String, String> maps );

   void groupInfo(String userId ,String groupNo);

   void deleteBuyRecord(String userId ,String groupNo ,String toUserId);
}
