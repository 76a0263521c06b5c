package com.lorlavio.lib_common.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The app's fragment root: Fragmentation's SupportFragment (start, pop, replaceFragment, lazy and
 * visibility callbacks), which JssBaseFragment builds on.
 */
public abstract class JssSupportFragment extends SupportFragment {
}
