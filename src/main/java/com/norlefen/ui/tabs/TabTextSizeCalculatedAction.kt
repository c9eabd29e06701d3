/*
 * A no-argument callback object whose invoke does nothing.
 */
package com.norlefen.ui.tabs

internal object TabTextSizeCalculatedAction : () -> Unit {
    override fun invoke() {
      /*no op*/
    }
}
