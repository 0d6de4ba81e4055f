package com.talletia.truemeet.app.img;

/**
 * This interface is used to get notified when an animation is completed.
 *
 */
public interface AnimationListener {
	/**
	 * This method is called when the animation is completed.
	 */
	public void onAnimationCompleted();
}
