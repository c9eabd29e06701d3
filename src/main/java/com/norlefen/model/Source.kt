/*
 * Pairs a source's URL with its display name.
 */
package com.norlefen.model

data class Source(val sourceUrl: String, val sourceName: String)
