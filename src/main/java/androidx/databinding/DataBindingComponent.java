package androidx.databinding;

/**
 * The app's data-binding component: the binding classes of this app use no instance binding
 * adapters, so it names no getters.
 */
public interface DataBindingComponent {
}
