/*
 * Shows the current user's saved items page by page inside the group-file screen and lets several
 * be removed at once. onCreate creates a SpecialService, registers this fragment as its result
 * listener, and hooks into the parent GroupFileHeadFragment so its manage button toggles set mode.
 * netRequest asks GET_MY_COLLECT_LIST for a page of 20 items, and onResult parses the reply and
 * shows an empty view when the adapter holds nothing. delete sends the selected ids to unbookmark
 * behind a progress dialog, and the matching onResult or onError closes it. onDestroy drops the
 * listener registration.
 */
package com.lorlavio.modularapp.im.contact.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CollectBean;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoBarSetModeBottomFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CollectBean is the item type the base class lists. The same type appears in getListType and in
 * the list delete receives.
 */
public class GroupFileBodyFragment extends NoBarSetModeBottomFragment<CollectBean> implements SpecialResultListener {

    /**
     * The Bundle is empty, so the fragment needs no arguments.
     */
    public static GroupFileBodyFragment newInstance() {
        Bundle args = new Bundle();

        GroupFileBodyFragment fragment = new GroupFileBodyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_grop_file_layout;
    }

    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    @Override
    protected int bottomWrapperLayoutTranslationX() {
        return 30;
    }

    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }

    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    /**
     * Created only in onCreate. delete guards against null but netRequest does not, so netRequest
     * must not run before onCreate.
     */
    ISpecialService mSpecialService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        // The cast assumes the parent is a GroupFileHeadFragment, which loads this fragment into
        // its content layout. A parent of any other type throws ClassCastException, and a missing
        // parent skips the hook.
        GroupFileHeadFragment fragment = ((GroupFileHeadFragment) getParentFragment());
        if (fragment != null) {
            // GroupFileHeadFragment calls this listener straight from its button clicks without
            // checking it. It therefore has to be registered before those buttons can be tapped.
            fragment.setActionListener(new GroupFileHeadFragment.OnFileActionListener() {
                @Override
                public void onManageListener() {
                    // This is the same base-class call onResult makes after a successful
                    // unbookmark. Tapping manage and finishing a delete use one path.
                    changerSetMode();
                }

                @Override
                public void onDeleteListener() {
                    ToastHelper.showToast(_mActivity,"删除...");
                }
            });
        }
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        super.initView(mRootView, savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so the service no longer points at this fragment
        // once it is destroyed.
        mSpecialService.setSpecialResultListener(null);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Does nothing, and shows no progress, when the service is missing or no user is logged in.
     * The user token is fetched lazily and cached in userManager for later calls. Ids are sent in
     * the order of the selection list, so three selected items give a three-element array.
     */
    @Override
    protected void delete(List<CollectBean> fds) {
        if (mSpecialService != null) {
            if (userManager == null) {
                userManager = JssUserManager.getUserToken();
            }
            if (userManager != null && userManager.getUser() != null) {
                showProgress();
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < fds.size(); i++) {
                    ids.add(fds.get(i).getId());
                }
                // The array is sized exactly to the list, so toArray fills it in place rather than
                // allocating another.
                String[] idsArr = new String[ids.size()];
                mSpecialService.unbookmark(userManager.getUser().getUserId(), ids.toArray(idsArr));
            }
        }
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // PageCommonBean<List<CollectBean>>, which erasure would otherwise lose when the reply is
        // parsed.
        return new TypeToken<PageCommonBean<List<CollectBean>>>() {
        }.getType();
    }

    @Override
    protected void netRequest() {
        // The token is fetched only once and then reused. Without a user the request is skipped
        // silently and no result callback follows.
        if (userManager == null) userManager = JssUserManager.getUserToken();
        if (userManager != null && userManager.getUser() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", userManager.getUserId());
            params.put("type", "3");
            params.put("pageIndex", String.valueOf(pageIndex));
            // Page size is fixed at 20 while pageIndex comes from the base class's paging.
            params.put("pageSize", String.valueOf(20));
            mSpecialService.GET_MY_COLLECT_LIST(params);
        }

    }

    @Override
    public void onError(String method, int error, String message) {
        // A failed unbookmark closes the progress from delete and shows the server message.
        if ("unbookmark".equals(method)) {
            dismiss();
            ToastHelper.showToast(_mActivity, message);
        }
    }

    @Override
    public void onResult(String method, int error, String content) {
        // The empty-state view is shown only when nothing is in the adapter after parsing.
        if ("GET_MY_COLLECT_LIST".equals(method)) {
            // Parsing happens first so the emptiness check below sees the newly loaded page.
            parseDate(content);
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, getString(R.string.no_collectdata), "", null);
            }
        } else if ("unbookmark".equals(method)) {
            // Closes the progress from delete, leaves set mode and reloads the list without the
            // removed files.
            dismiss();
            changerSetMode();
            fetchData();
        }
    }
}
