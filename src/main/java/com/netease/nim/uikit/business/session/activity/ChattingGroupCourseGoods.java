/*
 * Popup view that, when it is created, requests the goods list for one group from the live
 * service, sending the logged-in user's id and the group number. It also implements the live
 * service's result and error callbacks, which identify each response by a request tag.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.core.BasePopupView;
import com.netease.nim.uikit.R;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChattingGroupCourseGoods extends BasePopupView implements LiveResultListener {

    private FragmentActivity mFragmentContext;

    public ChattingGroupCourseGoods(Context context, String groupId) {
        super(context);
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        mFragmentContext = (FragmentActivity) context;
        this.groupId = groupId;
    }

    private String groupId;

    /**
     * Builds the request parameters from the stored group id and the user id in the current user
     * token.
     */
    private void quireList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("groupNo", groupId);
        mFindApi.LIVE_GOODS_LIST(map);
    }

    /**
     * Field initializers run before the constructor body, so this service already exists when
     * onCreate calls quireList.
     */
    private LiveService mFindApi = new LiveService();

    @Override
    protected void onCreate() {
        super.onCreate();

        // Runs after the base class setup, once for each creation of the popup.
        quireList();

    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.fragment_chatting_group_course_goods;
    }

    @Override
    public void onResult(String netTag, int resultCode, String jsonResult) throws JSONException {

        // The tag matches the name of the service call made in quireList.
        if (netTag.equals("LIVE_GOODS_LIST")) {

        }

    }

    @Override
    public void onError(String netTag, int errorCode, String jsonResult) {

    }
}
