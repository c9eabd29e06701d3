/*
 * Renders a full-width, flat top bar in the theme's primary colours with a one-line title and a
 * one-line position label centred beneath it. Whether onBackClick is given decides two things: if
 * the side buttons appear, and how much side padding the text column gets. The position label is
 * built from a string resource and is empty when factIndex is null.
 */
package com.norlefen.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norlefen.R
import com.norlefen.ui.theme.WeirdFactsTheme
import com.norlefen.ui.theme.fontPacifico

/**
 * Title bar showing the fact title and the position of the current fact.
 *
 * @param modifier [Modifier] instance to apply
 */
@Composable
fun FactTitleTopAppBar(
  modifier: Modifier = Modifier,
  title: String,
  totalFacts: Int,
  factIndex: Int?,
  isLastItem: Boolean = false,
  onBackClick: (() -> Unit)? = null,
) {
  Surface(
    modifier = modifier.fillMaxWidth(),
    color = WeirdFactsTheme.colors.primary,
    contentColor = WeirdFactsTheme.colors.onPrimary,
    elevation = 0.dp,
  ) {
    Row(
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
    ) {
      // The leading button appears only when a callback is supplied, and its click just forwards
      // to that callback.
      if (onBackClick != null) {
        IconButton(
          modifier = Modifier.padding(horizontal = 8.dp),
          onClick = { onBackClick() },
          content = ComposableSingletonsFactTitleTopAppBarKt.lambda_1,
        )
      }

      // With no buttons, 16 dp on each side keeps the text off the screen edges. With buttons,
      // their own 8 dp padding already gives that gap, so the column adds none.
      val sideSpacing = if (onBackClick == null) 16.dp else 0.dp

      // weight(1f) gives the column all the width left beside the buttons, so a long title is cut
      // with an ellipsis instead of pushing the buttons out.
      Column(
        modifier = Modifier
          .padding(start = sideSpacing, top = 0.dp, end = sideSpacing, bottom = 8.dp)
          .weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Text(
          text = title,
          fontFamily = fontPacifico,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = MaterialTheme.typography.h6,
        )

        // For example, factIndex 3 with totalFacts 10 fills the resource with (3, 10), but with
        // isLastItem true it is (10, 10) whatever the index. A null factIndex skips the lookup and
        // yields an empty string.
        val indexLabel = factIndex?.let {
          LocalContext.current.getString(
            R.string.fact_index_indicator,
            if (isLastItem) totalFacts else it,
            totalFacts,
          )
        }.orEmpty()
        Text(
          text = indexLabel,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = MaterialTheme.typography.subtitle2,
        )
      }

      // Disabled counterpart of the back button so the title stays centred
      if (onBackClick != null) {
        // Using the same 8 dp padding as the leading button gives both sides matching widths.
        IconButton(
          modifier = Modifier.padding(horizontal = 8.dp),
          onClick = { onBackClick() },
          enabled = false,
          content = ComposableSingletonsFactTitleTopAppBarKt.lambda_2,
        )
      }
    }
  }
}
