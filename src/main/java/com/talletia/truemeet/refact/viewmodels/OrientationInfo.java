/*
 * Mutable holder pairing a screen orientation with a camera rotation value. The constructor takes
 * the screen value first and the camera value second, the reverse of the field order.
 */
package com.talletia.truemeet.refact.viewmodels;

public class OrientationInfo {
    private int cameraRotation;
    private int screenOrientation;

    public OrientationInfo(int screenOrientation, int cameraRotation) {
        this.screenOrientation = screenOrientation;
        this.cameraRotation = cameraRotation;
    }

    public int getCameraRotation() {
        return cameraRotation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setCameraRotation(int cameraRotation) {
        this.cameraRotation = cameraRotation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
