// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served on Maven Central: called members only.
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
