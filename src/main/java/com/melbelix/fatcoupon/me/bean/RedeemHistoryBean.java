/*
 * Carries the list of past redeem requests. Each entry holds a status string, the gift card's
 * title, the issued wallet code and pin, and up to three time strings for created, approved and
 * rejected. Nothing here ties the status to which of those times or the rejection reason is set;
 * each is simply null when absent.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/redeemRequests. */
public class RedeemHistoryBean {
    /**
     * The request list; it is null if the reply had no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Raw status text; this class does not compare it or map it to a label.
         */
        private String status;
        private GiftCard giftCard;
        private Wallet wallet;
        /**
         * createdAt, approvedAt and rejectedAt are raw strings, so the caller parses and formats
         * them.
         */
        private String createdAt;
        private String approvedAt;
        private String rejectedAt;
        /**
         * Free text from the reply; it is null unless the entry carries one.
         */
        private String rejectedReason;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public GiftCard getGiftCard() {
            return giftCard;
        }

        public void setGiftCard(GiftCard giftCard) {
            this.giftCard = giftCard;
        }

        public Wallet getWallet() {
            return wallet;
        }

        public void setWallet(Wallet wallet) {
            this.wallet = wallet;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getApprovedAt() {
            return approvedAt;
        }

        public void setApprovedAt(String approvedAt) {
            this.approvedAt = approvedAt;
        }

        public String getRejectedAt() {
            return rejectedAt;
        }

        public void setRejectedAt(String rejectedAt) {
            this.rejectedAt = rejectedAt;
        }

        public String getRejectedReason() {
            return rejectedReason;
        }

        public void setRejectedReason(String rejectedReason) {
            this.rejectedReason = rejectedReason;
        }

        /**
         * Nested object holding only the gift card's title.
         */
        public static class GiftCard {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The card details: a code and a pin, both plain strings held unchanged.
         */
        public static class Wallet {
            private String code;
            private String pin;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getPin() {
                return pin;
            }

            public void setPin(String pin) {
                this.pin = pin;
            }
        }
    }
}
