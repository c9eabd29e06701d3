/*
 * Wraps a facts-info DAO and passes most reads and writes straight through. The per-id stream
 * becomes a stream of Results, and favorite toggling is done as a read followed by an update.
 */
package com.norlefen.data.local.facts

import com.norlefen.data.local.facts.factsinfodb.FactInfoEntity
import com.norlefen.data.local.facts.factsinfodb.FactsInfoDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FactsInfoLocalDbDataSource(private val factsInfoDao: FactsInfoDao) {
	fun getAllFactsInfo(): Flow<List<FactInfoEntity>> {
		return factsInfoDao.getAllFactsInfo()
	}

	fun getFactInfo(id: Int): Flow<Result<FactInfoEntity>> {
		return flow {
			// Each value the DAO flow emits becomes one Result, so a null turns into a failure
			// emission and the stream keeps running.
			factsInfoDao.getFactInfo(id).collect {
				if (it == null) {
					emit(Result.failure(Exception("FactInfo not found")))
				} else {
					emit(Result.success(it))
				}
			}
		}
	}

	suspend fun countFactsInfo(): Int {
		return factsInfoDao.countFactsInfo()
	}

	suspend fun getIds(): List<Int> {
		return factsInfoDao.getIds()
	}

	fun getFavoriteIds(): Flow<List<Int>> {
		return factsInfoDao.getFavoriteIds()
	}

	suspend fun insertFactsInfo(factsInfoList: List<FactInfoEntity>) {
		factsInfoDao.insertFactInfo(factsInfoList)
	}

	suspend fun setFactFavorite(id: Int, isFavorite: Boolean): Boolean {
		// Returns false with no write when the id has no row; otherwise it saves a copy that
		// changes only isFavorite.
		val fact = factsInfoDao.getFactInfoInstance(id)
		return if (fact == null) {
			false
		} else {
			factsInfoDao.updateFactInfo(fact.copy(isFavorite = isFavorite))
			true
		}
	}
}
