// Stand-in for part of the NetEase live player SDK (com.netease.neliveplayer), not served on Maven Central: called members only.
package com.netease.neliveplayer.proxy.log.writer;

import java.io.PrintWriter;

public class LogWriter {

    public PrintWriter output;
}
