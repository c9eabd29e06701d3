/*
 * Migrates legacy database files into the current facts stores and converts stored fact and
 * category data into model objects. Category read progress is derived from a FactPosition kept per
 * category in FactsIdsPositionLocalDataSource. updateCategoryPosition moves that position forward
 * to match the home position. mapCategoryFromFactsDb reads it back as a percentage. toFact calls
 * mapCategoryFromFactsDb with the size of the category's id order, which the caller's lambda
 * supplies, so each built Fact carries that category's current progress.
 */
package com.norlefen.data.repository.facts

import android.content.Context
import com.norlefen.R
import com.norlefen.data.local.facts.FactPosition
import com.norlefen.data.local.facts.FactsIdsPositionLocalDataSource
import com.norlefen.data.local.facts.FactsInfoLocalDbDataSource
import com.norlefen.data.local.facts.factsdb.FactEntity
import com.norlefen.data.local.facts.factsdb.SourceEntity
import com.norlefen.data.local.facts.factsinfodb.FactInfoEntity
import com.norlefen.data.local.legacy.generalValuesDatabase.GeneralDbObject
import com.norlefen.data.local.legacy.mythDatabase.Myth
import com.norlefen.data.local.legacy.mythDatabase.MythDbList
import com.norlefen.model.Category
import com.norlefen.model.Fact
import com.norlefen.model.Source
import java.io.File
import kotlin.Result
import kotlin.math.roundToInt

object FactsRepositoryHelper {

    /**
     * Copies favourites and fact order from valuesBase.db, then the home position from
     * generalValues.db; each part runs only if its file exists, and they run independently.
     * Nothing here deletes the legacy files, so each call repeats the migration while they remain.
     */
    suspend fun restoreOldVersions(
        context: Context,
        factsInfoLocalDbDataSource: FactsInfoLocalDbDataSource,
        factsIdsPositionLocalDataSource: FactsIdsPositionLocalDataSource,
    ) {
        // getDatabasePath only builds the path, so the exists check is what decides whether legacy
        // data is present.
        val oldDatabaseFacts: File = context.getDatabasePath("valuesBase.db")
        if (oldDatabaseFacts.exists()) {
            // The full list is copied into a mutable list so that isFavorite can be set on its
            // elements below; the favourite list is scanned once for every favourite, matching by
            // mythId.
            val oldMythsList: ArrayList<Myth> = ArrayList()
            val oldMyths: MythDbList = MythDbList.get(context)
            oldMythsList.addAll(oldMyths.getMythsList(false))
            // Marks favourites in place before the entities are built below, which read
            // isFavorite.
            oldMyths.getMythsList(true).forEach { oldFavoriteMyth: Myth ->
                oldMythsList.forEach { oldMyth: Myth ->
                    if (oldMyth.mythId == oldFavoriteMyth.mythId) oldMyth.isFavorite = true
                }
            }
            // Legacy ids are shifted by one to form fact ids, so myth 0 becomes fact 1, and so on.
            oldMythsList.map { oldMyth: Myth ->
                FactInfoEntity(
                    id = oldMyth.mythId + 1,
                    isFavorite = oldMyth.isFavorite
                )
            }
                .let { updatedFactsInfo: List<FactInfoEntity> ->
                    factsInfoLocalDbDataSource.insertFactsInfo(
                        updatedFactsInfo
                    )
                }
            // The fact order keeps the order of the non-favourite legacy list, using the same +1
            // id shift as the info entities above.
            oldMythsList.map { oldMyth: Myth -> oldMyth.mythId + 1 }
                .let { factsIdsOrder: List<Int> ->
                    factsIdsPositionLocalDataSource.putFactsIdsOrder(
                        factsIdsOrder
                    )
                }
        }
        val oldDatabaseMetadata: File = context.getDatabasePath("generalValues.db")
        if (oldDatabaseMetadata.exists()) {
            val generalObject: GeneralDbObject = GeneralDbObject.get(context)
            // Only the legacy position index is carried over; every other FactPosition field keeps
            // its constructor default.
            generalObject.generalValues.position.let { oldMainPosition: Int ->
                factsIdsPositionLocalDataSource.putFactHomePosition(
                    FactPosition(
                        factIndex = oldMainPosition,
                    )
                )
            }
        }
    }

    /**
     * Treats the receiver string as the category id and matches it exactly and case-sensitively
     * against known names to pick an icon. An unmatched name yields a Category with only its id
     * set. Only "Hero of Humanity" also gets a name from string resources. The stored position for
     * the category is then attached, along with a read percentage based on categoriesListSize.
     */
    fun String.mapCategoryFromFactsDb(
        context: Context,
        positionsDataSource: FactsIdsPositionLocalDataSource,
        categoriesListSize: Int,
    ): Category {
        val categoryName: String = this@mapCategoryFromFactsDb
        val mappedCategory: Category = when (categoryName) {
            "Science & Technology" -> Category(
                id = categoryName,
                icon = R.drawable.category_science
            )

            "Miscellaneous" -> Category(
                id = categoryName,
                icon = R.drawable.category_miscellaneous
            )

            "Food & Drinks" -> Category(
                id = categoryName,
                icon = R.drawable.category_food
            )

            "Sports & Games" -> Category(
                id = categoryName,
                icon = R.drawable.category_sports
            )

            "History" -> Category(
                id = categoryName,
                icon = R.drawable.category_history
            )

            "Arts & Media" -> Category(
                id = categoryName,
                icon = R.drawable.category_arts_and_media
            )

            "Accidents & Survival" -> Category(
                id = categoryName,
                icon = R.drawable.category_accidents_and_survival
            )

            "People & Society" -> Category(
                id = categoryName,
                icon = R.drawable.category_people
            )

            "Invention & Discovery" -> Category(
                id = categoryName,
                icon = R.drawable.category_invention
            )

            "Business & Economy" -> Category(
                id = categoryName,
                icon = R.drawable.category_business_and_economy
            )

            "Medical Science & Biology" -> Category(
                id = categoryName,
                icon = R.drawable.category_medical_science
            )

            "Books & Reading" -> Category(
                id = categoryName,
                icon = R.drawable.category_books
            )

            "War & Battle" -> Category(
                id = categoryName,
                icon = R.drawable.category_war
            )

            "Lottery & Money" -> Category(
                id = categoryName,
                icon = R.drawable.category_lottery
            )

            "Travel & Adventure" -> Category(
                id = categoryName,
                icon = R.drawable.category_travel
            )

            "Music & Band" -> Category(
                id = categoryName,
                icon = R.drawable.category_music
            )

            "Famous People" -> Category(
                id = categoryName,
                icon = R.drawable.category_famous_people
            )

            "Astronomy" -> Category(
                id = categoryName,
                icon = R.drawable.category_astronomy
            )

            "School & Education" -> Category(
                id = categoryName,
                icon = R.drawable.category_school
            )

            "Animals" -> Category(
                id = categoryName,
                icon = R.drawable.category_animals
            )

            "Tradition & Culture" -> Category(
                id = categoryName,
                icon = R.drawable.category_tradition
            )

            "Psychology" -> Category(
                id = categoryName,
                icon = R.drawable.category_psychology
            )

            "Research & Study" -> Category(
                id = categoryName,
                icon = R.drawable.category_research
            )

            "Places & Geography" -> Category(
                id = categoryName,
                icon = R.drawable.category_places
            )

            "Couple & Relationship" -> Category(
                id = categoryName,
                icon = R.drawable.category_couples
            )

            "Nature & Environment" -> Category(
                id = categoryName,
                icon = R.drawable.category_nature
            )

            "Kids & Childhood" -> Category(
                id = categoryName,
                icon = R.drawable.category_kids
            )

            "Movies & Celebrities" -> Category(
                id = categoryName,
                icon = R.drawable.category_movies
            )

            "Hero of Humanity" -> Category(
                id = categoryName,
                name = context.getString(R.string.hero_of_humanity_name),
                icon = R.drawable.category_heroes_of_humanity
            )

            "Engineering And Architecture" -> Category(
                id = categoryName,
                icon = R.drawable.category_engineering
            )

            "Hoax & Rumors" -> Category(
                id = categoryName,
                icon = R.drawable.category_hoax
            )

            "Crime & Investigation" -> Category(
                id = categoryName,
                icon = R.drawable.category_crime
            )

            else -> Category(id = categoryName)
        }

        // The lookup uses mappedCategory, so the position is keyed by whatever Category fields
        // that data source reads.
        val categoryPosition: FactPosition =
            positionsDataSource.getFactCategoryPosition(mappedCategory)
        // Index 0 with offset 0 counts as not started and gives 0. Otherwise the current fact
        // counts as read, so index 4 gives 5 facts read.
        val categoryFactPosition = if (categoryPosition.factIndex == 0 && categoryPosition.factOffset == 0) {
            0
        } else {
            categoryPosition.factIndex + 1
        }
        // Only isLastItem can give 100. For example, 199 of 200 rounds 99.5 up to 100, and the
        // clamp below turns that into 99.
        val updatedPercentage: Int = if (categoryPosition.isLastItem) {
            100
        } else {
            ((categoryFactPosition * 100).toFloat() / categoriesListSize).roundToInt().let {
                if (it == 100) 99 else it
            }
        }
        return mappedCategory.copy(position = categoryPosition, readPercentage = updatedPercentage)
    }

    /**
     * Moves this category's stored position forward when the home position has already passed it.
     * factsIds is the overall order and categoryIds is this category's order within it. If the
     * home position is at its last item, the category is marked finished. If the home position is
     * past the category's current fact, the category moves to the fact after the last category
     * fact that comes before home. In every other case the stored position is left unchanged.
     */
    fun Category.updateCategoryPosition(
        factsIdsPositionLocalDataSource: FactsIdsPositionLocalDataSource,
        factsIds: List<Int>,
        categoryIds: List<Int>,
    ) {
        val thisCategoryPosition: FactPosition = factsIdsPositionLocalDataSource.getFactCategoryPosition(this@updateCategoryPosition)
        // A stored index beyond the list falls back to the last id; an empty categoryIds makes
        // last() throw NoSuchElementException.
        val factIdFromPosition: Int = try {
            categoryIds[thisCategoryPosition.factIndex]
        } catch (e: IndexOutOfBoundsException) {
            categoryIds.last()
        }
        // indexOf gives -1 when the id is not in factsIds, and -1 is below any positive home
        // index, so the branch below is taken.
        val factIdIndex: Int = factsIds.indexOf(factIdFromPosition)
        val mainPosition: FactPosition = factsIdsPositionLocalDataSource.getFactHomePosition()
        val mainPositionIndex: Int = mainPosition.factIndex
        if (mainPosition.isLastItem) {
            // Marks the category finished at its last index whenever the home position is at its
            // last item, whatever the category's own position was.
            factsIdsPositionLocalDataSource.putFactCategoryPosition(
                this@updateCategoryPosition,
                FactPosition(factIndex = categoryIds.size - 1, isLastItem = true)
            )
        }
        else if (mainPositionIndex > 0 && factIdIndex < mainPositionIndex) {
            // Example: factsIds [10,11,12,13,14], home index 3, categoryIds [11,13]. The prefix
            // [10,11,12] is reversed and its first category id is 11, at category index 0. Since 0
            // is at most size-2, the position becomes index 1 (fact 13). Had it found 13, the last
            // index, that index would be kept and marked as the last item. first throws only if no
            // category id comes before home, which can happen when factIdIndex was -1.
            factsIds.subList(fromIndex = 0, toIndex = mainPositionIndex)
                .reversed()
                .first { factId: Int -> categoryIds.contains(factId) }
                .let { factId: Int ->
                    if (categoryIds.indexOf(factId) <= categoryIds.size - 2) FactPosition(factIndex = categoryIds.indexOf(factId) + 1)
                    else FactPosition(factIndex = categoryIds.indexOf(factId), isLastItem = true)
                }
                .let {
                    // Only these two branches write, so a category already at or ahead of the home
                    // position keeps its stored position.
                    factsIdsPositionLocalDataSource.putFactCategoryPosition(this@updateCategoryPosition, it)
                }
        }
    }

    /**
     * Builds a Fact from the entity, its favourite flag and the category's id order; the order's
     * size is the denominator for the category's read percentage.
     */
    suspend fun FactEntity.toFact(
        context: Context,
        factInfo: FactInfoEntity,
        factsIdsPositionLocalDataSource: FactsIdsPositionLocalDataSource,
        getCategoryIdsOrder: suspend (Category) -> Result<List<Int>>,
    ): Fact {
        val factEntity: FactEntity = this@toFact
        val factId: Int = factEntity.factAndCategory.id
        val factText: String = factEntity.factAndCategory.fact
        val categoryId: String = factEntity.factAndCategory.category
        // A failed Result becomes null here, and !! then throws NullPointerException, so the
        // lambda must succeed for every category.
        val categoryIdsOrder: List<Int> = getCategoryIdsOrder(Category(id = categoryId)).getOrNull()!!
        val category: Category = categoryId.mapCategoryFromFactsDb(
            context, factsIdsPositionLocalDataSource, categoryIdsOrder.size,
        )
        val factIsFavorite: Boolean = factInfo.isFavorite
        val factSources: List<SourceEntity> = factEntity.sources
        // With more than one source, labels are numbered from 1 (three sources give 1, 2, 3); a
        // single source gets the plain unnumbered label. Each Source takes its URL from the
        // entity's source field.
        val sources: List<Source> = factSources.mapIndexed { index: Int, source: SourceEntity ->
            val sourceText = if (factSources.size > 1) context.getString(R.string.source_indexed, index + 1) else context.getString(R.string.source)
            Source(sourceUrl = source.source, sourceName = sourceText)
        }
        return Fact(
            id = factId,
            fact = factText,
            category = category,
            isFavorite = factIsFavorite,
            sources = sources,
        )
    }
}
