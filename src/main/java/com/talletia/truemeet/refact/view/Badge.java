package com.talletia.truemeet.refact.view;

/**
 * Number badge drawn over a target view (see QBadgeView).
 */
public interface Badge {

    /**
     * 0 or less hides the badge; more than 99 shows "99+".
     */
    Badge setBadgeNumber(int badgeNumber);

    /**
     * A Gravity value: the corner or edge of the target the badge sits at.
     */
    Badge setBadgeGravity(int gravity);

    /**
     * Distance of the badge from the edges given by the gravity, in dp when isDpValue is true,
     * in pixels otherwise.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
