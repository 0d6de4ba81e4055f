package androidx.databinding.adapters;

import android.widget.CompoundButton;

/**
 * Stands in for the data binding adapters' CompoundButtonBindingAdapter (androidx.databinding:databinding-adapters,
 * not served): the android:checked binding.
 */
public class CompoundButtonBindingAdapter {

    /**
     * Changes the state only when it differs, so a rebind does not fire the change listener again.
     */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
