/*
 * Renders one fact as a card: an image area, then a row with the category name and the favorite,
 * source and share buttons, then the fact text. FactCard takes its background and text colors from
 * an optional palette swatch, falls back to theme colors, and hands the image area to FactImage.
 * FactImage shows one of three states from fact.imageResult: a loaded bitmap, a spinner while the
 * result is null, or a tappable error box that asks for a reload. The card keeps no state of its
 * own. Each button only reports the fact id, plus the wanted favorite state, through its callback,
 * so the card changes only when the caller passes in an updated Fact.
 */
package com.norlefen.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.palette.graphics.Palette
import com.norlefen.R
import com.norlefen.model.Fact
import com.norlefen.ui.theme.WeirdFactsTheme
import com.norlefen.ui.theme.shapes

@Composable
@Suppress("LongMethod", "MagicNumber")
fun FactCard(
    modifier: Modifier = Modifier,
    fact: Fact,
    colorSwatch: Palette.Swatch?,
    onFavoriteClick: (id: Int, add: Boolean) -> Unit,
    onSourceClick: (factId: Int) -> Unit,
    onShareClick: (factId: Int) -> Unit,
    onReloadImageClick: (factId: Int) -> Unit,
) {
    // The swatch sets both colors together. With a swatch, the background is its rgb and the
    // content color is its bodyTextColor, which Palette picks to be readable on that rgb. Without
    // one, both colors come from the theme.
    val backgroundColor = colorSwatch?.let { Color(it.rgb) } ?: WeirdFactsTheme.colors.surface
    val textColor = colorSwatch?.let { Color(it.bodyTextColor) } ?: WeirdFactsTheme.colors.onSurface

    // Image and text on top of each other
    Card(
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = textColor,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            FactImage(fact, onReloadImageClick)

            // Category, like, source, and share
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val category = fact.category.name

                // The weight gives the category all width left over by the icon buttons, so a long
                // name wraps instead of pushing the buttons off the card. The end padding keeps
                // 32dp between the text and the icons.
                Text(
                    category,
                    modifier = Modifier
                        .padding(end = 32.dp)
                        .weight(1f),
                    fontWeight = FontWeight.ExtraBold,
                )

                // Favorite, source, and share
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A filled heart marks a favorite and an outline marks any other fact.
                    val favoriteIcon = if (fact.isFavorite) {
                        Icons.Rounded.Favorite
                    } else {
                        Icons.Rounded.FavoriteBorder
                    }

                    // This tint is used only in the branch without a swatch below.
                    val favoriteTint = when {
                        fact.isFavorite -> WeirdFactsTheme.colors.favoriteIconTint
                        else -> WeirdFactsTheme.colors.onSurface
                    }

                    // The callback gets the inverse of the current flag. For example, a fact with
                    // isFavorite = false reports add = true. The icon stays the same until the
                    // caller supplies a Fact with the new flag.
                    IconButton(
                        onClick = {
                            onFavoriteClick(fact.id, !fact.isFavorite)
                        },
                    ) {
                        // With a swatch, the icon keeps the card's content color
                        if (colorSwatch == null) {
                            Icon(
                                favoriteIcon,
                                contentDescription = "Add/remove to favorites",
                                tint = favoriteTint,
                            )
                        } else {
                            Icon(
                                favoriteIcon,
                                contentDescription = "Add/remove to favorites",
                            )
                        }
                    }

                    // When the fact has no sources, the source button is left out entirely, so the
                    // row holds only the favorite and share buttons.
                    if (fact.sources.isNotEmpty()) {
                        IconButton(
                            onClick = { onSourceClick(fact.id) },
                        ) {
                            ComposableSingletonsFactCardKt.lambda_1()
                        }
                    }

                    IconButton(
                        onClick = { onShareClick(fact.id) },
                    ) {
                        ComposableSingletonsFactCardKt.lambda_2()
                    }
                }
            }

            // Fact content
            Text(
                fact.fact,
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
                fontSize = 18.sp,
            )
        }
    }
}

@Composable
@Suppress("LongMethod")
private fun FactImage(
    fact: Fact,
    onReloadImageClick: (factId: Int) -> Unit,
) {
    val imageResult = fact.imageResult
    // A null imageResult counts as still loading and a failed one counts as an error. Only a
    // success shows the bitmap.
    if (imageResult?.isSuccess == true) {
        // isSuccess is checked just above, so getOrNull returns the bitmap here. FillWidth scales
        // it to the card's width, and its height follows the bitmap's own aspect ratio.
        Image(
            imageResult.getOrNull()!!.asImageBitmap(),
            contentDescription = "Fact image",
            modifier = Modifier
                .fillMaxWidth(),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth,
        )
    } else {
        // The placeholder is fixed at 16:9 so the card keeps a steady height in both the loading
        // and error states. Its top corners follow the medium shape, and its bottom corners are
        // square where it meets the row below.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clickable(enabled = fact.imageResult != null) {
                    if (fact.imageResult != null) {
                        onReloadImageClick(fact.id)
                    }
                },
            shape = shapes.medium.copy(
                bottomStart = CornerSize(0.dp),
                bottomEnd = CornerSize(0.dp),
            ),
            color = WeirdFactsTheme.colors.surface,
            contentColor = WeirdFactsTheme.colors.onSurface,
            border = BorderStroke(
                width = 1.dp,
                color = WeirdFactsTheme.colors.onSurface.copy(alpha = .4f),
            ),
        ) {
            Box(
                modifier = Modifier.padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // While the result is null, the spinner shows and the box ignores clicks. After a
                // failure, the error text shows and a tap calls onReloadImageClick with the fact
                // id.
                if (fact.imageResult == null) {
                    CircularProgressIndicator(
                        color = WeirdFactsTheme.colors.onSurface,
                    )
                } else {
                    Text(
                        LocalContext.current.getString(R.string.unable_to_load_image),
                        style = MaterialTheme.typography.caption,
                    )
                }
            }
        }
    }
}
