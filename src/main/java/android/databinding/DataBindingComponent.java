package android.databinding;

/**
 * The binding classes of this app call their binding adapters statically, so the component hands
 * out no adapter instances.
 */
public interface DataBindingComponent {
}
