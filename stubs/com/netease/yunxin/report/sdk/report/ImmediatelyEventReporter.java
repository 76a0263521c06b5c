// Stand-in for the NetEase RTC kit parts (com.netease.yunxin), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.yunxin.report.sdk.report;

public final class ImmediatelyEventReporter {
    private ImmediatelyEventReporter() {
    }
}
