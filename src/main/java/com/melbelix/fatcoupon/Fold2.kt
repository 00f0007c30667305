/*
 * Empty open class, so other classes can extend it, as MyAdapters does.
 */
package com.melbelix.fatcoupon

 open class Fold2 {
 }
