/*
 * Holds one process-wide screen state string, initially PRESENT, read through a volatile field and
 * written under the class lock; isOn and isPresent return false for null or any other value.
 */
package com.talletia.truemeet.framework.screen;

public class ScreenState {
    public static final String OFF = "off";
    public static final String ON = "on";
    public static final String PRESENT = "present";

    private static volatile String screenState = PRESENT;

    public static String getScreenState() {
        return screenState;
    }

    public static boolean isOn(){
        return ON.equals(screenState);
    }

    public static boolean isPresent(){
        return PRESENT.equals(screenState);
    }

    public static synchronized void setScreenState(String screenState) {
        ScreenState.screenState = screenState;
    }

}
