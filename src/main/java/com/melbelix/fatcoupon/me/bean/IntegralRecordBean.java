/*
 * Holds a status flag, current and pending point counts as strings, and a list of Boolean records.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/checkIn/summary. */
public class IntegralRecordBean {
    /**
     * Primitive, so it is false when absent rather than null.
     */
    private boolean isStatus;
    private String point;
    private String pendingPoint;
    /**
     * Boxed Booleans, so an element can itself be null, as can the list.
     */
    private List<Boolean> records;

    public boolean isStatus() {
        return isStatus;
    }

    public void setStatus(boolean isStatus) {
        this.isStatus = isStatus;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPendingPoint() {
        return pendingPoint;
    }

    public void setPendingPoint(String pendingPoint) {
        this.pendingPoint = pendingPoint;
    }

    public List<Boolean> getRecords() {
        return records;
    }

    public void setRecords(List<Boolean> records) {
        this.records = records;
    }
}
