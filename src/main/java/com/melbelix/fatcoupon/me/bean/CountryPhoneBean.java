package com.melbelix.fatcoupon.me.bean;

/** A country and its dialling code, read from assets/country_phone.xls. */
public class CountryPhoneBean {
    private String name;
    private String phoneNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
