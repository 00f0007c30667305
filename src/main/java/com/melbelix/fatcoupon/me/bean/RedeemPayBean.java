/*
 * Models the list of saved payout methods and a single method. DataBean holds bank, contact and
 * address fields together with an isDefault flag, and implements Parcelable so that one method can
 * be handed to another screen, for example for editing, and rebuilt there. The Parcel constructor
 * and writeToParcel must list the fields in the same order, because a parcel stores values by
 * position and not by name.
 */
package com.melbelix.fatcoupon.me.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Reply of GET user/payments; a DataBean is also the reply of PUT user/payments/{id}. */
public class RedeemPayBean {
    /**
     * The method list; it is null if the reply had no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One saved method; every text field is a nullable string, and nothing here checks which ones
     * a given type needs.
     */
    public static class DataBean implements Parcelable {
        /**
         * The id of the saved method, written first to a parcel and read back first.
         */
        private String id;
        /**
         * The method kind as raw text; this class does not branch on it.
         */
        private String type;
        private String name;
        private String bankName;
        private String email;
        private String phone;
        private String city;
        private String state;
        private String zip;
        private String account;
        private String route;
        private String address;
        private String country;
        private String firstName;
        private String lastName;
        private String postalCode;
        private String secondAddress;
        /**
         * A primitive boolean, so a value that was never set reads as false; it is parcelled as
         * one byte after all the strings.
         */
        private boolean isDefault;

        /**
         * Empty constructor for building an instance field by field; the Parcel constructor is
         * used only by CREATOR.
         */
        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public String getSecondAddress() {
            return secondAddress;
        }

        public void setSecondAddress(String secondAddress) {
            this.secondAddress = secondAddress;
        }

        /**
         * Accessors for the same flag as isIsDefault and setIsDefault below, so a write through
         * either pair is seen through both.
         */
        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        /**
         * Second spelling of the accessor pair; both pairs share the one isDefault field.
         */
        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        /**
         * Reads seventeen strings, from id to secondAddress, and then one byte, in exactly the
         * order writeToParcel writes them. A field added to only one method, or placed at a
         * different position, makes every later value land in the wrong field.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            type = in.readString();
            name = in.readString();
            bankName = in.readString();
            email = in.readString();
            phone = in.readString();
            city = in.readString();
            state = in.readString();
            zip = in.readString();
            account = in.readString();
            route = in.readString();
            address = in.readString();
            country = in.readString();
            firstName = in.readString();
            lastName = in.readString();
            postalCode = in.readString();
            secondAddress = in.readString();
            // Any non-zero byte becomes true; writeToParcel writes only 1 or 0.
            isDefault = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(type);
            dest.writeString(name);
            dest.writeString(bankName);
            dest.writeString(email);
            dest.writeString(phone);
            dest.writeString(city);
            dest.writeString(state);
            dest.writeString(zip);
            dest.writeString(account);
            dest.writeString(route);
            dest.writeString(address);
            dest.writeString(country);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(postalCode);
            dest.writeString(secondAddress);
            // true is written as 1 and false as 0, so the value survives the round trip.
            dest.writeByte((byte) (isDefault ? 1 : 0));
        }

        /**
         * Zero tells the platform that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required CREATOR; without it, getParcelableExtra and similar calls cannot rebuild a
         * DataBean.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the given size, filled in by the platform when it
                // reads a typed array.
                return new DataBean[size];
            }
        };
    }
}
