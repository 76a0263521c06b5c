// Stand-in for the X5 file reader (com.tencent.tbs.reader), a document engine not served on Maven Central: called members only; the engine never loads here.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {

    void onCallBackAction(Integer actionType, Object args, Object result);
}
