/*
 * Shows a bottom sheet with a single-choice list of strings and reports a tapped row to a
 * listener. The caller chains setStringData, and optionally setCheckedPosition and
 * setOnSelectListener, before the popup is created, because onCreate builds the list from mData
 * and the preset position. The adapter colors the checked row and shows its check image. A tap
 * notifies the listener, may move the highlight, and closes the popup when the popup's
 * auto-dismiss flag is set.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.popup;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.Arrays;

public class LiveGoodsTypePopup extends BottomPopupView{

    private Context mContext;
    /**
     * -1 means no row is highlighted; it is also the value that stops a tap from moving the
     * highlight in the click handler.
     */
    int checkedPosition = -1;
    protected JssBaseQuickAdapter<String> mAdapter;
    private String[] mData;
    private OnSelectListener selectListener;
    public LiveGoodsTypePopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.cancelTv).setOnClickListener(view -> {
            dismiss();
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        (mAdapter = new JssBaseQuickAdapter<String>(R.layout.list_question_time_iten_popup) {
            @Override
            protected void convert(JssBaseViewHolder helper, String item) {
                super.convert(helper, item);
                int color = R.color.black_272E3E;

                // Compares the row's layout position with checkedPosition, so with checkedPosition
                // 2 only the third row turns brown and shows its image, while every other row
                // keeps the dark text color and hides the image.
                if (helper.getLayoutPosition() == checkedPosition) {//判断选中的颜色
                    color = R.color.brown_BD8C52;
                }

                helper.setText(R.id.tv_text, item)
                        .setTextColor(R.id.tv_text, ContextCompat.getColor(App.getAppContext(), color))
                        .setVisible(R.id.iv_image, helper.getLayoutPosition() == checkedPosition);
            }
        }).setOnItemClickListener((adapter, view1, position) -> {

            if(selectListener != null){
                // The bounds check drops taps on positions outside the current data, so the
                // listener only ever gets an index and string that exist in the list.
                if(position >= 0 && position < mAdapter.getData().size())selectListener.onSelect(position, mAdapter.getData().get(position));
            }
            // The highlight moves and the list redraws only when a position was preset; with the
            // default -1, tapping never highlights a row.
            if(checkedPosition != -1){
                checkedPosition = position;
                mAdapter.notifyDataSetChanged();
            }
            if(popupInfo.autoDismiss)dismiss();
        });

        recyclerView.setAdapter(mAdapter);

        // Arrays.asList throws on a null array, so setStringData must be called before the popup
        // is created.
        mAdapter.setNewData(Arrays.asList(mData));
    }

    public LiveGoodsTypePopup setStringData(String[] data) {
        mData = data;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_goods_type_layout;
    }

    public LiveGoodsTypePopup setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    public LiveGoodsTypePopup setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        return this;
    }
}
