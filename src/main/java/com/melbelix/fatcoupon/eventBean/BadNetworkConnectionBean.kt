package com.melbelix.fatcoupon.eventBean

//连接器超时未回复，显示网络差的弹窗
class BadNetworkConnectionBean : EventBean
