/*
 * Bottom sheet that lists strings, with one row optionally highlighted. Callers chain
 * setStringData, setOnSelectListener and setCheckedPosition before showing it. onCreate then
 * builds a vertical RecyclerView whose adapter colours the checked row and shows its tick image. A
 * tap reports the position and text to the listener, may move the highlight, and dismisses the
 * popup when its autoDismiss option is set.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup;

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

public class QuestionTimePopup extends BottomPopupView {
    private String[] mData;
    private OnSelectListener selectListener;
    /**
     * -1 means no row is highlighted; any other value is the layout position to highlight.
     */
    int checkedPosition = -1;
    private Context mContext;

    public QuestionTimePopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // The row matching checkedPosition gets the brown colour and a visible iv_image; every
        // other row is dark and hides it.
        mAdapter = new JssBaseQuickAdapter<String>(R.layout.list_question_time_iten_popup) {
            @Override
            protected void convert(JssBaseViewHolder helper, String item) {
                super.convert(helper, item);
                int colorId = helper.getLayoutPosition() == checkedPosition ? R.color.brown_BD8C52 : R.color.black_272E3E;
                helper.setText(R.id.tv_text, item)
                        .setTextColor(R.id.tv_text, ContextCompat.getColor(App.getAppContext(), colorId))
                        .setVisible(R.id.iv_image, helper.getLayoutPosition() == checkedPosition);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectListener != null) {
                // Guards the listener call against positions outside the current data.
                if (position >= 0 && position < mAdapter.getData().size()) {
                    selectListener.onSelect(position, mAdapter.getData().get(position));
                }
            }
            // The highlight moves only if a row was already checked; when the popup opens with -1,
            // rows stay plain after taps. For example, with row 2 checked, tapping row 0 turns row
            // 0 brown and returns row 2 to dark.
            if (checkedPosition != -1) {
                checkedPosition = position;
                mAdapter.notifyDataSetChanged();
            }
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        });
        recyclerView.setAdapter(mAdapter);
        // setStringData must be called before the popup is created; Arrays.asList on a null array
        // throws here.
        mAdapter.setNewData(Arrays.asList(mData));
    }

    /**
     * These setters return this for chaining and only store values; onCreate and the row binding
     * read them later.
     */
    public QuestionTimePopup setStringData(String[] mData) {
        this.mData = mData;
        return this;
    }

    public QuestionTimePopup setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public QuestionTimePopup setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        return this;
    }

    protected JssBaseQuickAdapter<String> mAdapter;

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_question_time_list;
    }
}
