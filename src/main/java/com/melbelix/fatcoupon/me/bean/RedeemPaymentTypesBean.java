/*
 * Holds one payment type from the server with its enabled flag, plus a selection flag and a
 * paymentId held only on the client.
 */
package com.melbelix.fatcoupon.me.bean;

/** One element of the reply of GET paymentTypes; select and paymentId are set by the app. */
public class RedeemPaymentTypesBean {
    private String type;
    /**
     * A primitive boolean, so a value that was never set reads as false.
     */
    private boolean isEnabled;
    private boolean isSelect;
    private String paymentId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * isSelect and getSelect below both return the same field, so either name may be used.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * A second getter for isSelect; it has no setter of its own, so writes go through setSelect.
     */
    public boolean getSelect() {
        return isSelect;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
