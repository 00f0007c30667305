/*
 * Interface exposing a single read-only Int property named item.
 */
package com.melbelix.fatcoupon

interface Fold  {
    val item:Int
}
