package com.norlefen.ui.tabs.favorites

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.norlefen.data.repository.facts.FactsRepositoryInterface
import com.norlefen.model.Fact
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first

@HiltViewModel
class FavoritesViewModel @Inject constructor(private val factsRepository: FactsRepositoryInterface) : ViewModel(){

    // Null until the favorite facts have been loaded
    val factsText: @Composable () -> List<Fact>? = {
        var facts by remember { mutableStateOf<List<Fact>?>(null) }
        LaunchedEffect(key1 = Unit) {
            // Keyed on Unit, so this loads once per entry into composition; first() takes a single
            // emission, so later changes to favorites are not picked up.
            facts = factsRepository.getFavoriteFactsText().first()
        }
        facts
    }

    val factBitmap: @Composable (Int) -> Bitmap? = {id: Int ->
        var bitmap by remember { mutableStateOf<Bitmap?>(null) }
        LaunchedEffect(key1 = id) {
            // Reloads whenever id changes; the bitmap stays null when the fact or its image result
            // is missing or failed.
            bitmap = factsRepository.getFact(id).first().getOrNull()?.imageResult?.getOrNull()
        }
        bitmap
    }

}
