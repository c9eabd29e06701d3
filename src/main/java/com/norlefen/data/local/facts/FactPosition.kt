/*
 * A saved list position, e.g. (3, 40) persisted as "3,40,false".
 */
package com.norlefen.data.local.facts

public data class FactPosition(val factIndex: Int, val factOffset: Int = 0, val isLastItem: Boolean = false) {

    fun toStringPair() = "$factIndex,$factOffset,$isLastItem"
}
