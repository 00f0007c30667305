/*
 * Distinct integer codes that tell a refresh load apart from a load-more.
 */
package com.sysavik.mudule_base.config

object Constant {
    //下拉刷新
    const val REFRESH = 0x01

    //上拉加载
    const val LOADMORE = 0x02
}
