/*
 * Bottom popup that lists ManagementTypeBean options under a title and lets the user pick one.
 * setTypeList and setSelectedPost must be called before the popup is created, because initData
 * gives the list to the adapter during onCreate. The adapter highlights the row whose layout
 * position equals selectedPost. A tap records the new selection, redraws the list, reports the
 * position and bean to OnItemSelectedListener if one is set, and then dismisses the popup.
 */
package com.netease.nim.uikit.business.team.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.model.ManagementTypeBean;
import com.lorlavio.lib_common.adapter.JssBaseQuickAdapter;

import java.util.List;

public class TeamManagementPopup extends BottomPopupView implements BaseQuickAdapter.OnItemClickListener{

	private VerticalRecyclerView mRvType;
	private JssBaseQuickAdapter<ManagementTypeBean> mAdapter;
	private List<ManagementTypeBean> mTypeList;
	/**
	 * Row position to highlight. It defaults to 0, so the first row is marked unless
	 * setSelectedPost sets another.
	 */
	private int selectedPost;
	private OnItemSelectedListener onItemSelected;
	private TextView mTvTitle;
	private String mTitle;

	public TeamManagementPopup(Context context,String title) {
		super(context);
		this.mTitle=title;
	}


	public void setSelectedPost(int selectedPost) {
		this.selectedPost = selectedPost;
	}


	public void setTypeList(List<ManagementTypeBean> mTypeList) {
		this.mTypeList = mTypeList;
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.popup_team_management;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		initView();
		initData();
	}

	private void initView() {
		mRvType = findViewById(R.id.rv_type);
		mTvTitle = findViewById(R.id.tv_popup_title);

		TextView tvPopupCancel = findViewById(R.id.tv_popup_cancel);
		tvPopupCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	private void initData() {
		mTvTitle.setText(mTitle);
		mAdapter = new JssBaseQuickAdapter<ManagementTypeBean>(R.layout.select_type_item, mTypeList) {
			@Override
			protected void convert(BaseViewHolder helper, ManagementTypeBean item) {
				super.convert(helper, item);
				// The selected row gets brown text and a visible check icon; other rows get black
				// text with the icon hidden. For example, selectedPost 2 marks only the third row.
				int textColor=selectedPost == helper.getLayoutPosition()?R.color.brown_BD8C52:R.color.black_272E3E;
				helper.setText(R.id.list_item_tv, item.getTypeName())
						.setTextColor(R.id.list_item_tv,ContextCompat.getColor(TeamManagementPopup.this.getContext(),textColor))
						.setVisible(R.id.selectIcon, selectedPost == helper.getLayoutPosition());
			}
		};
		mRvType.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		ManagementTypeBean bean = mAdapter.getItem(position);
		// A null item, such as a position outside the list, ends the click with no change.
		if (bean == null) {
			return;
		}
		this.selectedPost = position;
		// Refreshes the whole list so that both the old and the new selected rows redraw.
		mAdapter.notifyDataSetChanged();
		if (onItemSelected != null){
			onItemSelected.onItemSelected(position,bean);
		}
		dismiss();
	}

	public void setOnItemSelected(OnItemSelectedListener onItemSelected) {
		this.onItemSelected = onItemSelected;
	}

	public interface OnItemSelectedListener{
		void onItemSelected(int pos, ManagementTypeBean bean);
	}
}
