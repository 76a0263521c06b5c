/*
 * Extends an album file entry with the state one upload needs: the local path, the remote result,
 * a category index, the upload credentials and the listener to notify. The queue in UploadUtil
 * fills in the listener and the progress flag. The wrappers store credentials from their token
 * response, and Upload reads them to decide whether it may start transferring.
 */
package com.lorlavio.lib_common.utils.upload;

import com.example.jssalbum.AlbumFile;

import java.io.Serializable;

public class FileNode extends AlbumFile implements Serializable {

    /**
     * 网络path
     */
    private String fileNetPath;
    private String filePath;
    /**
     * Starts as an empty string rather than null.
     */
    private String UUID = "";
    /**
     * Upload.getVodInfo uses this as the category ID and also builds the cover URL and tag from
     * it, so index 3 gives a tag ending in 3.
     */
    private int index;
    private boolean mRecordUploadProgressEnabled = true;
    private UploadListener uploadListener;
    /**
     * A non-empty value switches Upload into the mode where start queues the file; Upload sets it
     * back to null after a successful transfer.
     */
    private String uploadAuth;
    private String uploadAddress;

    public String getFileNetPath() {
        return fileNetPath;
    }

    public void setFileNetPath(String fileNetPath) {
        this.fileNetPath = fileNetPath;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getUUID() {
        return UUID;
    }

    public int getIndex() {
        return index;
    }

    public boolean isRecordUploadProgressEnabled() {
        return mRecordUploadProgressEnabled;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public void setRecordUploadProgressEnabled(boolean mRecordUploadProgressEnabled) {
        this.mRecordUploadProgressEnabled = mRecordUploadProgressEnabled;
    }

    public UploadListener getUploadListener() {
        return uploadListener;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Copies the inherited path into filePath on every call, so toString shows filePath only as it
     * stood at the last call here.
     */
    public String getFilePath() {
        return filePath = getPath();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Copies only the inherited album fields; upload state such as credentials, listener and index
     * keeps its current values.
     */
    public void copy(AlbumFile albumFile){
        this.setPath(albumFile.getPath());
        this.setBucketName(albumFile.getBucketName());
        this.setMimeType(albumFile.getMimeType());
        this.setAddDate(albumFile.getAddDate());
        this.setLatitude(albumFile.getLatitude());
        this.setLongitude(albumFile.getLongitude());
        this.setSize(albumFile.getSize());
        this.setDuration(albumFile.getDuration());
        this.setThumbPath(albumFile.getThumbPath());
        this.setMediaType(albumFile.getMediaType());
        this.setChecked(albumFile.isChecked());
        this.setDisable(albumFile.isDisable());
    }

    @Override
    public String toString() {
        return "FileNode{" +
                "UUID='" + UUID + '\'' +
                ", fileNetPath='" + fileNetPath + '\'' +
                ", filePath='" + filePath + '\'' +
                ", index=" + index +
                ", mRecordUploadProgressEnabled=" + mRecordUploadProgressEnabled +
                ", uploadListener=" + uploadListener +
                ", uploadAuth='" + uploadAuth + '\'' +
                ", uploadAddress='" + uploadAddress + '\'' +
                '}';
    }
}
