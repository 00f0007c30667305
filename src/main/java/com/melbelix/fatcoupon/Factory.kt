/*
 * Factory contract: subclasses return an instance of the Shape subtype given by clz.
 */
package com.melbelix.fatcoupon

abstract class Factory  {
    abstract fun <T:Shape> create(clz:Class<T>) :T
}
