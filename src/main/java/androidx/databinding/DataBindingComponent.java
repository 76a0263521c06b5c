package androidx.databinding;

/**
 * Written by the data-binding compiler in a device build. The app's binding adapters are all
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
