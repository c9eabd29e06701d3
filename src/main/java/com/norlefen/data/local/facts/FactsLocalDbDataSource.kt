/*
 * Reads facts, categories and ids from a facts DAO, and most results pass straight through. A
 * single-fact lookup turns a missing row into a failed Result. It also returns the fact's sources
 * in reverse order, each adjusted so that it begins with "http".
 */
package com.norlefen.data.local.facts

import com.norlefen.data.local.facts.factsdb.FactEntity
import com.norlefen.data.local.facts.factsdb.FactsDao
import com.norlefen.data.local.facts.factsdb.SourceEntity
import com.norlefen.model.Category

class FactsLocalDbDataSource(private val factsDao: FactsDao) {
	suspend fun getAllFacts(): List<FactEntity> {
		return factsDao.getAllFacts()
	}

	suspend fun getFact(id: Int): Result<FactEntity> {
		val fact = factsDao.getFact(id)
		return if (fact == null) {
			Result.failure(Exception("Fact not found"))
		} else {
			Result.success(
				fact.copy(
					sources = fact.sources.reversed().map {
						fixSource(it)
					}
				)
			)
		}
	}

	suspend fun getFactsIds(filter: String): List<Int> {
		return factsDao.getFactsIds(filter)
	}

	suspend fun getCategories(): List<Category> {
		return factsDao.getCategories().map { Category(it) }
	}

	suspend fun countFacts(): Int {
		return factsDao.countFacts()
	}

	suspend fun getIds(): List<Int> {
		return factsDao.getIds()
	}

	suspend fun getCategoryIds(category: Category): List<Int> {
		return factsDao.getCategoryIds(category.id)
	}

	// Prepends "http://" to sources that don't already start with "http".
	private fun fixSource(sourceEntity: SourceEntity): SourceEntity {
		val source = sourceEntity.source
		return sourceEntity.copy(
			source = if (source.startsWith("http")) source else "http://$source"
		)
	}

}
