/*
 * Lists the user's saved shipping addresses and lets them pick, add, edit or delete one. Every
 * request goes through a ShoppingService that answers in onResult and onError by method name.
 * "adminiStration" loads the list and "DEL_ADDRESS" deletes one entry. Adding and editing happen
 * in an AddAddressPopup, whose callback calls refresh to reload the list. Picking a row posts a
 * SiteEvs event on the default EventBus and closes the fragment, so the chosen address reaches any
 * subscriber to that event.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.address.AddAddressPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.IntegralAddressBean;
import com.lorlavio.modularapp.im.main.fragment.newVersion.SiteEvs;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddressListFragment extends JssSimpleListFragment<IntegralAddressBean> implements ShoppingResultListener, ColummHomePageListener, BaseQuickAdapter.OnItemChildClickListener {
    private CommonToolBar mToolBar;
    /**
     * onCreate registers this fragment as the service's result listener, so replies arrive in
     * onResult and onError.
     */
    private ShoppingService shoppingService = new ShoppingService();
    /**
     * Holds the add or edit popup currently in use, so a back press can close it.
     */
    private AddAddressPopup addressPopup;

    public static AddressListFragment newInstance() {
        Bundle args = new Bundle();
        AddressListFragment fragment = new AddressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off row dividers and sets delayedTime to zero, both fields of the list base class.
        isAddDividerItemDecoration = false;
        shoppingService.setShoppingResultListener(this);
        delayedTime = 0;
    }

    /**
     * 手机号码屏蔽加*号
     *
     * @param number
     */
    public static String changPhoneNumber(String number) {
        StringBuffer stringBuffer = new StringBuffer();
        // Strings of 11 or more characters keep the first three characters and characters 8 to 11,
        // with the four in between replaced. For example, "12345678901" becomes "123****8901".
        // Shorter strings are returned unchanged.
        if (number.length() > 10) {
            String prefix = number.substring(0, 3);
            String surfix = number.substring(7, 11);
            String replace = number.substring(3, 7).replace(number.substring(3, 7), "****");
            stringBuffer.append(prefix).append(replace).append(surfix);
            return stringBuffer.toString();
        }
        return number;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout.setBackgroundResource(R.color.white);
        // The shared toolbar header is inflated straight into the base-class container mHeader, so
        // mHeader.findViewById can reach the toolbar.
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader, true);
        mToolBar = (CommonToolBar) mHeader.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("地址管理");
        mToolBar.setRightTitle("新建地址");

        //返回
        mToolBar.setNavigationListener(v -> {
            pop();
        });

        mToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressPopup != null) {
                    addressPopup = null;
                }
                // The limit of five is checked against the rows currently loaded in the adapter.
                if (Count() >= 5) {
                    ToastHelper.showToast(getContext(), "您最多可保存5个收货地址");
                    return;
                }

                addressPopup = new AddAddressPopup(_mActivity);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .moveUpToKeyboard(false)
                        .asCustom(addressPopup)
                        .show();

                // The listener reloads the list when the popup reports an added address.
                addressPopup.setAddListener(new AddAddressPopup.OnAddActionListener() {
                    @Override
                    public void onAddAddress() {
                        refresh();
                    }
                });
            }
        });
        // Sends taps on the delete and edit icons, registered in convertItem, to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder viewHolder, IntegralAddressBean item) {
        // The address parts are joined with no separators, and the phone number is masked through
        // changPhoneNumber.
        viewHolder
                .setText(R.id.comment_count, item.getName())
                .setText(R.id.title, item.getProvince() + item.getCity() + item.getArea() + item.getAddr())
                .setText(R.id.phone, changPhoneNumber(item.getMobile()));

        //是否是默认的地址
        if (item.getIsDefault() == 1) {
            // The default badge shows only when isDefault is 1.
            viewHolder.setVisible(R.id.moren, true);
        } else {
            viewHolder.setVisible(R.id.moren, false);
        }
        viewHolder.addOnClickListener(R.id.iv_address_del);
        viewHolder.addOnClickListener(R.id.iv_address_update);
    }

    @Override
    public Type getListType() {
        // Builds the type CommonBean<List<IntegralAddressBean>> at runtime for parsing the list
        // response.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(IntegralAddressBean.class).endSubType().build();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_address_item_layout;
    }

    @Override
    protected void netRequest() {
        UserInfo userToken = JssUserManager.getUserToken();
        Map<String, String> hashMap = new HashMap<>();
        // Only userId is sent, and the reply comes back in onResult under "adminiStration".
        hashMap.put("userId", userToken.getUserId());
        shoppingService.adminiStration(hashMap);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        IntegralAddressBean item = mAdapter.getItem(position);
        //姓名
        String name = item.getName();
        //地址
        String address = item.getProvince() + item.getCity() + item.getArea() + item.getAddr();
        //电话
        String phone = item.getMobile();
        boolean shops = item.getIsDefault() == 1;
        // The event carries the unmasked phone, the joined address, the address id and whether it
        // is the default. pop() then returns to the screen that opened this list.
        EventBus.getDefault().post(new SiteEvs(name, phone, address, item.getAddressId(),shops));
        pop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Starts the spinner only if it is not already running, then runs the same reload as a
        // pull-down refresh.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }


    @Override
    public void onResult(String methodName, int code, String result) {
        if (methodName.equals("adminiStration")) {
            parseDate(result);
        } else if (methodName.equals("DEL_ADDRESS")) {
            // Removes the row whose delete icon was tapped, using selectPosition stored in
            // onItemChildClick. notifyDataSetChanged then redraws the whole list.
            mAdapter.getData().remove(selectPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String methodName, int code, String result) {

        if (methodName.equals("adminiStration")) {
            // A load failure goes to the base class's onFailed. A delete failure only shows the
            // server's message and leaves the row in place.
            onFailed();
        } else if (methodName.equals("DEL_ADDRESS")) {
            ToastHelper.showToast(_mActivity, result);
        }


    }

    /**
     * 点击手机上的返回键就关闭popup
     */
    private void dismissPopup() {
        if (addressPopup != null && addressPopup.isShow()) {
            addressPopup.dismiss();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The popup is closed first, and the back press still goes on to the base handling.
        dismissPopup();
        return super.onBackPressedSupport();
    }

    /**
     * Adapter position of the last row whose delete or edit icon was tapped. onResult reads it
     * when a delete succeeds.
     */
    private int selectPosition;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectPosition = position;
        switch (view.getId()) {
            case R.id.iv_address_del:
                // Deleting asks for confirmation first. Only confirming sends DEL_ADDRESS with the
                // user id and that row's address id, and cancelling calls this fragment's dismiss.
                new XPopup.Builder(_mActivity).asConfirm("", "你要删除这个地址么?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("userId", JssUserManager.getUserToken().getUserId());
                        hashMap.put("addressId", mAdapter.getData().get(position).getAddressId());
                        shoppingService.DEL_ADDRESS(hashMap);
                    }
                }, this::dismiss)
                        .show();
                break;
            case R.id.iv_address_update:

                if (addressPopup != null) {
                    addressPopup = null;
                }
                // The edit popup is built from the tapped row's bean, and the list reloads when
                // the popup reports an update.
                addressPopup = new AddAddressPopup(_mActivity, mAdapter.getItem(position));
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .moveUpToKeyboard(false)
                        .asCustom(addressPopup)
                        .show();

                addressPopup.setActionListener(new AddAddressPopup.OnAddressActionListener() {
                    @Override
                    public void onUpdateAddress() {
                        refresh();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The number of saved addresses shown in the list.
     */
    private int Count() {
        return mAdapter.getData().size();
    }
}
