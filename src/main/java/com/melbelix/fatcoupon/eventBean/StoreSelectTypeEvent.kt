/*
 * EventBean with no fields, so subscribers can react only to its type.
 */
package com.melbelix.fatcoupon.eventBean

class StoreSelectTypeEvent : EventBean {

}
