/*
 * Lets the user choose a global text size from four options, 14, 16, 20 and 24, and previews it on
 * two sample nickname views. On open, initView reads the saved size string under the key
 * overalltypeface, applies it to the previews and highlights the matching button. A click calls
 * onClickLiveManage with that button's size, which posts a FONT_SIZE event, resizes the previews
 * and saves the value. The click then restyles the four buttons so the chosen one gets the active
 * drawable and a dark label.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.privacy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 字体大小
 */
public class TypefaceFragment extends JssBaseFragment implements View.OnClickListener {
    /**
     * These labels pair with the four size buttons; the selected button's label turns dark and the
     * rest turn gray.
     */
    private TextView tv_nickname, tv_nicknames,goldenMoney_layouttext,caiHuMoney_layouttext,myFollowLayouttext,buyingLayouttext;
    private TextView guanbi;
    /**
     * Holds the size loaded from preferences. It stays 0 when nothing is stored, so no branch
     * below matches and the layout's default backgrounds and colours remain.
     */
    private int sizetype;
    /**
     * The size buttons map to buyingLayout 14, caiHuMoney_layout 16, myFollowLayout 20 and
     * goldenMoney_layout 24, values that setTextSize(float) reads as sp.
     */
    private AppCompatTextView myFollowLayout, goldenMoney_layout, caiHuMoney_layout, buyingLayout;


    public static TypefaceFragment newInstance() {
        Bundle args = new Bundle();
        TypefaceFragment fragment = new TypefaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_typeface;
    }

    @Override
    protected void initView(View view, final Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("字体大小");
        mToolBar.setNavigationListener(v -> pop());

        // These are the two preview nicknames, and every code path gives both the same size.
        tv_nickname = view. findViewById(R.id.tv_nickname);
        tv_nicknames = view. findViewById(R.id.tv_nicknames);
        buyingLayout = (AppCompatTextView) view.findViewById(R.id.buyingLayout);
        buyingLayouttext= view.findViewById(R.id.buyingLayouttext);
        caiHuMoney_layouttext= view.findViewById(R.id.caiHuMoney_layouttext);
        myFollowLayouttext= view.findViewById(R.id.myFollowLayouttext);
        goldenMoney_layouttext= view.findViewById(R.id.goldenMoney_layouttext);

        buyingLayout.setOnClickListener(this);

        // The stored value is a decimal string such as "20", which parseInt turns back into the
        // size. A stored string that is not an integer makes parseInt throw NumberFormatException.
        if(Preference.getAppString("overalltypeface")!=null){
            sizetype = Integer.parseInt( Preference.getAppString("overalltypeface"));
            tv_nicknames.setTextSize(sizetype);
            tv_nickname.setTextSize(sizetype);
        }
        guanbi=view.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(this);

        caiHuMoney_layout = (AppCompatTextView) view.findViewById(R.id.caiHuMoney_layout);   //16
        caiHuMoney_layout.setOnClickListener(this);
        myFollowLayout = (AppCompatTextView) view.findViewById(R.id.myFollowLayout);        //20
        myFollowLayout.setOnClickListener(this);
        goldenMoney_layout = (AppCompatTextView) view.findViewById(R.id.goldenMoney_layout);    //24
        goldenMoney_layout.setOnClickListener(this);
         // Restores the highlight for the saved size: one button gets btn_slide and a dark label,
         // while the others get btn_slide_default and gray labels. For example, a stored "16"
         // makes caiHuMoney_layout the active button. Sizes other than the four choices highlight
         // nothing.
         if (sizetype == 14) {
            buyingLayout.setBackgroundResource(R.drawable.btn_slide);
            caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
            goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            buyingLayouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
            caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
        } else if (sizetype == 16) {
            caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide);
            myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
            buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
            goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default); 
            caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
            buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
        } else if (sizetype == 20) {
            myFollowLayout.setBackgroundResource(R.drawable.btn_slide);
            caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
            goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default); 
            myFollowLayouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
            caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
        } else if (sizetype == 24) {
            goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide);
            caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
            myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default); 
            goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
            caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
        }
    }

    /**
     * This is the shared apply step for every size choice. The posted event carries only the
     * FONT_SIZE type and no size value. The size is saved as a decimal string under the key that
     * initView parses back; for example, 20 becomes "20".
     */
    private void onClickLiveManage(int size) {
        EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.FONT_SIZE));
        tv_nicknames.setTextSize(size);
        tv_nickname.setTextSize(size);
        JssUserManager.savevideourl("overalltypeface", size+"");
    }
    @Override
    public void onClick(View v) {
        // Each size case applies its size through onClickLiveManage and repeats the same styling
        // initView uses for that size. Changing a size or a style therefore means editing both
        // places in step.
        switch (v.getId()){
            case R.id.buyingLayout:
                // This is the smallest option. Tapping it saves "14", and on the next open
                // initView takes the sizetype == 14 branch to highlight this button again.
                onClickLiveManage(14);
                buyingLayout.setBackgroundResource(R.drawable.btn_slide);
                caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
                myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
                goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
                buyingLayouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
                caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                break;
            // Here the styling runs before onClickLiveManage, but the views end in the same state
            // as in the other cases.
            case R.id.caiHuMoney_layout:
                caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide);
                myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
                buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
                goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default); 
                caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
                buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                onClickLiveManage(16); 
                break;
            // Tapping the size that is already selected still posts the event and saves again,
            // because nothing checks for a repeat.
            case R.id.myFollowLayout:
                onClickLiveManage(20);
                myFollowLayout.setBackgroundResource(R.drawable.btn_slide);
                caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
                buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
                goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default); 
                myFollowLayouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
                caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                break;
            case R.id.goldenMoney_layout:
                onClickLiveManage(24);
                goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide);
                caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
                buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
                myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default); 
                goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
                caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                break;
                // This closes the page without changing or resetting the saved size.
                case R.id.guanbi:
                pop();
                break;
        }
    }
}
