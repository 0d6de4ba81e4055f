package androidx.databinding;

/**
 * Stands in for the data binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime,
 * not served). The generated bindings only pass it along; none of this app's layouts asks it for an adapter.
 */
public interface DataBindingComponent {
}
