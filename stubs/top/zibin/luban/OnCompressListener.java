// Stand-in for Luban (top.zibin.luban), not served on Maven Central: called members only.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
