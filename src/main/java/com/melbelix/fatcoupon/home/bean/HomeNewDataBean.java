package com.melbelix.fatcoupon.home.bean;

/** Reply of GET api/android/home; nothing in the app reads its fields. */
public class HomeNewDataBean {
}
