/*
 * Base class whose constructor stores in TAG the simple name of the runtime class.
 */
package com.talletia.ucsp.framework.foundation;

public class DLObject {
    public final String TAG;

    public DLObject() {
        String className = getClass().toString();
        // Because getClass() is the runtime class, a subclass gets its own name; "class com.a.Foo"
        // keeps the part after the last dot, "Foo".
        TAG = className.substring(className.lastIndexOf('.') + 1, className.length());
    }
}
