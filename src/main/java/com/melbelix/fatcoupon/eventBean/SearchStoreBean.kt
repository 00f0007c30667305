package com.melbelix.fatcoupon.eventBean

/**
 * 搜索关键字变化，搜索结果页据此重新请求
 */
class SearchStoreBean(var content: String?) : EventBean
