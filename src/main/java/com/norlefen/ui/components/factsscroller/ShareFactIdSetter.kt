/*
 * Writes the passed fact id into shared state, replacing any earlier value.
 */
package com.norlefen.ui.components.factsscroller

import androidx.compose.runtime.MutableState

class ShareFactIdSetter(private val shareFactId: MutableState<Int?>) : (Int) -> Unit {

    override fun invoke(factId: Int) {
        shareFactId.value = factId
    }
}
