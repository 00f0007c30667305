/*
 * Interface implemented by the event classes, whose companion holds distinct Byte constants
 * numbered sequentially from 1 to 16. They are plain vals, not const, so Java code reaches them
 * through companion getters.
 */
package com.melbelix.fatcoupon.eventBean

interface EventBean {
    companion object {

        //退出登陆
        val LOG_OUT: Byte = 1

        //登陆成功eventbus
        val LOG_IN: Byte = 2

        //进入商家（首页）
        val GO_STORES: Byte = 3

        //进入优惠券（首页）
        val GO_DEALS: Byte = 4

        /**
         * The codes run without gaps, so a new one should take 17 to avoid colliding with an
         * existing value.
         */
        val SIGN_UP: Byte = 5

        val CLOSE_COUPON: Byte = 6

        val EXPAND: Byte = 7

        val LOAD_ERROR: Byte = 8

        val LOAD_SUC: Byte = 9

        val DISCOUNT_PRICE: Byte = 10

        val NOT_FOUND: Byte = 11

        val REFRESH_POINT: Byte = 12

        val UPDATE_SUSPENSION: Byte = 13

        /**
         * 刷新html url
         */
        val REFRESH_HTML: Byte = 14

        /**
         * 优惠价格的显示方式发生变化
         */
        val PRICE_NOTICE: Byte = 15

        /**
         * 发布/推荐后关闭相关页面
         */
        val PUB_RECOMMEND: Byte = 16
    }
}
