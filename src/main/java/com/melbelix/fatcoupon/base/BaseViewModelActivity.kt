/*
 * Activity base that creates its view model in beforeContentView, looking up the class from the
 * subclass's generic type argument.
 */
package com.melbelix.fatcoupon.base

import androidx.lifecycle.ViewModelProvider

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Activity ViewModel的封装
 */
abstract class BaseViewModelActivity<T : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: T

    /**
     * 获取Activity泛型T的Class对象
     */
    private fun getTClass(): Class<T> {
        // Only works for a direct subclass that names a concrete class, e.g. class X :
        // BaseViewModelActivity<FooViewModel>() gives params[0] = FooViewModel; otherwise a cast
        // fails.
        val genType: Type = javaClass.genericSuperclass
            ?: throw NullPointerException("null cannot be cast to non-null type java.lang.reflect.ParameterizedType")
        val params = (genType as ParameterizedType).actualTypeArguments
        val type: Type = params[0] ?: throw NullPointerException("null cannot be cast to non-null type java.lang.Class<T of com.melbelix.fatcoupon.base.BaseViewModelActivity>")
        return type as Class<T>
    }

    /**
     * Activity初始化ViewModelProvider
     */
    override fun beforeContentView() {
        viewModel = ViewModelProvider(this).get(getTClass())
    }

}
