/*
 * A mutable value holder for a screen groove: whether one is present, an orientation value stored
 * with it and the groove height.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

public class ScreenGrooveInfo {
    private boolean hasGroove;
    /**
     * The only constructor always assigns orientation, so this initial value is always
     * overwritten.
     */
    private int orientation = 0;
    private int grooveHeight;

    public ScreenGrooveInfo(boolean hasGroove,int orientation,int grooveHeight){
        this.hasGroove = hasGroove;
        this.orientation = orientation;
        this.grooveHeight = grooveHeight;
    }



    public int getGrooveHeight() {
        return grooveHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isHasGroove() {
        return hasGroove;
    }

    public void setGrooveHeight(int grooveHeight) {
        this.grooveHeight = grooveHeight;
    }

    public void setHasGroove(boolean hasGroove) {
        this.hasGroove = hasGroove;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
