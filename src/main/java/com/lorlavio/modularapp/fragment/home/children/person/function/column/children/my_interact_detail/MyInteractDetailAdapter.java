/*
 * Feeds an ExpandableListView with comment groups and their reply children for one MyInteractBean.
 * The bean's type picks the group layout for all group rows: 2 uses the course layout with a
 * rating and watch state, and 1 uses the article layout, whose time is reformatted. All child rows
 * share one layout and render a "name 回复 name：text" line as HTML through iniLab_1, with the reply
 * direction also chosen by type. Rows are recycled through holders kept in the view tag, while
 * findViewById still runs on each bind.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_interact_detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.MyInteractBean;
import com.lorlavio.lib_common.bean.MyInteractDetailChild;
import com.lorlavio.lib_common.bean.MyInteractDetailGroup;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.time_utils.TimeUtils22;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyInteractDetailAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Its type is read on each bind to choose layouts and text; only the values 1 and 2 are
     * handled.
     */
    private MyInteractBean item;
    private List<MyInteractDetailGroup> groupList;
    /**
     * Serves as the Glide lifecycle owner for avatar loads.
     */
    private JssBaseFragment fragment;

    public MyInteractDetailAdapter(Context context, MyInteractBean item, JssBaseFragment fragment , List<MyInteractDetailGroup> groupList) {
        this.item = item;
        this.fragment = fragment;
        this.groupList = groupList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MyInteractDetailChild> children = groupList.get(groupPosition).getChildren();
        // A null children list counts as zero children, so no child row is requested for that
        // group.
        return children == null ? 0 : children.size();
    }

    @Override
    public MyInteractDetailGroup getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public MyInteractDetailChild getChild(int groupPosition, int childPosition) {
        List<MyInteractDetailChild> children = groupList.get(groupPosition).getChildren();
        return children == null ? null : children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the group object's hashCode, which need not be unique or stable;
        // hasStableIds returns false to match.
        return groupList.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        List<MyInteractDetailChild> children = groupList.get(groupPosition).getChildren();
        return children == null ? 0 : children.get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row gets a holder whose subclass matches the bean type. The plain GroupViewHolder
        // is replaced for type 1 or 2, and for any other type no view is inflated, so nothing is
        // tagged.
        if (convertView == null) {
            holder = new GroupViewHolder();
            if (item.getType() == 2){
                holder = new GroupCourseViewHolder();
                convertView = inflater.inflate(R.layout.my_interact_detail_group_item_course_layout, parent, false);
            }else if (item.getType() == 1){
                holder = new GroupArticleViewHolder();
                convertView = inflater.inflate(R.layout.my_interact_detail_group_item_article_layout, parent, false);
            }

            if (convertView != null) {
                convertView.setTag(holder);
            }

        } else {
            // A recycled row reuses the holder stored in its tag. Because the type is fixed for
            // this adapter, the holder is the same subclass that was created above.
            holder = (GroupViewHolder) convertView.getTag();
        }

        MyInteractDetailGroup groupVo = getGroup(groupPosition);

        // The type and instanceof checks together keep the holder casts below valid. The view
        // lookups run on every bind, not only when the row is created.
        if (item.getType() == 2&&holder instanceof GroupCourseViewHolder&&convertView != null){
            ((GroupCourseViewHolder) holder).user_avatar = convertView.findViewById(R.id.user_avatar);
            ((GroupCourseViewHolder) holder).user_name_tv = convertView.findViewById(R.id.tv_user_name);
            ((GroupCourseViewHolder) holder).create_time_tv = convertView.findViewById(R.id.tv_create_time);
            ((GroupCourseViewHolder) holder).comment_words = convertView.findViewById(R.id.comment_words);
            ((GroupCourseViewHolder) holder).ratingBar = convertView.findViewById(R.id.ratingBar);
            ((GroupCourseViewHolder) holder).watch_state = convertView.findViewById(R.id.watch_state);

            // The placeholder shows while the avatar loads, and circleCrop crops the image to a
            // circle.
            GlideApp.with(fragment).load(groupVo.getUser_avatar()).placeholder(R.mipmap.nim_avatar_default).circleCrop().into(((GroupCourseViewHolder) holder).user_avatar);
            ((GroupCourseViewHolder) holder).user_name_tv.setText(groupVo.getUser_name());
            ((GroupCourseViewHolder) holder).create_time_tv.setText(groupVo.getCreate_time());
            ((GroupCourseViewHolder) holder).comment_words.setText(groupVo.getComment_words());
            ((GroupCourseViewHolder) holder).watch_state.setText(groupVo.getWatch_state());
            ((GroupCourseViewHolder) holder).ratingBar.setProgress(groupVo.getRating_bar());
        }else if (item.getType() == 1&&holder instanceof GroupArticleViewHolder&&convertView != null){
            ((GroupArticleViewHolder) holder).user_avatar = convertView.findViewById(R.id.user_avatar);
            ((GroupArticleViewHolder) holder).user_name_tv = convertView.findViewById(R.id.tv_user_name);
            ((GroupArticleViewHolder) holder).create_time_tv = convertView.findViewById(R.id.tv_create_time);
            ((GroupArticleViewHolder) holder).comment_words = convertView.findViewById(R.id.comment_words);

            GlideApp.with(fragment).load(groupVo.getUser_avatar()).placeholder(R.mipmap.nim_avatar_default).circleCrop().into(((GroupArticleViewHolder) holder).user_avatar);
            // create_time is parsed with the pattern yyyy-MM-dd HH:mm:ss and then turned into
            // short display text by TimeUtils22. Any exception is caught, so a malformed time does
            // not break the bind; the time text is simply not set in that pass.
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                long l = TimeUtils22.string2Millis(groupVo.getCreate_time(),formatter);
                String simpleTime = TimeUtils22.getTimeStringAutoShort2(new Date(l),true);
                ((GroupArticleViewHolder) holder).create_time_tv.setText(simpleTime);
            }catch (Exception e){

            }
            ((GroupArticleViewHolder) holder).user_name_tv.setText(groupVo.getUser_name());

            ((GroupArticleViewHolder) holder).comment_words.setText(groupVo.getComment_words());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows share one layout, so a single holder type is enough.
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.my_interact_detail_child_item_layout, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        MyInteractDetailChild childVo = getChild(groupPosition, childPosition);
        // The content view is looked up again on each bind, even for recycled rows.
        holder.content = convertView.findViewById(R.id.content);
        // Type 2 shows replyEr replying to toReply. Type 1 shows toReply replying to the group's
        // user_name, so the answered person is the group author.
        if (item.getType() == 2){
            iniLab_1(holder.content, childVo.getReplyEr(), childVo.getToReply(), childVo.getReplyContent());
        }else if (item.getType() == 1){
            MyInteractDetailGroup groupVo = getGroup(groupPosition);
            iniLab_1(holder.content, childVo.getToReply(), groupVo.getUser_name(), childVo.getReplyContent());
        }
        return convertView;
    }

    /**
     * Builds "<a>回复<b>：<text>" with both names in the blue_0 colour. Each piece first passes
     * through String.valueOf, so a null becomes the text "null". It then passes through
     * TextUtils.htmlEncode, so characters such as < or & in user text display literally instead of
     * being read as markup. Html.fromHtml takes a flags argument from API 24 (N) onward; older
     * versions use the one-argument form.
     */
    private void iniLab_1(TextView tv, String postion, String postion2,String childAnswer) {
        //设置点击后的颜色为透明，否则会一直出现高亮
        tv.setHighlightColor(Color.TRANSPARENT);
//设置html文本
        int color = ContextCompat.getColor(App.getAppContext(), R.color.blue_0);
        String color1 = "<font color='" + color + "'>" + TextUtils.htmlEncode(String.valueOf(postion)) + "</font>";
        String color2 = "<font color='" + color + "'>" + TextUtils.htmlEncode(String.valueOf(postion2)) + "</font>";
        String total = color1 + "回复" + color2 + "：" + TextUtils.htmlEncode(String.valueOf(childAnswer));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(total, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
        } else {
            tv.setText(Html.fromHtml(total));// or for older api
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reply rows report themselves as not selectable.
        return false;
    }

    /**
     * Empty base type, so getGroupView can keep either group holder in one variable and cast it
     * from the row tag.
     */
    static class GroupViewHolder {

    }

    /**
     * Views of the course group layout, including the rating bar and the watch state.
     */
    static class GroupCourseViewHolder extends GroupViewHolder{
        ImageView user_avatar;
        TextView user_name_tv;
        TextView create_time_tv;
        TextView comment_words;
        MaterialRatingBar ratingBar;
        TextView watch_state;
    }

    /**
     * Views of the article group layout, which has no rating or watch state.
     */
    static class GroupArticleViewHolder extends GroupViewHolder{
        ImageView user_avatar;
        TextView user_name_tv;
        TextView create_time_tv;
        TextView comment_words;
    }

    static class ChildViewHolder {
        TextView content;
    }
}
