/*
 * Renders the answer text, a name line and avatar, an appreciation count with overlapping avatars,
 * and a report control. loadView must come before bindData and onClickEvent because it finds every
 * view they use. bindData stores the Context that showAppreciate needs for a non-zero count.
 * bindData and userHeadUrls both render the shared mHeadUrls list through showAppreciate.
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

/**
 * 付钱围观了的用户情形
 */
public class ShowAnswerViewForWatcherPayed implements DetailForAnsweredPresent {


    private Button appreciate;

    private View reportedTv;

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
        // Removing old children lets loadView run again without stacking layouts; with
        // attachToRoot true, inflate returns root, so the lookups search the whole container.
        if (root.getChildCount() > 0) {
            root.removeAllViews();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.show_answer_view_for_watcher_payed, root, true);
        mCounseledContent = (TextView) view.findViewById(R.id.mCounseledContent);
        mCounseledTv = (TextView) view.findViewById(R.id.mCounseledTv);
        headUrlAvatar = (ImageView)view.findViewById(R.id.headUrlAvatar);
        appreciate_count = (TextView) view.findViewById(R.id.appreciate_count);
        mAppreciateGroup = (OverlapImageListView) view.findViewById(R.id.mAppreciateGroup);
        appreciate = view.findViewById(R.id.appreciate);
        reportedTv = view.findViewById(R.id.reportedTv);
    }

    @Override
    public void bindData(Context context, CounselDetailBean counselDetailBean) {
        this.mContext = context;
        mCounseledContent.setText(counselDetailBean.getContent());
        // The name is styled black_272E3E and the rest gray_A8AFBE at 0.8 scale. The second
        // first() argument is built from the same pieces as the suffix, single tab included, so
        // both must change together.
        mCounseledTv.setText(new JssSpannableString(context, counselDetailBean.getSpcolumnUserName() +
                "\t·\t回答了问题" +
                "\t" + TimeUtils.getFriendlyTimeSpanByNow(counselDetailBean.getAnCreateTime()))
                .first(counselDetailBean.getSpcolumnUserName()).textColor(R.color.black_272E3E)
                .first("\t·\t回答了问题\t" + TimeUtils.getFriendlyTimeSpanByNow(counselDetailBean.getAnCreateTime())).textColor(R.color.gray_A8AFBE).scaleSize(0.8f));
        GlideApp.with(context)
                .load(counselDetailBean.getHeadUrl())
                .centerCrop()
                .into(headUrlAvatar);
        showAppreciate();
    }

    @Override
    public void userHeadUrls(List<AppreciateBean> userHeadUrls) {
        // Null or empty input leaves the current avatars and count untouched; otherwise the list
        // is replaced wholesale.
        if (userHeadUrls == null || userHeadUrls.isEmpty()) {
            return;
        }
        mHeadUrls.clear();
        mHeadUrls.addAll(userHeadUrls);
        showAppreciate();
    }

    private void showAppreciate() {
        // Zero appreciators show the tap-to-appreciate prompt; for example, two show 2人赞赏 with the
        // 2 in brown_DDB888 and the rest in gray_A8AFBE.
        if (mHeadUrls.size() <= 0) {
            appreciate_count.setText("若有帮助，点击赞赏");
        } else {
            appreciate_count.setText(new JssSpannableString(mContext,
                    mHeadUrls.size() + "人赞赏")
                    .first(Integer.toString(mHeadUrls.size())).textColor(R.color.brown_DDB888)
                    .first("人赞赏").textColor(R.color.gray_A8AFBE));
        }

        // Without appreciators no adapter is set, so the avatar group keeps whatever it showed
        // before.
        if (mHeadUrls.isEmpty()) {
            return;
        }
        // The adapter reads mHeadUrls live, so childCount and each avatar URL follow the list when
        // the group asks for them, with a default avatar while Glide loads.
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

    @Override
    public void onDestroy() {
        mContext = null;
        appreciate = null;
        mCounseledContent = null;
        appreciate_count = null;
        mAppreciateGroup = null;
        headUrlAvatar = null;
        // Clearing mHeadUrls drops the appreciator data along with the views and context released
        // above.
        mHeadUrls.clear();
    }

    @Override
    public void onClickEvent(View.OnClickListener onClickListener) {
        // A single listener handles the appreciate button, the avatar and the report control; the
        // caller tells them apart by the clicked view.
        appreciate.setOnClickListener(onClickListener);
        headUrlAvatar.setOnClickListener(onClickListener);
        reportedTv.setOnClickListener(onClickListener);

    }

    @Override
    public void setPresentCallBack(PresentCallBack presentCallBack) {

    }
}
