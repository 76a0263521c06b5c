/*
 * A bottom popup for adding a delivery address or editing an existing one; it runs in edit mode
 * when built with an existing address and in add mode otherwise. onCreate binds the fields, fills
 * them in edit mode and asks the service for a fresh address id. Tapping the region text opens a
 * nested region picker whose callback stores the chosen region codes and shows their names. Save
 * checks the inputs and sends them to the add or update call, and onResult and onError handle the
 * replies until onDismiss detaches the popup.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.Interface.OnCityItemClickListener;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.CityBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.DistrictBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.DistrictforBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.IntegralAddressBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.ProvinceBean;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description：新增收货地址pop
 */
public class AddAddressPopup extends BottomPopupView implements ShoppingResultListener, View.OnClickListener {

    /**
     * Each popup has its own service instance and registers itself as the result listener in
     * onCreate, so only this popup receives its replies.
     */
    private ShoppingService mApi = new ShoppingService();//接口服务
    /**
     * Null means add mode and non-null means edit mode; onCreate and the save branch both check
     * this.
     */
    private IntegralAddressBean addressBean;//编辑的地址
    private EditText mEtAddressName; //收件人姓名
    private EditText mEtAddressPhone; //收件人电话
    private TextView mTvAddress; //收件人区域地址
    private SuperTextView mStvAddressDefault; //是否默认地址
    private EditText mEtAddressSite; //详细地址
    /**
     * The server-issued id for a new address, set in onResult from the newaddressid reply. Save in
     * add mode is blocked while it is empty.
     */
    private String addressId;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Stays null until a street-level choice is loaded or picked; save sends streetCode only when
     * it is non-null.
     */
    private String forName;
    /**
     * Notified after a successful update.
     */
    private OnAddressActionListener actionListener;
    /**
     * Notified after a successful add.
     */
    private OnAddActionListener addListener;

    /**
     * Add mode: no address is preloaded.
     */
    public AddAddressPopup(Context context) {
        super(context);
    }

    /**
     * Edit mode: the given address fills the form and supplies the id sent with the update.
     */
    public AddAddressPopup(Context context, IntegralAddressBean addressBean) {
        super(context);
        this.addressBean = addressBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_add_address_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mApi.setShoppingResultListener(this);

        mTvAddress = findViewById(R.id.tv_address);
        mEtAddressName = findViewById(R.id.et_address_name);
        mEtAddressPhone = findViewById(R.id.et_address_phone);
        mEtAddressSite = findViewById(R.id.et_address_site);
        mStvAddressDefault = findViewById(R.id.stv_address_default);
        findViewById(R.id.sb_address_cancel).setOnClickListener(this);
        findViewById(R.id.sb_address_save).setOnClickListener(this);
        mTvAddress.setOnClickListener(this);

        if (addressBean != null) {
            mEtAddressName.setText(addressBean.getName());
            // Places the cursor after the preloaded name.
            mEtAddressName.setSelection(addressBean.getName().length());
            mEtAddressPhone.setText(addressBean.getMobile());
            mEtAddressSite.setText(addressBean.getAddr());

            // The region text gets the dark color only once it holds a real region, in edit mode
            // here or after a picker selection.
            mTvAddress.setTextColor(getResources().getColor(R.color.black_272E3E));
            String s=addressBean.getProvince()+" "+addressBean.getCity()+" "+addressBean.getArea();
            mTvAddress.setText(s);
            boolean isdefault = false;
            // The server flag is an int: 1 turns the default switch on, and any other value leaves
            // it off.
            if (addressBean.getIsDefault() == 1)
                isdefault = true;
            mStvAddressDefault.setSwitchIsChecked(isdefault);
            // These "Name" fields hold region codes, not names. They are sent as
            // provinceCode/cityCode/areaCode/streetCode, while the shown text is built from names.
            provinceName = addressBean.getProvinceCode();
            cityName = addressBean.getCityCode();
            districtName = addressBean.getAreaCode();
            forName = addressBean.getStreetCode();

        }
        // Requested on every create, even in edit mode, but the returned id is only used when
        // adding. Saving in add mode waits until this id has arrived.
        mApi.newaddressid(JssUserManager.getUserToken().getUserId());
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sb_address_cancel:
                dismiss();
                break;
            case R.id.sb_address_save:
                // Ignores a second save tap within 1000 ms, so one tap does not send two requests.
                if (Utils.isFastDoubleClick(1000)) return;

                // The checks run in form order and stop at the first empty field with its own
                // toast. The region is checked by its shown text, not by the stored codes.
                if (CommonUtil.isEmpty(CommonUtil.getText(mEtAddressName))) {
                    ToastHelper.showToast(getContext(), "请填写收件人姓名~");
                    return;
                }
                if (CommonUtil.isEmpty(CommonUtil.getText(mEtAddressPhone))) {
                    ToastHelper.showToast(getContext(), "请填写收件人手机号~");
                    return;
                }
                if (CommonUtil.isEmpty(CommonUtil.getText(mTvAddress))) {
                    ToastHelper.showToast(getContext(), "请选择收件人所在地~");
                    return;
                }
                if (CommonUtil.isEmpty(CommonUtil.getText(mEtAddressSite))) {
                    ToastHelper.showToast(getContext(), "请填写收件人详细地址~");
                    return;
                }
                // In add mode with no id yet, the id request is sent again and the user is asked
                // to retry. The next tap can pass once onResult has stored the id.
                if (addressBean == null && CommonUtil.isEmpty(addressId)) {
                    mApi.newaddressid(JssUserManager.getUserToken().getUserId());
                    ToastHelper.showToast(getContext(), "请稍后重试~");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("userId", JssUserManager.getUserToken().getUserId());
                params.put("provinceCode", provinceName);
                params.put("cityCode", cityName);
                params.put("areaCode", districtName);
                // A district without streets leaves no street code, and none is sent.
                if (forName != null) params.put("streetCode", forName);
                params.put("name", CommonUtil.getText(mEtAddressName));
                params.put("mobile", CommonUtil.getText(mEtAddressPhone));
                params.put("addr", CommonUtil.getText(mEtAddressSite));
                // The switch state is sent as "1" or "0".
                params.put("isDefault", mStvAddressDefault.getSwitchIsChecked() ? "1" : "0");

                // Add sends the id fetched in onCreate. Update reuses the id of the address being
                // edited.
                if (addressBean == null) {
                    params.put("addressId", addressId);
                    mApi.ADD_ADDRESS(params);
                } else {
                    params.put("addressId", addressBean.getAddressId());
                    mApi.UPDATE_ADDRESS(params);
                }


                break;
            case R.id.tv_address:
                // A new picker is built on each tap. Its listener is attached after show(), which
                // works because the callback fires only when the user makes a selection.
                AddressPopup popup = new AddressPopup(getContext());
                XPopup.Builder builder = new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .moveUpToKeyboard(false);
                builder.asCustom(popup).show();
                popup.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district, DistrictforBean districtfor) {
                        super.onSelected(province, city, district, districtfor);
                        StringBuilder str = new StringBuilder();
                        // The text and codes fill only down to the deepest non-null level. For
                        // example, a province and a city with a null district give the text
                        // "province city " and update only provinceName and cityName; the other
                        // codes keep their earlier values.
                        if (province != null) {
                            provinceName = province.getId();
                            str.append(province.getName()).append(" ");
                            if (city != null) {
                                cityName = city.getId();
                                str.append(city.getName()).append(" ");
                                if (district != null) {
                                    districtName = district.getId();
                                    str.append(district.getName());
                                    if (districtfor != null) {
                                        forName = districtfor.getId();
                                        // The street name is added straight after the district
                                        // name, with no space between them.
                                        str.append(districtfor.getName());
                                    }
                                }
                            }
                        }
                        mTvAddress.setTextColor(getResources().getColor(R.color.black_272E3E));
                        mTvAddress.setText(str.toString());
                    }
                });
                break;
        }
    }

    @Override
    public void onResult(String apiName, int code, String result) {
        // The reply is read as JSON and its "content" field becomes the new id. If parsing fails,
        // addressId keeps its old value, so save in add mode keeps asking the user to retry.
        if (apiName.equals("newaddressid")){
            try {
                JSONObject jsonObject = new JSONObject(result);
                addressId = jsonObject.optString("content");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // A successful add closes the popup without a toast. A successful update shows a toast
        // first. Both call their listener before dismiss(), and neither call checks the listener
        // for null, so the host must set it before saving.
        if (apiName.equals("ADD_ADDRESS")) {
            addListener.onAddAddress();
            dismiss();
        } else if (apiName.equals("UPDATE_ADDRESS")) {
            ToastHelper.showToast(getContext(), "修改成功~");
            actionListener.onUpdateAddress();
            dismiss();
        }
    }

    @Override
    public void onError(String apiName, int error, String errorMsg) {
        // Only save failures show the server message. A failed newaddressid request is silent, and
        // the next save attempt requests the id again.
        if (apiName.equals("ADD_ADDRESS") ||
                apiName.equals("UPDATE_ADDRESS")) {
            ToastHelper.showToast(getContext(), errorMsg);

        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Detaching the listener keeps late replies from reaching a popup that is already closed.
        mApi.setShoppingResultListener(null);
    }

    /**
     * Set by the host for edit mode and called from onResult after an update.
     */
    public interface OnAddressActionListener {
        void onUpdateAddress();
    }

    /**
     * Set by the host for add mode and called from onResult after an add.
     */
    public interface OnAddActionListener {
        void onAddAddress();
    }

    public void setActionListener(OnAddressActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setAddListener(OnAddActionListener addListener) {
        this.addListener = addListener;
    }
}
