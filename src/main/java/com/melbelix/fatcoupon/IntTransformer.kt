/*
 * Can be passed wherever an (Int) -> Int function is expected, because invoke overrides the
 * function type's.
 */
package com.melbelix.fatcoupon

/**
 * @ClassName IntTransformer
 */
class IntTransformer : (Int) -> Int {
    override fun invoke(x: Int): Int {
        TODO()
    }

}
