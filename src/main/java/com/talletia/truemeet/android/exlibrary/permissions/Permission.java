/*
 * Immutable pair of a permission name and whether it was granted, created by the request code and
 * printed in readable form by toString.
 */
package com.talletia.truemeet.android.exlibrary.permissions;

/**
 * The answer for one runtime permission.
 */
public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
