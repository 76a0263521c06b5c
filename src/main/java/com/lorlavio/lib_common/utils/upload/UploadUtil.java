/*
 * Uploads a list of FileNodes one at a time. Each file gets a new image or video Upload chosen by
 * its media type, and that upload calls intoNext when it finishes or fails. currentIndex is the
 * only position state and is reset by setFilePath; onComplete fires after the last file, or at
 * once for an empty list. Files that cannot be started report "-200" and advance immediately.
 */
package com.lorlavio.lib_common.utils.upload;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UploadUtil implements Upload.ToNextListener
{
    private List<FileNode> filePaths = new ArrayList<>();
    /**
     * Index of the file in progress; start does not reset it, only setFilePath does.
     */
    private int currentIndex;
    private UploadListener uploadListener;
    private boolean mRecordUploadProgressEnabled = true;

    public UploadUtil setRecordUploadProgressEnabled(boolean recordUploadProgressEnabled)
    {
        mRecordUploadProgressEnabled = recordUploadProgressEnabled;
        return this;
    }

    public void setUploadListener(UploadListener uploadListener)
    {
        this.uploadListener = uploadListener;
    }

    public UploadUtil setFilePath(Collection<FileNode> fileNodeList)
    {
        // Replaces the list and restarts from the first file.
        currentIndex = 0;
        filePaths.clear();
        filePaths.addAll(fileNodeList);
        return this;
    }

    public void start()
    {
        if (filePaths.size() > 0)
        {
            getFileNode();
        }
        else
        {
            if (uploadListener != null)
            {
                uploadListener.onComplete();
            }
        }
    }

    private void getFileNode()
    {
        // getFilePath returns the node's path, so an empty path fails here before any type check.
        FileNode fileNode = filePaths.get(currentIndex);
        // An empty path, a missing file or an unsupported media type reports "-200" and then
        // calls intoNext, so later files are still started.
        if (TextUtils.isEmpty(fileNode.getFilePath()))
        {
            if (uploadListener != null)
            {
                uploadListener.onFailed(fileNode.getPath(), "-200", "文件不存在");
            }
            intoNext();
            return;
        }
        Upload upload = null;
        // 1: 图片, 2: 视频
        if (fileNode.getMediaType() == 1)
        {
            upload = new UploadImageWrapper();
        }
        else if (fileNode.getMediaType() == 2)
        {
            upload = new UploadVideoWrapper();
        }
        if (upload != null)
        {
            // Settings and the listener are copied onto the node before start, because the upload
            // reads them from the node, not from this object.
            if(upload.checkFileIsExists(fileNode.getPath()))
            {
                fileNode.setRecordUploadProgressEnabled(mRecordUploadProgressEnabled);
                fileNode.setUploadListener(uploadListener);
                upload.setToNextListener(this);
                upload.setFileNode(fileNode);
                upload.start();
            }
            else
            {
                if (uploadListener != null)
                {
                    uploadListener.onFailed(fileNode.getPath(), "-200", "文件不存在");
                }
                intoNext();
            }
        }
        else
        {
            if (uploadListener != null)
            {
                uploadListener.onFailed(fileNode.getPath(), "-200", "不支持该类文件上传");
            }
            intoNext();
        }
    }

    @Override
    public void intoNext()
    {
        // Example: with three files, intoNext at index 2 fires onComplete, while at index 0 or 1
        // it moves to the next file. Advancing happens by recursion, so a run of unstartable files
        // nests calls.
        if (currentIndex >= filePaths.size() - 1)
        {
            if (uploadListener != null)
            {
                uploadListener.onComplete();
            }
        }
        else
        {
            currentIndex++;
            getFileNode();
        }
    }
}
