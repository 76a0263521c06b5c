// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Holds a file's path, size and remote ids, and toJson leaves the path out when sending.
 */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathForSave() {
        if (path != null) {
            return path;
        }
        // Unlike the SDK, which saves under its own storage folder, this uses the JVM temp
        // directory.
        return new File(System.getProperty("java.io.tmpdir"), md5 != null ? md5 : String.valueOf(url)).getPath();
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        if (displayName != null) {
            return displayName;
        }
        return path == null ? null : new File(path).getName();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        if (extension != null) {
            return extension;
        }
        String name = getDisplayName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            json.put("md5", md5);
            json.put("url", url);
            json.put("size", size);
            json.put("name", displayName);
            json.put("ext", extension);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
