/*
 * A bottom popup that walks the user through a four-level address pick (province, city, district,
 * street) from locally parsed region data, with a four-column grid of hot cities loaded from a raw
 * JSON resource as a shortcut. One shared ListView shows every level; `tabIndex` records which
 * level is on screen, and the per-level adapters are swapped into it. A pick at one level builds
 * the next level's adapter, then posts a Message whose `what` (1, 2 or 3) tells `mHandler` which
 * list to store, show and style. A street pick, or a district with no streets, goes to `callback`,
 * which rebuilds the chosen beans from the adapters' selected positions, reports them to the
 * listener and dismisses.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.Interface.OnCityItemClickListener;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.CityBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.DistrictBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.DistrictforBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.ProvinceBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.citywheel.CityParseHelper;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Region data is parsed in the constructor through `initCity`, while the views are only wired in
 * `onCreate`, so `setConfig` and `setOnCityItemClickListener` must be called before the popup is
 * shown.
 */
public class AddressPopup extends BottomPopupView {

    //地址选择的tab索引：省份为0，城市为1，地区为2，街道为3
    private int tabIndex = 0;
    private Context context;
    private ListView mCityListView;
    private TextView mProTv, mCityTv, mAreaTv,mfor_tv;
    /**
     * Tabs of levels already passed are drawn in `colorSelected`; the tab of the level being
     * picked is drawn in `colorAlert`.
     */
    private String colorSelected = "#272E3E";
    private String colorAlert = "#DDB888";
    private ImageView mCloseImg;
    /**
     * Stays null until `setConfig` is called; `onCreate` builds a default if it is still null.
     */
    private JDCityConfig cityConfig = null;

    private CityParseHelper parseHelper;
    /**
     * These four lists hold the data last posted for each level. `callback` indexes them with the
     * adapters' selected positions, and `updateTabVisible` hides the tab of any level whose list
     * is null or empty.
     */
    private List<ProvinceBean> provinceList = null;
    private List<CityBean> cityList = null;
    private List<DistrictBean> areaList = null;
    private List<DistrictforBean> forList = null;


    /**
     * Each adapter stays null until its parent level is picked, and is rebuilt on every such pick,
     * so an old selection position is never carried into a new list.
     */
    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private AreaAdapter mAreaAdapter;
    private ForAdapter mfordapter;
    private OnCityItemClickListener mBaseListener;

    public AddressPopup(Context context) {
        super(context);
        this.context = context;
        // Parses the region data now, so it is ready by the time `onCreate` checks it.
        initCity(context);
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.mBaseListener = listener;
    }

    public void setConfig(JDCityConfig config) {
        cityConfig = config;
    }

    private RecyclerView rvHotCity;
    private JssBaseQuickAdapter<CityBean> mAdapter;
    private View layoutHot;
    @Override
    protected void onCreate() {
        super.onCreate();

        rvHotCity = findViewById(R.id.rv_hot_city);
        layoutHot = findViewById(R.id.layout_hot);
        initHotCity();

        mCityListView = (ListView) findViewById(R.id.city_listview);
        mProTv = (TextView) findViewById(R.id.province_tv);
        mCityTv = (TextView) findViewById(R.id.city_tv);
        mAreaTv = (TextView) findViewById(R.id.area_tv);
        mfor_tv = (TextView) findViewById(R.id.for_tv);
        mCloseImg = (ImageView) findViewById(R.id.close_img);

        {
            if (cityConfig == null) {
                cityConfig = new JDCityConfig.Builder().setJDCityShowType(JDCityConfig.ShowType.PRO_CITY_DIS).build();
            }
            tabIndex = 0;
        }

        if (parseHelper == null) {
            parseHelper = new CityParseHelper();
        }
        // When no provinces were parsed, the method shows a toast and returns before any listener
        // is attached, so the list stays empty and the tabs do nothing.
        if (parseHelper.getProvinceBeanArrayList().isEmpty()) {
            ToastHelper.showToast(context, "请调用init方法进行初始化相关操作");
            return;
        }

        // Closing hides the popup and reports `onCancel`, not `onSelected`.
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePop();
                if (mBaseListener != null) {
                    mBaseListener.onCancel();
                }
            }
        });
        // Each tab click points the shared list back at that level's adapter (if one exists yet)
        // and scrolls to its selected row. `updateTabVisible` then uses GONE for levels with no
        // data, while `updateTabsStyle` uses INVISIBLE.
        mProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 0;
                if (mProvinceAdapter != null) {
                    mCityListView.setAdapter(mProvinceAdapter);
                    if (mProvinceAdapter.getSelectedPosition() != -1) {
                        mCityListView.setSelection(mProvinceAdapter.getSelectedPosition());
                    }
                }
                updateTabVisible();
            }
        });
        mCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 1;
                if (mCityAdapter != null) {
                    mCityListView.setAdapter(mCityAdapter);
                    if (mCityAdapter.getSelectedPosition() != -1) {
                        mCityListView.setSelection(mCityAdapter.getSelectedPosition());
                    }
                }
                updateTabVisible();
            }
        });
        mAreaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 2;
                if (mAreaAdapter != null) {
                    mCityListView.setAdapter(mAreaAdapter);
                    if (mAreaAdapter.getSelectedPosition() != -1) {
                        mCityListView.setSelection(mAreaAdapter.getSelectedPosition());
                    }
                }
                updateTabVisible();
            }
        });
        mfor_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 3;
                if (mfordapter != null) {
                    mCityListView.setAdapter(mfordapter); //为mcitylistview添加一个适配器和数据源
                    if (mfordapter.getSelectedPosition() != -1) {
                        mCityListView.setSelection(mfordapter.getSelectedPosition());//选中对应位置
                    }
                }
                updateTabVisible();
            }
        });
        // Row clicks are routed by `tabIndex` in `selectedList`, so `tabIndex` must always match
        // the adapter currently set on the list.
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedList(position);
            }
        });
        // -1 is styled the same as 0: only the province tab shows, in the alert color.
        updateTabsStyle(-1);

        setProvinceListData();
    }

    private void initHotCity() {

        // A vertical grid with four cells per row.
        rvHotCity.setLayoutManager(new GridLayoutManager(context,4, RecyclerView.VERTICAL, false));
        rvHotCity.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<CityBean>(R.layout.item_hot_city_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, CityBean bean) {
                super.convert(helper, bean);
                helper.setText(R.id.sb_city_name, bean.getName());
               // Registering the child click on the name view is what makes `onItemChildClick`
               // fire for that cell.
               helper.addOnClickListener(R.id.sb_city_name);

            }

        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the hot city's province by id, selects it and posts what=1, then looks
                // up the city within it and posts what=2. The handler processes the two messages
                // in order and so ends on the district level. Example: a province at index 5 and a
                // city at index 2 give province selection 5, city selection 2, and the district
                // list on screen with `tabIndex` 2 (when that list is non-empty).
                CityBean cityBean = mAdapter.getData().get(position);

                for (int i = 0; i < provinceList.size(); i++) {
                    if (provinceList.get(i).getId().equals(cityBean.getProvinceId())) {
                       mProTv.setText(provinceList.get(i).getName()); //设置所选地址的头部
                        mProvinceAdapter.updateSelectedPosition(i);
                        mProvinceAdapter.notifyDataSetChanged();
                        mCityAdapter = new CityAdapter(context, provinceList.get(i).getCityList());
                        mHandler.sendMessage(Message.obtain(mHandler, 1, provinceList.get(i).getCityList()));
                        mCityTv.setText(cityBean.getName()); //给城市tab设置所选值
                        mAreaTv.setText("请选择"); //恢复成初始状态
                        for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
                            if (provinceList.get(i).getCityList().get(j).getId().equals(cityBean.getId())) {
                                mCityAdapter.updateSelectedPosition(j);
                                mCityAdapter.notifyDataSetChanged();
                                mAreaAdapter = new AreaAdapter(context, provinceList.get(i).getCityList().get(j).getCityList());
                                mHandler.sendMessage(Message.obtain(mHandler, 2, provinceList.get(i).getCityList().get(j).getCityList()));
                            }
                        }
                    }
                }

                // Once a hot city is picked, the grid block is hidden.
                layoutHot.setVisibility(View.GONE);
            }
        });

        mAdapter.bindToRecyclerView(rvHotCity);
        rvHotCity.setAdapter(mAdapter);
        setHitCityData();
    }

    private void setHitCityData() {
        //获取到json
        CommonBean content = JsonHelper.parseJSON(CommonUtil.getJsonFromRaw(context, R.raw.china_hot_city_data), null);
        // Gson needs a full generic Type because of erasure, so `TypeBuilder` builds the
        // parameterised `List<CityBean>` type.
        Type type =   TypeBuilder.newInstance(List.class).beginSubType(CityBean.class).endSubType().build();
        // A null parse result leaves the grid with no data.
        if (content == null) {
            return;
        }
        List<CityBean> list = GsonUtils.fromJson(content.getContent(), type);
        mAdapter.setNewData(list);

    }

    /**
     * Each case reads the clicked bean from the current level's adapter, shows its name on that
     * level's tab, resets the next tab to the placeholder text, stores the selection and posts the
     * child list. Example: tapping row 2 of the province list selects position 2, builds a
     * CityAdapter over that province's cities and posts what=1; the handler then moves to
     * `tabIndex` 1.
     */
    private void selectedList(int position) {
        switch (tabIndex) {
            case 0:
                ProvinceBean provinceBean = mProvinceAdapter.getItem(position);
                if (provinceBean != null) {
                    mProTv.setText(provinceBean.getName() + "");
                    mCityTv.setText("请选择");
                    mProvinceAdapter.updateSelectedPosition(position);
                    mProvinceAdapter.notifyDataSetChanged();
                    mCityAdapter = new CityAdapter(context, provinceBean.getCityList());
                    mHandler.sendMessage(Message.obtain(mHandler, 1, provinceBean.getCityList()));
                }
                break;
            case 1:
                CityBean cityBean = mCityAdapter.getItem(position);
                if (cityBean != null) {
                    mCityTv.setText(cityBean.getName() + "");
                    mAreaTv.setText("请选择");
                    mCityAdapter.updateSelectedPosition(position);
                    mCityAdapter.notifyDataSetChanged();
                    mAreaAdapter = new AreaAdapter(context, cityBean.getCityList());
                    mHandler.sendMessage(Message.obtain(mHandler, 2, cityBean.getCityList()));
                }
                break;
            case 2:
                DistrictBean areaBean = mAreaAdapter.getItem(position);
                if (areaBean != null) {
                    mAreaTv.setText(areaBean.getName() + "");
                    mfor_tv.setText("请选择");
                    mAreaAdapter.updateSelectedPosition(position);
                    mAreaAdapter.notifyDataSetChanged();
                    // A district with a missing or empty street list ends the selection at three
                    // levels and reports an empty street bean.
                    if (areaBean.getCityList() == null || areaBean.getCityList().isEmpty()) {
                        // The empty street bean is passed on as-is, so the listener gets an object
                        // with no fields set rather than null.
                        callback(new DistrictforBean());
                    } else {
                        mfordapter = new ForAdapter(context, areaBean.getCityList());
                        mHandler.sendMessage(Message.obtain(mHandler, 3, areaBean.getCityList()));
                    }
                }
                break;
            case 3:
                // A street pick is the last level, so it goes straight to `callback`.
                DistrictforBean forbean = mfordapter.getItem(position);
                if (forbean != null) {
                    callback(forbean);
                }
                break;

        }
    }

    private void setProvinceListData() {
        // Reads the list from `parseHelper` as `initCity` left it. A null or empty result leaves
        // `mProvinceAdapter` null.
        provinceList = parseHelper.getProvinceBeanArrayList();
        if (provinceList == null || provinceList.isEmpty()) {
            ToastHelper.showToast(context, "解析本地城市数据失败！");
        } else {
            mProvinceAdapter = new ProvinceAdapter(context, provinceList);
            mCityListView.setAdapter(mProvinceAdapter);
        }
    }

    /**
     * Public and callable again to re-point at another Context. It always replaces `parseHelper`
     * and runs `initData` only when the new helper reports no provinces.
     */
    public void initCity(Context context) {
        this.context = context;
        parseHelper = new CityParseHelper();
        if (parseHelper.getProvinceBeanArrayList().isEmpty()) {
            parseHelper.initData(context);
        }
    }

    /**
     * 隐藏当前pop
     */
    public void hidePop() {
        // Dismisses only while showing, so a repeat call is a no-op.
        if (isShow()) {
          dismiss();

        }
    }

    /**
     * Built with only a Callback, so the Handler uses the Looper of the thread that constructs the
     * popup. Posted messages run after the current click handler returns, one at a time, in order.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                case 0://省份
                    provinceList = (List<ProvinceBean>) msg.obj;
                    mProvinceAdapter.notifyDataSetChanged();
                    mCityListView.setAdapter(mProvinceAdapter);
                    break;
                case 1://城市
                    // Storing a new city list clears the district and street lists, so `callback`
                    // and `updateTabVisible` never see data from a previous city.
                    cityList = (List<CityBean>) msg.obj;
                    areaList = null;
                    forList = null;
                    mCityAdapter.notifyDataSetChanged();
                    // If the new list is null or empty, the view and `tabIndex` stay on the
                    // current level, and `updateTabsStyle` below just re-applies that level's
                    // style.
                    if (cityList != null && !cityList.isEmpty()) {
                        mCityListView.setAdapter(mCityAdapter);
                        tabIndex = 1;
                    }
                    break;
                case 2://地区
                    areaList = (List<DistrictBean>) msg.obj;
                    forList = null;
                    mAreaAdapter.notifyDataSetChanged();
                    if (areaList != null && !areaList.isEmpty()) {
                        mCityListView.setAdapter(mAreaAdapter);
                        tabIndex = 2;
                    }
                    break;
                case 3://街道
                    forList = (List<DistrictforBean>) msg.obj;
                    mfordapter.notifyDataSetChanged();
                    if (forList != null && !forList.isEmpty()) {
                        mCityListView.setAdapter(mfordapter);
                        tabIndex = 3;
                    }
                    break;
            }
            updateTabsStyle(tabIndex);
            // Returning true marks the message as handled by this callback.
            return true;
        }
    });

    /**
     * 更新tab的可见性
     */
    private void updateTabVisible() {
        if ((provinceList == null || provinceList.isEmpty())) {
            mProTv.setVisibility(View.GONE);
        } else {
            mProTv.setVisibility(View.VISIBLE);
        }
        if (cityList == null || cityList.isEmpty()) {
            mCityTv.setVisibility(View.GONE);
        } else {
            mCityTv.setVisibility(View.VISIBLE);
        }
        if (areaList == null || areaList.isEmpty()) {
            mAreaTv.setVisibility(View.GONE);
        } else {
            mAreaTv.setVisibility(View.VISIBLE);
        }

        if (forList == null || forList.isEmpty()) {
            mfor_tv.setVisibility(View.GONE);
        } else {
            mfor_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds each chosen level from its list and the adapter's selected position. A level whose
     * list is null or empty, or that has no selection, is reported as null. Example: province
     * position 1, city position 0, and district position 4 with no streets give
     * `onSelected(provinceList[1], cityList[0], areaList[4], empty street bean)`.
     */
    private void callback(DistrictforBean forbean) {
        ProvinceBean provinceBean = null;
        CityBean cityBean = null;
        DistrictBean districtBean = null;

        if (provinceList != null && !provinceList.isEmpty() && mProvinceAdapter != null && mProvinceAdapter.getSelectedPosition() != -1) {
            provinceBean = provinceList.get(mProvinceAdapter.getSelectedPosition());
        }
        if (cityList != null && !cityList.isEmpty() && mCityAdapter != null && mCityAdapter.getSelectedPosition() != -1) {
            cityBean = cityList.get(mCityAdapter.getSelectedPosition());
        }
        if (areaList != null && !areaList.isEmpty() && mAreaAdapter != null && mAreaAdapter.getSelectedPosition() != -1) {
            districtBean = areaList.get(mAreaAdapter.getSelectedPosition());
        }

        // Called without a null check, so a listener must be set before any pick reaches this
        // point.
        mBaseListener.onSelected(provinceBean, cityBean, districtBean, forbean);
        hidePop();
    }

    //更新tab样式
    private void updateTabsStyle(int tabIndex) {
        switch (tabIndex) {
            case -1://show
            case 0://show
            {
                mProTv.setTextColor(Color.parseColor(colorAlert));

                mProTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.INVISIBLE);
                mAreaTv.setVisibility(View.INVISIBLE);
                mfor_tv.setVisibility(View.INVISIBLE);

            }
            break;
            case 1://select
            {
                mProTv.setTextColor(Color.parseColor(colorSelected));
                mCityTv.setTextColor(Color.parseColor(colorAlert));

                mProTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.VISIBLE);
                mAreaTv.setVisibility(View.INVISIBLE);
                mfor_tv.setVisibility(View.INVISIBLE);
            }
            break;
            case 2://select
            {
                mProTv.setTextColor(Color.parseColor(colorSelected));
                mCityTv.setTextColor(Color.parseColor(colorSelected));
                mAreaTv.setTextColor(Color.parseColor(colorAlert));

                mProTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.VISIBLE);
                mAreaTv.setVisibility(View.VISIBLE);
                mfor_tv.setVisibility(View.INVISIBLE);
            }
            break;
            case 3://select
            {
                mProTv.setTextColor(Color.parseColor(colorSelected));
                mCityTv.setTextColor(Color.parseColor(colorSelected));
                mAreaTv.setTextColor(Color.parseColor(colorSelected));
                mfor_tv.setTextColor(Color.parseColor(colorAlert));

                mProTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.VISIBLE);
                mAreaTv.setVisibility(View.VISIBLE);
                mfor_tv.setVisibility(View.VISIBLE);
            }
            break;

        }
    }

    private void updateIndicator(){

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_jdcitypicker;
    }

}
