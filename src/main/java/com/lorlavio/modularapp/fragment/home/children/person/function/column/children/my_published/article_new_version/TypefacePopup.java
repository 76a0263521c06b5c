/*
 * Bottom popup with four options that are shown as a single choice and a close button. Selecting
 * an option gives it the selected background and dark text, gives the other three the default
 * background and gray text, and reports the option index to OnLiveAudienceListener. The
 * constructor takes the initial index; onCreate binds the views, reports that index at once and
 * highlights it. setAudienceListener must be called before the popup is created, because onCreate
 * and every option click call the listener without a null check. An initial index outside 0 to 3
 * highlights nothing.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.modularapp.R;

/**
 * Option indices are buyingLayout 0, caiHuMoney_layout 1, myFollowLayout 2 and goldenMoney_layout
 * 3, in both onCreate and onClick.
 */
public class TypefacePopup extends BottomPopupView implements View.OnClickListener {
    private TextView guanbi;
    private AppCompatTextView buyingLayout, myFollowLayout, caiHuMoney_layout, goldenMoney_layout;
    private TextView buyingLayouttext, myFollowLayouttext, caiHuMoney_layouttext, goldenMoney_layouttext;
    /**
     * Initial selection index, read only in onCreate; option clicks restyle the views but do not
     * update it.
     */
    private int sizetype;
    /**
     * Receives the index on creation and on every option click; it is not called when the popup is
     * closed.
     */
    private OnLiveAudienceListener audienceListener;

    public TypefacePopup(Context context, int sizetype) {
        super(context);
        this.sizetype = sizetype;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        buyingLayout = findViewById(R.id.buyingLayout);
        buyingLayouttext = findViewById(R.id.buyingLayouttext);
        caiHuMoney_layouttext = findViewById(R.id.caiHuMoney_layouttext);
        myFollowLayouttext = findViewById(R.id.myFollowLayouttext);
        goldenMoney_layouttext = findViewById(R.id.goldenMoney_layouttext);
        buyingLayout.setOnClickListener(this);
        guanbi = findViewById(R.id.guanbi);
        guanbi.setOnClickListener(this);
        caiHuMoney_layout = findViewById(R.id.caiHuMoney_layout);
        caiHuMoney_layout.setOnClickListener(this);
        myFollowLayout = findViewById(R.id.myFollowLayout);
        myFollowLayout.setOnClickListener(this);
        goldenMoney_layout = findViewById(R.id.goldenMoney_layout);
        goldenMoney_layout.setOnClickListener(this);
        // The initial index is reported before any click, so the receiver gets a value as soon as
        // the popup is created, even if the user closes it without choosing.
        audienceListener.onClickLiveManage(sizetype);
        // highlight the option matching the initial size type
        if (sizetype == 0) {
            buyingLayout.setBackgroundResource(R.drawable.btn_slide);
            caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
            goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            buyingLayouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
            caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
        } else if (sizetype == 1) {
            caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide);
            myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
            buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
            goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
            buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
        } else if (sizetype == 2) {
            myFollowLayout.setBackgroundResource(R.drawable.btn_slide);
            caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
            goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
            myFollowLayouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
            caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
            goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
        } else if (sizetype == 3) {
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
     * The id passed is the option index 0 to 3, not a view id.
     */
    public interface OnLiveAudienceListener {
        void onClickLiveManage(int id);
    }

    /**
     * Must be set before the popup is shown, since onCreate calls the listener straight away.
     */
    public void setAudienceListener(OnLiveAudienceListener audienceListener) {
        this.audienceListener = audienceListener;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Selecting the already selected option reports its index again and reapplies the same
        // styling.
        switch (v.getId()) {
            case R.id.guanbi:
                // Closing dismisses the popup without reporting a selection.
                dismiss();
                break;
            case R.id.buyingLayout:
                audienceListener.onClickLiveManage(0);
                buyingLayout.setBackgroundResource(R.drawable.btn_slide);
                caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
                myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
                goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
                buyingLayouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
                caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                break;
            // Unlike the other options, this one restyles the views first and reports index 1
            // afterwards.
            case R.id.caiHuMoney_layout:
                caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide);
                myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
                buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
                goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
                caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
                buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                audienceListener.onClickLiveManage(1);
                break;
            case R.id.myFollowLayout:
                audienceListener.onClickLiveManage(2);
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
                audienceListener.onClickLiveManage(3);
                goldenMoney_layout.setBackgroundResource(R.drawable.btn_slide);
                caiHuMoney_layout.setBackgroundResource(R.drawable.btn_slide_default);
                buyingLayout.setBackgroundResource(R.drawable.btn_slide_default);
                myFollowLayout.setBackgroundResource(R.drawable.btn_slide_default);
                goldenMoney_layouttext.setTextColor(getResources().getColor(R.color.black_272E3E));
                caiHuMoney_layouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                myFollowLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                buyingLayouttext.setTextColor(getResources().getColor(R.color.gray_A8AFBE));
                break;
        }
    }

    /**
     * The layout must contain every id looked up in onCreate, since each found view is used with
     * no null check.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_typeface_popup;
    }

}
