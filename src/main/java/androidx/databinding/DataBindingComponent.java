package androidx.databinding;

/**
 * The app's binding adapters, which the data-binding build generates here; the app declares none.
 */
public interface DataBindingComponent {
}
