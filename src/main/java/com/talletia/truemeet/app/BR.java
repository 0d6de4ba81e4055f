/*
 * Integer ids of data-binding variables; DataBinderMapperImpl maps each id back to its name.
 */
package com.talletia.truemeet.app;

public class BR {
    public static final int _all = 0;

    public static final int conferenceInfoData = 1;

    public static final int viewModel = 2;

    public static final int clickListener = 3;

    public static final int mediaInfoViewModel = 4;
}
