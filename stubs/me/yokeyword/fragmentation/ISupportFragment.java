// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
