/*
 * Holds one selected flag, false until set, which the setter overwrites without other checks.
 */
package com.melbelix.fatcoupon.me.bean;

/** One dot of a page indicator. */
public class BollBean {
    private boolean isSelectPosition;

    public boolean isSelectPosition() {
        return isSelectPosition;
    }

    public void setSelectPosition(boolean isSelectPosition) {
        this.isSelectPosition = isSelectPosition;
    }
}
