/*
 * A Handler bound to the main looper. Its body() builds a local string from html()'s result
 * followed by three fixed strings.
 */
package com.melbelix.fatcoupon

import android.os.Handler
import android.os.Looper

/**
 *builer 建造者
 * @ClassName HTMLS
 */
class HTMLS : Handler(Looper.getMainLooper()){
 fun html():String{
    return "name"
 }

    //block builer内部扩展
  fun body() {
   StringBuilder().apply {
      append(html()).append("position").append("name-timer").append("name_builder")
   }
  }


}
