/*
 * Shows a file message as an icon, a display name and a status line. The status line is the file
 * size, a progress bar while the file transfers, or the size followed by a downloaded or
 * not-downloaded label. bindContentView stores the FileAttachment in msgAttachment, which
 * initDisplay, loadImageView and updateFileStatusLabel then read, so those helpers depend on it
 * having run first. A tap hands the whole message to FileDisplayActivity.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.lorlavio.modularapp.R;
import com.netease.nim.uikit.business.session.adapter.FileIcons;
import com.lorlavio.modularapp.im.redpacket.session.activity.FileDisplayActivity;

/**
 * 文件消息项
 */
public class MsgViewHolderFile extends MsgViewHolderBase {

    private ImageView fileIcon;

    private TextView fileNameLabel;

    private TextView fileStatusLabel;

    private ProgressBar progressBar;

    /**
     * Reassigned at the start of every bind, so the helpers always see the attachment of the
     * message currently bound.
     */
    private FileAttachment msgAttachment;

    /**
     * Candidate local path built and checked for existence inside updateFileStatusLabel.
     */
    private String newpath;

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapater) {
        super(adapater);
    }

    @Override
    protected void inflateContentView() {
        fileIcon = (ImageView) view.findViewById(R.id.message_item_file_icon_image);
        fileNameLabel = (TextView) view.findViewById(R.id.message_item_file_name_label);
        fileStatusLabel = (TextView) view.findViewById(R.id.message_item_file_status_label);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_file_transfer_progress_bar);
    }

    @Override
    protected void bindContentView() {
        msgAttachment = (FileAttachment) message.getAttachment();
        String path = msgAttachment.getPath();

        // Icon and name are set before branching, so every transfer state shows them.
        initDisplay();

        // With a non-empty local path only the size is shown; the attachment's transfer status is
        // consulted only when the path is empty.
        if (!TextUtils.isEmpty(path)) {
            loadImageView();
        } else {
            AttachStatusEnum status = message.getAttachStatus();
            switch (status) {
                case def:
                    updateFileStatusLabel();
                    break;
                case transferring:
                    fileStatusLabel.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The adapter's progress is multiplied by 100 and truncated by the int cast,
                    // so a value of 0.425 sets the bar to 42.
                    int progress = (int) (getMsgAdapter().getProgress(message) * 100);
                    progressBar.setProgress(progress);
                    break;
                // Transferred and failed messages share the default handling; whether the file
                // counts as downloaded is decided by checking the disk, not by this status.
                case transferred:
                case fail:
                    updateFileStatusLabel();
                    break;
            }
        }
    }

    private void loadImageView() {
        fileStatusLabel.setVisibility(View.VISIBLE);

        String sizeInfo = FileUtil.formatFileSize(msgAttachment.getSize());

        fileStatusLabel.setText(sizeInfo + "");
        progressBar.setVisibility(View.GONE);
    }

    private void initDisplay() {
        int type = FileIcons.smallIcon(msgAttachment.getDisplayName());
        fileIcon.setImageResource(type);
        fileNameLabel.setText(msgAttachment.getDisplayName());
    }

    private void updateFileStatusLabel() {
        fileStatusLabel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // size and downloaded
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtil.formatFileSize(msgAttachment.getSize()));
        sb.append("  ");

        // When there is no path, one is built from the save path, a dot and the extension, and
        // written back to the attachment if that file exists. The next bind then takes the
        // non-empty path branch.
        if (msgAttachment.getPath() == null) {
            newpath = msgAttachment.getPathForSave() + "." + msgAttachment.getExtension();
            if (AttachmentStore.isFileExist(newpath)) {
                msgAttachment.setPath(newpath);
            }
        } else {
            // Reached when the path is an empty string, since bind calls this method only for
            // empty paths; the existence check then uses the save path without an extension.
            newpath = msgAttachment.getPathForSave();
        }

        // For example, the label reads as the formatted size, two spaces, then the downloaded or
        // undownloaded text.
        if (AttachmentStore.isFileExist(newpath)) {
            sb.append(context.getString(R.string.file_transfer_state_downloaded));
        } else {
            sb.append(context.getString(R.string.file_transfer_state_undownload));
        }
        fileStatusLabel.setText(sb.toString());
    }

    @Override
    protected void onItemClick() {
        // Every tap opens FileDisplayActivity with the message and the fixed argument "2",
        // whatever the transfer state; this override does not call super.onItemClick.
        FileDisplayActivity.actionStart(context, message,"2");
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_file;
    }

    /**
     * The left-side bubble is white and the right-side bubble is blue.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_right_blue_bg;
    }
}
