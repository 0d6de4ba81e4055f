/*
 * Callback contract that receives an Android Configuration object.
 */
package com.talletia.truemeet;

import android.content.res.Configuration;

public interface OnConfigurationListener
{
    void onConfiguration(Configuration configuration);
}
