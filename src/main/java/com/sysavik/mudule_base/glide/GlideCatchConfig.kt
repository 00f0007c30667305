/*
 * Constants for an image disk cache: a limit of 157,286,400 bytes and a directory name.
 */
package com.sysavik.mudule_base.glide

object GlideCatchConfig {

    //磁盘缓存大小 150
    const val GLIDE_CATCH_SIZE = 150 * 1024 * 1024L

    //磁盘缓存目录
    const val IMAGE_CATCH_DIR = "fatcoupon_image_cache"
}
