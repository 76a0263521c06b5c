/*
 * Holds the views of one file message row in a RecyclerView list. The constructor looks up the
 * file icon, marker image, sender-and-time text and file name label once, so binding code can set
 * them directly without repeating the lookups.
 */
package com.netease.nim.uikit.business.session.viewholder.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;

public class FileViewHolder  extends RecyclerView.ViewHolder {
    public ImageView fileIcon;
    public TextView message_item_file_name_label;
    public RelativeLayout allfile;  //文件左右布局
    public ImageView ic_home;   //标记图
    public TextView timeandsender;  //发送人+时间
    public FileViewHolder(View view) {
        super(view);
        fileIcon = (ImageView) view.findViewById(R.id.message_item_file_icon_image);
        ic_home = (ImageView) view.findViewById(R.id.ic_home);
        this.timeandsender = (TextView) view.findViewById(R.id.timeandsender);
        message_item_file_name_label = (TextView) view.findViewById(R.id.message_item_file_name_label);
    }
}
