/*
 * Stores any object as Gson JSON in SpUtil under its runtime class name, through one lazily
 * created shared instance.
 */
package com.sysavik.mudule_base.utils;

import com.google.gson.Gson;

/**
 * 把对象以 JSON 存进 SpUtil，键为类名
 */
public class SpSaveClass {
    private static volatile SpSaveClass instance;
    private final Gson gson = new Gson();

    private SpSaveClass() {
    }

    public static SpSaveClass getInstance() {
        // Double-checked locking on the volatile field creates the instance only once, even when
        // the first calls run concurrently.
        if (instance == null) {
            synchronized (SpSaveClass.class) {
                if (instance == null) {
                    instance = new SpSaveClass();
                }
            }
        }
        return instance;
    }

    public void saveClass(Object obj) {
        // The key is the runtime class, so an instance of a subclass can be read back only with
        // that subclass.
        SpUtil.Companion.getInstance().commit(obj.getClass().getName(), gson.toJson(obj));
    }

    /**
     * 没存过时返回 null
     */
    public <T> T readClass(Class<T> clazz) {
        String json = SpUtil.Companion.getInstance().readString(clazz.getName());
        // An empty stored string counts as never saved.
        return json.isEmpty() ? null : gson.fromJson(json, clazz);
    }
}
