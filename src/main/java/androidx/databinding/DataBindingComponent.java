package androidx.databinding;

/**
 * The data binding compiler generates this interface in every app (one getter per
 * BindingAdapter instance class); the runtime references it but does not ship it.
 */
public interface DataBindingComponent {
}
