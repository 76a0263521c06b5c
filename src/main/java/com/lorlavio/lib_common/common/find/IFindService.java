/*
 * ARouter provider contract for seven requests that each take a string parameter map and return
 * nothing; results are not part of this interface.
 */
package com.lorlavio.lib_common.common.find;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IFindService extends IProvider {
    void GET_FOLLOW_LIST(Map<String , String> maps);

    void GET_PAGE_CONTENT_LIST(Map<String , String> maps);

    void GET_NEWEST_LIST(Map<String , String> maps);

    void GETS_LIST(Map<String , String> maps);

    void GETSFINALLY_LIST(Map<String , String> maps);

    void GETPAGESECONDCONTENT(Map<String , String> maps);

    void GET_RECOMMEND_LIST(Map<String , String> maps);

}
