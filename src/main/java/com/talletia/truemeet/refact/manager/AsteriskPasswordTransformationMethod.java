/*
 * Masks a password field by showing every character as '•' while keeping the source's length.
 * Cursor and selection positions therefore still line up with the real text.
 */
package com.talletia.truemeet.refact.manager;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod
{
    @Override
    public CharSequence getTransformation(CharSequence source, View view)
    {
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence
    {
        private CharSequence mSource;

        public PasswordCharSequence(CharSequence source)
        {
            mSource = source;
        }

        public char charAt(int index)
        {
            // The index is ignored, so every position, whatever the input, displays the same
            // bullet.
            return '•';
        }

        public int length()
        {
            return mSource.length();
        }

        public CharSequence subSequence(int start, int end)
        {
            return mSource.subSequence(start, end);
        }
    }
}
