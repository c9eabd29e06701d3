/*
 * Each call adds one to the pair's second element and keeps the first; the passed fact id is
 * ignored.
 */
package com.norlefen.ui.components.factsscroller

import androidx.compose.runtime.MutableState

class IdPairIncrementer(private val idPair: MutableState<Pair<Int, Int>>) : (Int) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") unusedFactId: Int) {
        idPair.value = idPair.value.copy(second = idPair.value.second + 1)
    }
}
