// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
