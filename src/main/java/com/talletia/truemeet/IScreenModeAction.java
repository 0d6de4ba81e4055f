/*
 * Contract for switching a screen mode on or off and for reading whether it is on.
 */
package com.talletia.truemeet;

public interface IScreenModeAction
{
    boolean onScreenModeChanged(boolean isScreenMode);
    boolean isScreenMode();
}
