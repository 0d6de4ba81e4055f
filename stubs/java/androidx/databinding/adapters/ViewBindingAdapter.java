package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stands in for the data binding adapters' ViewBindingAdapter (androidx.databinding:databinding-adapters,
 * not served): the android:background binding with a drawable.
 */
public class ViewBindingAdapter {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
