package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stands in for the data binding adapters' ImageViewBindingAdapter (androidx.databinding:databinding-adapters,
 * not served): the android:src binding with a drawable.
 */
public class ImageViewBindingAdapter {

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
