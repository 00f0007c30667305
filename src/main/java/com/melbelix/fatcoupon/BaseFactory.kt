/*
 * Builds a Shape reflectively from the given class through its no-argument constructor, calls draw
 * then cave, and returns it.
 */
package com.melbelix.fatcoupon

class BaseFactory : Factory() {
    override fun <T : Shape> create(clz: Class<T>): T {
        var shape: Shape? = null
        try {
            shape = clz?.name?.let { Class.forName(it).newInstance() } as Shape
        } catch (e: Exception) {
            e.printStackTrace()
        }

        shape?.draw()

        shape?.cave()

        return shape as T
    }
}
