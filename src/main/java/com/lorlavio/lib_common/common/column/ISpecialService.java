/*
 * Declares the column-related operations an ARouter provider must offer. These cover follows and
 * likes, posts with comments and reviews, message and fan lists, identity, qualification and
 * professional verification, column creation and update, favourites and browsing history,
 * recommendations and several searches. Every method returns void; the only result channel
 * declared here is the SpecialResultListener given to setSpecialResultListener. Most calls take
 * loose strings or a Map of string parameters, so the interface itself checks no keys or values.
 */
package com.lorlavio.lib_common.common.column;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorlavio.lib_common.bean.MyInteractBean;

import java.util.Map;

public interface ISpecialService extends IProvider {
      void   CANATTENTION(Map<String, String> parms);

    void ATTENTION(Map<String, String> parms);

    void CANCELGIVELIKE(Map<String, String> parms);

    void GIVELIKE(Map<String, String> parms);

    void DYNAMICCOMMENT(Map<String, String> parms);

    void DYNAMI_CDETAILS(Map<String, String> parms);

    void GET_DYNAMICLIST(Map<String, String> parms);

    void GET_MY_COLLECT_LIST(Map<String, String> parms);

    void  queryspecialcolumn(Map<String, String> parms);

    void DELETEDYNAMIC(String dynamicId, String userId);

    void  SensiTive();

    void   DYNAMICREVIEW(Map<String, String> parms);

      void    DELETECOMMENT(Map<String, String> parms);

    void   ATTENTIONLIST(Map<String, String> parms);

    void   FANSLIST(Map<String, String> parms);

    void   MESSAGELIST(Map<String, String> parms);

    void   MESSAGENUMBER(Map<String, String> parms);
    // 栏目相关
    void byOwner (String userId);

    void identity (Map<String, String> parms);

    void qualification (String userId,String sex,String numbering,String idcardtype,String authentication);

    void professional (String userId,String sex,String qualification,String certificatejson,String authentication);

    void updateSpColumn (Map<String, String> parms);

    void querycolumninformation (String columId,String userId);

    /**
     * status is a boxed Boolean, so the type admits null as well as true and false. An
     * implementation that unboxes it would throw NullPointerException on null.
     */
    void  draftandissuenumber (String columId,Boolean status);

    void columnInteractionDetail (MyInteractBean sortTime,String category,String cid,String dictionarytype);

    void articlecoursecollection (String cid,String queuetrail,String direction);

    /**
     * Declared with the raw SpecialResultListener type, so a listener of any parameterisation is
     * accepted with no compiler check on T.
     */
    void setSpecialResultListener(SpecialResultListener listener);

    void followList(String localUserId,String userId,String queuetrail,String sortTime,String type);

    void addSpColumn(Map<String, String> parms);

    void imcomplainAdd(Map<String, String> parms);

    void reopening(Map<String, String> parms);

    void columninteraction (String queuetrail,String cid,int jurisdictionstatus,int operatestatus);

    void columnconfiguration (String cid,String queuetrail,String cacategory);

    void queryhaveseen (String queuetrail,int jurisdictionstatus,int operatestatus);

    /**
     * Takes the ids as an explicit String array, unlike attentioncolumn, whose varargs form also
     * accepts separate arguments or none at all.
     */
    void unbookmark (String cid,String[] dictid);

    void searchfornewclasses (int jurisdictionstatus,String category,int operatestatus);

    void deleteihaveseen (String queuetrail,String[] dictid);

    void queryfavoriteslist (String dictionarytype,int jurisdictionstatus,int operatestatus);

    /**
     * Varargs: attentioncolumn(q) passes an empty array, and attentioncolumn(q, "a", "b") passes a
     * two-element array.
     */
    void attentioncolumn (String queuetrail,String... dictid);

    void goodlessonsearch (String queuetrail,String cid,int jurisdictionstatus,int operatestatus,String operatecontent);

    void cancelattentioncolumn (String queuetrail,String category);

    void columnlookup (String cid,String queuetrail,String category,int operatestatus);

    void recommendedLessonList (String cid);

    void requestStockInfoList (String queuetrail,String category,int jurisdictionstatus,int operatestatus);

    void querythefanlistcolumn (String queuetrail,String cid,int jurisdictionstatus,int operatestatus,int operatecontent);

    /**
     * The three recommendedusers overloads are chosen by argument types at compile time. A bare
     * null as the only argument matches both the String form and the Map form, so it does not
     * compile without a cast.
     */
    void recommendedusers (String queuetrail,String cid);

    void recommendedusers (String queuetrail);

    void recommendedusers (Map<String, String> parms);

    void homesearch (String cid,String queuetrail,int jurisdictionstatus);

    void viewpointsearch (String queuetrail,String category,int jurisdictionstatus,int operatestatus,String operatecontent);

    void openDistribution (String articleid);
}
