package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stands in for the data binding adapters' TextViewBindingAdapter (androidx.databinding:databinding-adapters,
 * not served): the android:text binding.
 */
public class TextViewBindingAdapter {

    /**
     * Leaves the view alone when it already shows the same characters, so a rebind keeps the cursor and
     * does not fire text watchers. Null counts as empty text.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(oldText)) {
            return;
        }
        if (text != null && oldText != null && TextUtils.equals(text.toString(), oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
