/*
 * Persists the fact id order and scroll positions in the default SharedPreferences. The order is
 * one ';'-joined string. Positions are FactPosition text stored under a fixed home key or under
 * each category's id, and "0,0,false" is used when a key is absent. getFactHomePositionFlow emits
 * only on later writes to the home key, not the current value.
 */
package com.norlefen.data.local.facts

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.norlefen.model.Category
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FactsIdsPositionLocalDataSource(private val context: Context) {

    private val preferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    companion object {
        private const val FACTS_ORDER_KEY = "facts_order"

        private const val FACT_HOME_POSITION = "fact_home_position"
    }

    /**
     * Ids are stored joined by ';', e.g. [4, 9, 2] as "4;9;2". With no key, or an empty list stored
     * as "", this returns an empty list.
     */
    fun getFactsIdsOrder(): List<Int> =
        preferences.getString(FACTS_ORDER_KEY, null)?.takeIf { it.isNotEmpty() }?.split(";")?.map { it.toInt() } ?: listOf()

    fun putFactsIdsOrder(idsList: List<Int>) {
        preferences.edit().putString(FACTS_ORDER_KEY, TextUtils.join(";", idsList)).apply()
    }

    fun getFactHomePosition(): FactPosition {
        // The default is non-null, so the !! holds; a stored value not in index,offset,flag form
        // throws in toFactPosition.
        val positionString = preferences.getString(FACT_HOME_POSITION, "0,0,false")!!
        return toFactPosition(positionString)
    }

    fun getFactHomePositionFlow(): Flow<FactPosition> = callbackFlow {

        val sharedPref = preferences
        // The listener fires for every preference change, so the key check keeps only home
        // position updates.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (key == FACT_HOME_POSITION) {
                val positionString = sharedPreferences.getString(FACT_HOME_POSITION, "0,0,false")!!
                // trySend does not suspend, so it can be called from this plain callback.
                trySend(toFactPosition(positionString))
            }
        }

        sharedPref.registerOnSharedPreferenceChangeListener(listener)

        awaitClose {
            // Unregistering when the collector cancels keeps the listener from outliving the flow.
            sharedPref.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    fun putFactHomePosition(factPosition: FactPosition) {
        preferences.edit().putString(FACT_HOME_POSITION, factPosition.toStringPair()).apply()
    }

    fun getFactCategoryPosition(category: Category): FactPosition {
        // Each category gets its own entry, and its id shares the key namespace with the fixed
        // keys.
        val categoryKey = category.id
        val positionString = preferences.getString(categoryKey, "0,0,false")!!
        return toFactPosition(positionString)
    }

    fun putFactCategoryPosition(category: Category, factPosition: FactPosition) {
        preferences.edit().putString(category.id, factPosition.toStringPair()).apply()
    }

    private fun toFactPosition(positionString: String): FactPosition {
        val pairs = positionString.split(",")
        // For example, "5,120,true" gives index 5, offset 120 and isLastItem true; toBoolean is
        // true only for "true", ignoring case.
        return FactPosition(pairs[0].toInt(), pairs[1].toInt(), pairs[2].toBoolean())
    }
}
