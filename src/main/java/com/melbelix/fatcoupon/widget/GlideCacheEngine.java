/*
 * Shared picker engine that maps a network image URL to Glide's downloaded local file. Callers get
 * the single instance from createCacheEngine.
 */
package com.melbelix.fatcoupon.widget;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

/**
 * 预览网络图片时，返回 Glide 已缓存的本地文件路径（没有缓存时为空串）
 */
public class GlideCacheEngine implements CacheResourcesEngine {
    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public String onCachePath(Context context, String url) {
        try {
            // This blocks the calling thread until Glide has the file; a download error, or any
            // other exception, is caught and gives an empty string.
            File file = Glide.with(context).downloadOnly().load(url).submit().get();
            return file != null ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
