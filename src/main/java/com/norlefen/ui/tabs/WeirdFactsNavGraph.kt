/*
 * Registers the three tab screens and the two detail screens in a navigation graph, passing the
 * caller's navigation and back callbacks through to each screen.
 */
package com.norlefen.ui.tabs

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.norlefen.model.Category
import com.norlefen.ui.tabs.categories.Categories
import com.norlefen.ui.tabs.categories.CategoryDetail
import com.norlefen.ui.tabs.favorites.Favorites
import com.norlefen.ui.tabs.favorites.FavoritesDetail
import com.norlefen.ui.tabs.home.Home

fun NavGraphBuilder.addTabsToGraph(
    navigateToCategoryDetail: (Category) -> Unit,
    navigateToFavoritesDetail: (Int) -> Unit
) {
    // Tab routes take no arguments.
    composable(WeirdFactsTabs.HOME.route) { Home() }
    composable(WeirdFactsTabs.CATEGORIES.route) { Categories(onCategoryClick = navigateToCategoryDetail) }
    composable(WeirdFactsTabs.FAVORITES.route) { Favorites(onFactClick = navigateToFavoritesDetail) }
}

fun NavGraphBuilder.addTabsDetailsToGraph(
    onCategoryDetailBackClick: () -> Unit,
    onFavoritesDetailBackClick: () -> Unit
) {
    // No navArgument is declared, so categoryId arrives as a string. The !! throws if the entry
    // has no arguments or the key is missing.
    composable("${WeirdFactsTabsDetail.CATEGORY.route}/{categoryId}") { entry ->
        CategoryDetail(
            categoryId = entry.arguments?.getString("categoryId")!!,
            onBackClick = onCategoryDetailBackClick
        )
    }
    // factId is declared IntType, so its path segment must parse as an integer such as 7, and
    // getInt reads it back as an Int.
    composable(
        "${WeirdFactsTabsDetail.FAVORITES.route}/{factId}",
        arguments = listOf(navArgument("factId") { type = NavType.IntType })
    ) { entry ->
        FavoritesDetail(factId = entry.arguments!!.getInt("factId"), onBackClick = onFavoritesDetailBackClick)
    }
}
