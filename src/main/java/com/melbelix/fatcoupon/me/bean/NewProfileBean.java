/*
 * Collects the edited profile fields into one object so they can be sent together as a request
 * body. Every field is a nullable reference with a plain getter and setter, and nothing here
 * checks or converts a value.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Body of PUT user from the profile editor. */
public class NewProfileBean {
    private String name;
    /**
     * Age is kept as a String, not a number, so any text the editor passes is stored unchanged.
     */
    private String age;
    private String gender;
    private String country;
    private String countryCode;
    private String phone;
    /**
     * A list of category ids rather than one id, so a profile can name several categories or none.
     */
    private List<String> categoryIds;
    /**
     * Refers to an avatar by id only; the image itself is not part of this body.
     */
    private String avatarId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }
}
