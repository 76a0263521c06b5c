// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: called members only.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected AppCompatActivity _mActivity;
    private final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;
    private FragmentAnimator fragmentAnimator;
    private SupportFragment resultTarget;
    private int requestCode;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) _mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    public SupportFragmentDelegate getSupportDelegate() {
        return delegate;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    // ---- visibility

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint() && parentVisible()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchVisible(!hidden && getUserVisibleHint() && parentVisible());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchVisible(isVisibleToUser && !isHidden() && parentVisible());
    }

    private boolean parentVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible();
    }

    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isResumed() && !child.isHidden() && child.getUserVisibleHint()) {
                ((SupportFragment) child).dispatchVisible(visible);
            }
        }
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Returns null in this stub, so nothing slides unless a subclass overrides it, unlike
     * Fragmentation, where the default falls back to the activity's animator.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the enter animation on open and the pop-exit animation on close play here, and the
        // fragment underneath gets none, unlike Fragmentation, which also plays the exit and
        // pop-enter animations.
        if (nextAnim != 0) return null;
        if (fragmentAnimator == null) fragmentAnimator = onCreateFragmentAnimator();
        if (fragmentAnimator == null) return null;
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN && enter) return fragmentAnimator.createEnter();
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE && !enter) return fragmentAnimator.createPopExit();
        return null;
    }

    // ---- results

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SupportFragment target = resultTarget;
        if (target != null && isRemoving()) {
            resultTarget = null;
            MAIN.post(() -> target.onFragmentResult(requestCode, resultCode, resultData));
        }
    }

    // ---- navigation in the stack this fragment belongs to

    private SupportFragment stackOwner() {
        Bundle args = getArguments();
        Fragment parent = getParentFragment();
        if (args != null && args.getBoolean(SupportHelper.ARG_IN_STACK) || !(parent instanceof SupportFragment)) return this;
        return ((SupportFragment) parent).stackOwner();
    }

    void startInStack(ISupportFragment to, int launchMode, boolean hideSelf, int[] anims) {
        SupportFragment owner = stackOwner();
        SupportHelper.start(owner.getParentFragmentManager(), owner.getId(), to, launchMode, hideSelf, anims);
    }

    public void start(ISupportFragment toFragment) {
        startInStack(toFragment, STANDARD, true, null);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        startInStack(toFragment, launchMode, true, null);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.resultTarget = this;
        to.requestCode = requestCode;
        startInStack(toFragment, STANDARD, true, null);
    }

    public void startWithPop(ISupportFragment toFragment) {
        SupportFragment owner = stackOwner();
        FragmentManager fm = owner.getParentFragmentManager();
        int containerId = owner.getId();
        fm.popBackStackImmediate();
        SupportHelper.start(fm, containerId, toFragment, STANDARD, true, null);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportFragment owner = stackOwner();
        FragmentManager fm = owner.getParentFragmentManager();
        int containerId = owner.getId();
        SupportHelper.popTo(fm, targetFragmentClass, includeTargetFragment, true);
        SupportHelper.start(fm, containerId, toFragment, STANDARD, true, null);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        SupportFragment owner = stackOwner();
        SupportHelper.replace(owner.getParentFragmentManager(), owner.getId(), toFragment, addToBackStack);
    }

    public void pop() {
        stackOwner().getParentFragmentManager().popBackStack();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportHelper.popTo(stackOwner().getParentFragmentManager(), targetFragmentClass, includeTargetFragment, false);
    }

    public void popChild() {
        getChildFragmentManager().popBackStack();
    }

    public ISupportFragment getTopFragment() {
        SupportFragment owner = stackOwner();
        return SupportHelper.getTopFragment(owner.getParentFragmentManager(), owner.getId());
    }

    public ISupportFragment getPreFragment() {
        return SupportHelper.getPreFragment(stackOwner());
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) stackOwner().getParentFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    // ---- child stacks

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, toFragment, true);
    }

    /**
     * In this stub allowAnim is ignored, unlike Fragmentation, where it decides whether the root
     * fragment plays its enter animation.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        SupportHelper.loadRoot(getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        SupportHelper.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        SupportHelper.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    public ISupportFragment getTopChildFragment() {
        return SupportHelper.getTopFragment(getChildFragmentManager(), 0);
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    // ---- keyboard and queue

    public void hideSoftInput() {
        View view = getView();
        if (view == null && _mActivity != null) view = _mActivity.getWindow().getDecorView();
        SupportHelper.hideSoftInput(view);
    }

    public void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }

    /**
     * Here the runnable only waits for the next main-loop pass, unlike Fragmentation's post, which
     * queues it behind pending fragment transactions.
     */
    public void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
