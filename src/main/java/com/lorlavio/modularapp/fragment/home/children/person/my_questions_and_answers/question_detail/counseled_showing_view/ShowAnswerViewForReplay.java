/*
 * Shows an answered question with the answer text, a name line with relative time, an avatar, and
 * an appreciation count with overlapping avatars. loadView must run before bindData and
 * onClickEvent because it looks up every view those methods touch. bindData stores the Context
 * that showAppreciate passes to JssSpannableString, so userHeadUrls should follow bindData. Both
 * bindData and userHeadUrls render the shared mHeadUrls list through showAppreciate.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlavio.lib_common.bean.AppreciateBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.view.OverlapImageListView;

import java.util.ArrayList;
import java.util.List;

public class ShowAnswerViewForReplay implements DetailForAnsweredPresent {


    private Button appreciate;

    private TextView mCounseledContent;

    private TextView mCounseledTv;

    private TextView appreciate_count;

    private OverlapImageListView mAppreciateGroup;

    /**
     * 赞赏我的人头像组的数据
     */
    private List<AppreciateBean> mHeadUrls = new ArrayList<>();

    private ImageView headUrlAvatar;
    private Context mContext;


    @Override
    public void loadView(Context context, ViewGroup root) {
        // Clearing the container first lets loadView be called again, replacing layouts rather
        // than stacking them.
        if (root.getChildCount() > 0) {
            root.removeAllViews();
        }
        // With attachToRoot true, inflate returns root itself, so the lookups below search the
        // whole container.
        View view = LayoutInflater.from(context).inflate(R.layout.show_answer_view_for_replay, root, true);
        mCounseledContent = (TextView) view.findViewById(R.id.mCounseledContent);
        mCounseledTv = (TextView) view.findViewById(R.id.mCounseledTv);
        headUrlAvatar = view.findViewById(R.id.headUrlAvatar);
        appreciate_count = (TextView) view.findViewById(R.id.appreciate_count);
        mAppreciateGroup = (OverlapImageListView) view.findViewById(R.id.mAppreciateGroup);
        appreciate = view.findViewById(R.id.appreciate);
    }

    @Override
    public void bindData(Context context, CounselDetailBean counselDetailBean) {
        this.mContext = context;
        mCounseledContent.setText(counselDetailBean.getContent());
        // Joins the name, a fixed suffix and a relative time. The name is styled black_272E3E and
        // the rest gray_A8AFBE at 0.8 scale. The second first() argument is built from the same
        // pieces as the suffix, double tab included, so the two must be edited together.
        mCounseledTv.setText(new JssSpannableString(context, counselDetailBean.getSpcolumnUserName() +
                "\t·\t回答了问题" +
                "\t\t" + TimeUtils.getFriendlyTimeSpanByNow(counselDetailBean.getAnCreateTime()))
                .first(counselDetailBean.getSpcolumnUserName()).textColor(R.color.black_272E3E)
                .first("\t·\t回答了问题\t\t" + TimeUtils.getFriendlyTimeSpanByNow(counselDetailBean.getAnCreateTime())).textColor(R.color.gray_A8AFBE).scaleSize(0.8f));
        GlideApp.with(context)
                .load(counselDetailBean.getHeadUrl())
                .centerCrop()
                .into(headUrlAvatar);
        // Renders the current mHeadUrls; before any list arrives, this shows a count of zero.
        showAppreciate();
    }

    @Override
    public void onDestroy() {
        appreciate = null;
        mCounseledContent = null;
        appreciate_count = null;
        mAppreciateGroup = null;
        headUrlAvatar = null;
    }

    @Override
    public void onClickEvent(View.OnClickListener onClickListener) {
        appreciate.setOnClickListener(onClickListener);
        headUrlAvatar.setOnClickListener(onClickListener);
    }

    @Override
    public void setPresentCallBack(PresentCallBack presentCallBack) {

    }

    @Override
    public void userHeadUrls(List<AppreciateBean> userHeadUrls) {
        // Null or empty input keeps the previous avatars and count; a non-empty list replaces them
        // wholesale.
        if (userHeadUrls == null || userHeadUrls.isEmpty()) {
            return;
        }
        mHeadUrls.clear();
        mHeadUrls.addAll(userHeadUrls);
        showAppreciate();
    }


    /**
     * The count is always written: for example, three appreciators give 3人赞赏 with the 3 in
     * brown_DDB888. The avatar adapter is installed only when the list is non-empty.
     */
    private void showAppreciate() {
        appreciate_count.setText(new JssSpannableString(mContext,
                mHeadUrls.size() + "人赞赏")
                .first(Integer.toString(mHeadUrls.size())).textColor(R.color.brown_DDB888)
                .first("人赞赏").textColor(R.color.gray_A8AFBE));
        if (mHeadUrls.isEmpty()) {
            return;
        }
        // The adapter reads mHeadUrls live, so childCount and each position's avatar follow the
        // list when the group asks for them; Glide shows a default avatar while loading.
        mAppreciateGroup.setAdapter(new OverlapImageListView.Adapter() {
            @Override
            public int childCount() {
                return mHeadUrls.size();
            }

            @Override
            public void onConvertView(View convertView, int position) {
                ImageView image = convertView.findViewById(R.id.image_view);
                GlideApp.with(convertView)
                        .load(mHeadUrls.get(position).getHeadUrl())
                        .placeholder(R.mipmap.nim_avatar_default)
                        .centerCrop()
                        .into(image);
            }

            @Override
            public int onChildViewLayoutRes() {
                return R.layout.detail_for_counseled_fragment_item_image;
            }
        });
    }


}
