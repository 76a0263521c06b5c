/*
 * A bottom popup that hosts LiveGoodsFragment and remembers the selection count and ids that it
 * reports. Its add button opens a fresh LiveGoodsTabPopup seeded with those values. When that
 * popup adds goods, the hosted list reloads and the tab popup closes.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.popup;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.goods.LiveGoodsFragment;

import java.util.List;

public class LiveGoodsPopup extends BottomPopupView {
    private Context mContext;
    private FragmentActivity mFragmentContext;
    private int selectGoodsCount;
    private List<String> goodsIds;
    private LiveGoodsTabPopup tabPopup;

    public LiveGoodsPopup(Context context) {
        super(context);
        mContext = context;
        // The cast requires the context to be a FragmentActivity. Any other context throws
        // ClassCastException.
        mFragmentContext = (FragmentActivity) context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FragmentManager fragmentManager = mFragmentContext.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LiveGoodsFragment tableFragment = LiveGoodsFragment.newInstance();
        // The fragment is placed into this popup's content container through the activity's
        // fragment manager.
        transaction.replace(R.id.layout_goods_content, tableFragment);
        transaction.commit();
        // commit() only schedules the transaction, so this listener is in place before the
        // fragment runs its lifecycle.
        tableFragment.setGoodsCountListener(new LiveGoodsFragment.OnLiveGoodsCountListener() {
            @Override
            public void onSetGoodsCount(int count) {
                selectGoodsCount = count;
            }

            @Override
            public void onSelectGoodsId(List<String> ids) {
                goodsIds = ids;
            }
        });
        View mSbAddGoods = findViewById(R.id.sb_add_goods);
        mSbAddGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tab popup is built on every tap, so each one starts from the current count
                // and ids.
                if (tabPopup != null) {
                    tabPopup = null;
                }
                // goodsIds is still null until the hosted fragment reports. The tab popup treats
                // null as no ids.
                tabPopup = new LiveGoodsTabPopup(mContext, selectGoodsCount, goodsIds);
                new XPopup.Builder(mContext).hasShadowBg(true).moveUpToKeyboard(false).asCustom(tabPopup).show();
                tabPopup.setGoodsListener(new LiveGoodsTabPopup.OnLiveGoodsListener() {
                    @Override
                    public void addGoods() {
                        // Reloads the hosted list so the newly added goods appear, then closes the
                        // tab popup.
                        tableFragment.quireList();
                        tabPopup.dismiss();
                    }

                    @Override
                    public void refreshGoodsCount(int count) {
                        // Keeps the count in step, so the next tab popup opens with it.
                        selectGoodsCount = count;
                    }
                });
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_goods_layout;
    }
}
