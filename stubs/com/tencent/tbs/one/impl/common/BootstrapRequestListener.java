// Stand-in for the X5 engine loader (com.tencent.tbs.one), not served on Maven Central: called members only; no engine is fetched here.
package com.tencent.tbs.one.impl.common;

public interface BootstrapRequestListener {

    void onRequestStarted(String component, String version, String url);

    void onRequestFinished(String component, String version, long contentLength);

    void onReportProgress(String component, String version, long contentLength, long downloadedLength);
}
