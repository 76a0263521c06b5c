/*
 * The points home screen shows the user's point balance, links to the history, record, sign-in and
 * goods-tab screens, and embeds the goods tab in list_panel. initView wires the clicks and calls
 * onUpFetch. That sends ALL_SCORE, and onResult writes the balance to the text view and saves it
 * under "getScore". An INTEGRAL_CHANGE message on EventBus makes onGetMessage show the "getScore"
 * value read from Preference. The EventBus registration lasts from onCreate until onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.view.IntegralButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NewIntegralHomeFragment
        extends JssBaseFragment

        implements IntegralResultListener,CommonResultListener{

    private IntegralService integralService = new IntegralService();
    /**
     * This balance view is written both by onResult and by onGetMessage.
     */
    private TextView Integralbalance;
    public IntegralButton abEvent;
    public static NewIntegralHomeFragment newInstance() {
        Bundle args = new Bundle();

        NewIntegralHomeFragment fragment = new NewIntegralHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected Object setLayout() {
        return R.layout.fragment_findnew_integral_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        integralService.setIntegralResultListener(this);
        // Paired with the unregister in onDestroy. onGetMessage writes to Integralbalance, which
        // initView assigns.
        EventBus.getDefault().register(this);

    }

    /**
     * Requests the user's total score; the answer arrives in onResult under "ALL_SCORE".
     */
    public void onUpFetch() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        integralService.ALL_SCORE(params);
    }
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        Toolbar mToolbar=rootView.findViewById(R.id.mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        TextView totalmbusoneys=rootView.findViewById(R.id.totalmbusoneys);
        TextView more=rootView.findViewById(R.id.tv_title_more);
        Integralbalance=rootView.findViewById(R.id.zhe);
        TextView totalmoneys=rootView.findViewById(R.id.totalmoneys);
        TextView paypaying_again=rootView.findViewById(R.id.paying_again);
        paypaying_again.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG );   //下划线

        // An exception from the lookup or from the listener setup is printed, and the rest of
        // initView still runs.
        try {
            abEvent = rootView.findViewById(R.id.ab_event_service);
         abEvent.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Each click handler here ignores a click that isFastDoubleClick reports as
                 // coming within 1000 ms of the previous one.
                 if (!Utils.isFastDoubleClick(1000L)) {
                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setData(Uri.parse("http://h5.shop.example/?recid=5277"));
                     startActivity(intent);
                 }
             }
         });
        }catch (Exception e){
            e.printStackTrace();
        }



        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick(1000L)) {
                    start(NewcommGoodsTabFragment.newInstance());
                }
            }
        });
        totalmbusoneys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick(1000L)) {
                    start(IntegralSubsidiaryFragment.newInstance());
                }
            }
        });

        totalmoneys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isFastDoubleClick(1000L)){
                    start(IntegralForrecordFragment.newInstance());
                }
            }
        });

        paypaying_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isFastDoubleClick(1000L)){
                    start(IntegralSignFragment.newInstance());
                }
            }
        });

        onUpFetch();

        // The goods tab is embedded as a child in list_panel, while the "more" link starts another
        // instance of the same fragment as its own screen.
        loadRootFragment(R.id.list_panel, NewcommGoodsTabFragment.newInstance());
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // A null message is ignored, and only INTEGRAL_CHANGE updates the balance.
        if (messageWrap == null) {
            return;
        }
        if (messageWrap.message == CallbackType.INTEGRAL_CHANGE) {
            String media= Preference.getAppString("getScore");
            Integralbalance.setText(""+media);
        }
    }



    @Override
    public void onResult(String action, int responseCode, String result) {

        if ("ALL_SCORE".equals(action)) {
            try {

            JSONObject object = new JSONObject(result);
            // optInt gives 0 when "content" is missing or not numeric, so the balance then shows
            // "0". A body that is not JSON throws, is printed, and leaves the view as it was.
            int content = object.optInt("content");
           Integralbalance.setText(""+content);
                JssUserManager.savevideourl("getScore",""+content);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Errors are ignored, and the balance keeps its previous text.
     */
    @Override
    public void onError(String action, int responseCode, String result) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }
}
