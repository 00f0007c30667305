/*
 * Holds the currency, device and payment method sent when paying for a redeem order.
 */
package com.melbelix.fatcoupon.me.bean;

/** Body of the redeem-pay request. */
public class RedeemCodePayBean {
    private String currency;
    private String device;
    /**
     * An int here, while the order in RedeemHistoryCodeBean holds its paymentMethod as a String.
     */
    private int paymentMethod;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
