// Stand-in for the X5 engine loader (com.tencent.tbs.one), not served on Maven Central: called members only; no engine is fetched here.
package com.tencent.tbs.one;

public class TBSOneManager {

    public enum Policy {
    }
}
