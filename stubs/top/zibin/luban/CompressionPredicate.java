// Stand-in for Luban (top.zibin.luban), not served on Maven Central: called members only.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
