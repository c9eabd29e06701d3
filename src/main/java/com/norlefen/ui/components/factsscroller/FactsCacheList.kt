package com.norlefen.ui.components.factsscroller

import com.norlefen.MAXIMUM_FACTS_IN_MEMORY
import com.norlefen.model.Fact

import java.util.ArrayList

class FactsCacheList : ArrayList<Fact>() {
    override fun add(fact: Fact): Boolean {
        // Drop the oldest entry once the cache is full
        if (this.size > MAXIMUM_FACTS_IN_MEMORY) {
            removeAt(0)
        }
        // Replace a cached fact with the same id
        var index: Int? = null
        forEachIndexed { i, e ->
            if (e.id == fact.id) {
                index = i
            }
        }
        if (index != null) {
            removeAt(index!!)
        }
        // Appended last, so a replaced fact counts as newest for eviction.
        return super.add(fact)
    }

    fun getFactById(id: Int): Fact? {
        return this.find { it.id == id }
    }
}
