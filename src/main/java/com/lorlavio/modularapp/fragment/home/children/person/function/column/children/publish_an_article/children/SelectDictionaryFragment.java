/*
 * Bottom popup that loads one dictionary list from ArticleService and lets the user pick one
 * entry. Callers set selectWhat, title, the preselected code and the listener through the chained
 * setters before the popup is created, because onCreate reads title and selectWhat and starts the
 * query. The answer comes back through onResult or onError, which act only when resultCode equals
 * selectWhat, and each of their paths ends with doShowAnimation. A tap stores the row in
 * selectedPost, redraws the list so the highlight moves, and passes the bean to the listener. It
 * then dismisses after 100 ms if autoDismiss is on, and dismiss clears the listener.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的字典选择弹窗
 */
public class SelectDictionaryFragment extends BottomPopupView implements ArticleResultListener, BaseQuickAdapter.OnItemClickListener {
    private String selectWhat = "";
    private String title = "";
    private OnItemSelectedListener onItemSeletedListener;
    private JssBaseQuickAdapter<DictionaryBean> mAdapter;
    /**
     * -10 matches no adapter position, so no row is highlighted until onResult finds
     * outSelectedCode or the user taps a row.
     */
    private int selectedPost = -10;
    private View list_empty_view;
    private String outSelectedCode;
    private ArticleService articleService = new ArticleService();
    /**
     * Read once, when the popup object is built; onCreate sends its user id with the query.
     */
    private UserInfo userManager = JssUserManager.getUserToken();

    public SelectDictionaryFragment(Context context) {
        super(context);
    }

    public SelectDictionaryFragment setSelectWhat(String selectWhat) {
        this.selectWhat = selectWhat;
        return this;
    }

    public SelectDictionaryFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectDictionaryFragment setOutSelectedCode(String outSelectedCode) {
        this.outSelectedCode = outSelectedCode;
        return this;
    }

    public SelectDictionaryFragment setOnItemSelectedListener(OnItemSelectedListener onItemSeletedListener) {
        this.onItemSeletedListener = onItemSeletedListener;
        return this;
    }

    @Override
    protected int getPopupHeight() {
        // The height is fixed at half the screen, whatever the number of rows.
        return ScreenUtils.getScreenHeight()/2;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The listener is registered before dictionaryquery is called at the end of onCreate, so
        // the response has somewhere to go.
        articleService.setArticleResultListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setText(title);
        VerticalRecyclerView list_recycler_view = findViewById(R.id.recyclerView);
        mAdapter = new JssBaseQuickAdapter<DictionaryBean>(R.layout.fragment_select_market_list_item, new ArrayList<>()) {
            @Override
            protected void convert(JssBaseViewHolder holder, DictionaryBean dictionaryBean) {
                super.convert(holder, dictionaryBean);
                // Each row is compared with selectedPost by layout position; with selectedPost 2,
                // row 2 gets the brown text and a visible check icon, and every other row gets
                // black text and a hidden icon.
                int textColor = selectedPost==holder.getLayoutPosition() ? R.color.brown_BD8C52 : R.color.black_272E3E;
                holder.setText(R.id.list_item_tv, dictionaryBean.getName())
                        .setTextColor(R.id.list_item_tv, ContextCompat.getColor(getContext(),textColor))
                        .setVisible(R.id.selectIcon,selectedPost==holder.getLayoutPosition())
                ;
            }
        };
        list_recycler_view.setAdapter(mAdapter);

        //点击取消关闭弹窗
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The empty view is attached but switched off, so nothing shows while loading; onFailed
        // writes a message into it and switches it on.
        list_empty_view = LayoutInflater.from(getContext()).inflate(R.layout.list_empty_view, list_recycler_view, false);
        mAdapter.setEmptyView(list_empty_view);
        mAdapter.isUseEmpty(false);
        TextView textView = list_empty_view.findViewById(R.id.textView);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.img_default_no_data);
        if(drawable!=null){
            // setCompoundDrawables draws nothing without bounds, so they are set to the image's
            // own size.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null,drawable,null,null);
        }

        mAdapter.setOnItemClickListener(this);
        // selectWhat is both the query key and the filter that onResult and onError check, so
        // responses with any other resultCode are ignored.
        articleService.dictionaryquery(selectWhat,userManager.getUserId());

    }

    @Override
    public void onResult(String resultCode, int requestCode, String response) {
        if (selectWhat.equals(resultCode)){
            // TypeBuilder builds the type CommonBean<List<DictionaryBean>> at runtime, so Gson can
            // fill a typed list despite erasure.
            CommonBean<List<DictionaryBean>> commonBean = (CommonBean<List<DictionaryBean>>) GsonUtils.fromJson(response, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(DictionaryBean.class).endSubType().build());
            // A null bean or an empty list both show the "no data" empty view, but the popup is
            // still animated in.
            if (commonBean==null){
                onFailed("暂无数据");
                doShowAnimation();
                return;
            }
            List<DictionaryBean> list = commonBean.getContentObject();
            if (list == null || list.isEmpty()){
                onFailed("暂无数据");
                doShowAnimation();
                return;
            }
            //转场时设置初始选中数据的post
            if(!TextUtils.isEmpty(outSelectedCode)){
                for (int i=0; i< list.size();i++) {
                    DictionaryBean dictionaryBean = list.get(i);
                    if (outSelectedCode.equals(dictionaryBean.getCode())){
                        selectedPost = i;
                        break;
                    }
                }
            }
            // replaceData redraws the rows, so the highlight found above is applied at once.
            mAdapter.replaceData(list);
            doShowAnimation();
        }
    }

    @Override
    public void onError(String resultCode, int requestCode, String errorMsg) {
        if (selectWhat.equals(resultCode)){
            onFailed(errorMsg);
            doShowAnimation();
        }
    }

    private void onFailed(String errorMsg){
        ((TextView)list_empty_view.findViewById(R.id.textView)).setText(errorMsg);
        mAdapter.isUseEmpty(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, and such taps are ignored.
        DictionaryBean selectBean = mAdapter.getItem(position);
        if(selectBean==null){
            return;
        }
        this.selectedPost = position;
        // A full refresh is used because both the old and the new selected row change colour and
        // icon.
        mAdapter.notifyDataSetChanged();
        if (onItemSeletedListener != null){
            onItemSeletedListener.onItemSelected(selectBean);
        }

        // The new highlight stays on screen for 100 ms before closing, and the popup only closes
        // if popupInfo.autoDismiss is set.
        postDelayed(() -> {
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }, 100L);
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // After dismiss, later taps notify nobody unless setOnItemSelectedListener is called again
        // on this instance.
        onItemSeletedListener=null;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dictionary_selector_list_layout;
    }

    /**
     * Receives the bean of the tapped row; it is called before any auto-dismiss.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(DictionaryBean selectBean);
    }


}
