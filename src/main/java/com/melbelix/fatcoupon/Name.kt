/*
 * Extends Fold and supplies a default item value of 10.
 */
package com.melbelix.fatcoupon

interface Name :Fold{
    override val item: Int
        get() = 10
}
