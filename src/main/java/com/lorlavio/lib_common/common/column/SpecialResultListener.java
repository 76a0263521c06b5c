/*
 * Column-request callback pair, shaped like ArticleResultListener but also extending BasesuperImp.
 */
package com.lorlavio.lib_common.common.column;

import com.lorlavio.lib_common.base.BasesuperImp;

public interface SpecialResultListener<T> extends BasesuperImp {
    void onResult(String type, int requestCode, String key);

    void onError(String type, int requestCode, String key);
}
