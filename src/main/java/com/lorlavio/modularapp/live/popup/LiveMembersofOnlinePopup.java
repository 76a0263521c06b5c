/*
 * Bottom sheet that hosts an OnlinePeopleFragment. onCreate places the fragment in the sheet's
 * container through the host activity's fragment manager, and tapping the live_nulls view
 * dismisses the sheet.
 */
package com.lorlavio.modularapp.live.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.chatroom.fragment.OnlinePeopleFragment;

public class LiveMembersofOnlinePopup extends BottomPopupView implements View.OnClickListener {

    private View live_nulls;

    private FragmentActivity mFragmentContext;


    public LiveMembersofOnlinePopup(@NonNull Context context) {
        super(context);
        // The context must be a FragmentActivity; any other context makes this cast throw.
        this.mFragmentContext = (FragmentActivity) context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_livemembers_online_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        live_nulls = findViewById(R.id.live_nulls);
        // When the layout has no such view, findViewById returns null and the click wiring is
        // skipped.
        if (live_nulls != null) {
            live_nulls.setOnClickListener(this);
        }
        FragmentManager fragmentManager = mFragmentContext.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layout_live_content, OnlinePeopleFragment.newInstance());
        fragmentTransaction.commit();

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Drops the activity reference once the sheet closes.
        mFragmentContext = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_nulls:
                dismiss();
                break;
        }
    }

}
