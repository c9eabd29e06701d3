/*
 * Renders a scrollable feed of fact cards and handles the side actions started from them: ads,
 * favorites, the sources dialog and sharing. FactsCardsScroller remembers small pieces of state
 * (the sources pair, share id, favorite pair, visible items and ad map) and passes them as
 * MutableState to FactsCardsScrollerContent; effects here react when their values change. Ad slots
 * are rebuilt from the saved scroll position, and AdViews made by loadAdView are destroyed once
 * the map drops them. Sharing goes through ShareFact, which asks for storage permission below SDK
 * 29, fetches the fact with its image, then writes the image through one of two MediaStore paths
 * before opening a share chooser.
 */
package com.norlefen.ui.components.factsscroller

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.norlefen.FACTS_ADS_FREQUENCY
import com.norlefen.R
import com.norlefen.RequestPermission
import com.norlefen.model.Fact
import com.norlefen.model.Source
import com.norlefen.ui.components.FactTitleTopAppBar
import com.norlefen.ui.components.LazyItemsScrollLimiter
import com.norlefen.ui.components.ScrollableTopAppBar
import com.norlefen.ui.components.dialogs.ProgressDialog
import com.norlefen.ui.components.dialogs.ProgressIndicator
import com.norlefen.ui.components.dialogs.SourcesDialog
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * Scrollable list of fact cards with a collapsible top app bar,
 * ads, a sources dialog and fact sharing.
 **/
@Composable
fun FactsCardsScroller(
    modifier: Modifier = Modifier,
    state: FactsCardsScrollerAppState
) {

    // Converts the measured pixel height of the progress top bar into dp for topAppBarHeight.
    val density = LocalDensity.current

    //Used for offset in the top bar transition.
    val topAppBarHeight = remember { mutableStateOf(0.dp) }

    //Sources dialog.
    val showSourcesDialog = remember { mutableStateOf(Pair(0, false)) }
    // Starts null and is only read when SourcesDialog is shown.
    val sourcesColorSwatch: MutableState<Palette.Swatch?> = remember { mutableStateOf(null) }

    //Share fact.
    val shareFactId = remember { mutableStateOf<Int?>(null) }

    //Update fact favorite.
    val factToSetFavorite = remember { mutableStateOf(Pair<Int?, Boolean>(null, false)) }

    //Visible items in the LazyColumn.
    val visibleLazyColumnItems = remember { mutableStateOf(emptyList<Int>()) }

    //AdViews when ads are enabled.
    val adViews = remember {
        // Keys are item indexes of ad slots; a null value marks a slot with no AdView loaded yet.
        mutableStateOf(emptyMap<Int, AdView?>())
    }

    //Load ads at correct spots.
    val context = LocalContext.current
    // The ad effect only takes part in composition while the state is ready and ads are enabled.
    if (state.isStateReady && state.showAds) {
        // This is keyed on factIndex, so the whole map is rebuilt each time the saved position
        // changes. A fresh AdView is loaded unless its slot already holds one, and the AdViews of
        // the old map that the new one does not keep are destroyed.
        LaunchedEffect(state.factPosition.factIndex) {
            buildMap<Int, AdView?> {
                // Example, if FACTS_ADS_FREQUENCY were 5 with factIndex 3 and totalFacts 20: start
                // is 7, the loop adds keys 7, 12 and 17 (17 ≤ 18), and only key 7 then gets an
                // AdView.
                val start = state.factPosition.factIndex + FACTS_ADS_FREQUENCY - 1
                for (i in start..state.totalFacts - 2 step FACTS_ADS_FREQUENCY) {
                    put(i, null)
                }
                // Guards the case where the range is empty, such as a position near the end, so no
                // AdView is made for a slot outside the list.
                if (start <= state.totalFacts - 2) {
                    // Reusing the instance already at start keeps its loaded ad, and because it is
                    // in the new map it is not destroyed below.
                    put(start, adViews.value[start] ?: context.loadAdView())
                }
            }.also {
                (adViews.value.values - it.values.toSet()).forEach { adView -> adView?.destroy() }
                adViews.value = it
            }

        }
    }

    //Update fact favorite.
    LaunchedEffect(factToSetFavorite.value) {
        // The initial pair has a null id, so nothing is written on first composition; since Pair
        // compares by value, assigning an equal pair again does not restart the effect.
        factToSetFavorite.value.first?.let { factId ->
            state.setFactFavorite(factId, factToSetFavorite.value.second)
        }
    }


    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // When the saved position marks the last item, the list is scrolled to index
        // factsIdsOrderList.size instead of the saved fact index.
        LazyItemsScrollLimiter(
            modifier = modifier
                .fillMaxSize(),
            forceScrollToPosition = state.isStateReady,
            firstVisibleItemIndex = if (state.factPosition.isLastItem)
                state.factsIdsOrderList.size else state.factPosition.factIndex,
            firstVisibleItemOffset = state.factPosition.factOffset,
            onScrollStop = state::saveCurrentPosition,
            onVisibleItems = {
                visibleLazyColumnItems.value = it
                state.onVisibleItemsAvailable(it)
            }
        ) { lazyListState ->

            ScrollableTopAppBar(
                topAppBarHeight = topAppBarHeight.value,
                scrollToTop = state.showTopAppBar,
                topAppBar = {
                    TopAppBarContent(
                        topAppBarHeight = topAppBarHeight,
                        density = density,
                        state = state,
                        lazyListState = lazyListState
                    )()
                }
            ) {

                // The MutableState holders are passed down so that card actions can set the share
                // id, favorite pair, sources pair, swatch and visible items that this composable
                // reacts to.
                FactsCardsScrollerContent(
                    lazyListState = lazyListState,
                    appState = state,
                    shareFactIdState = shareFactId,
                    context = context,
                    factToSetFavoriteState = factToSetFavorite,
                    showSourcesDialogState = showSourcesDialog,
                    sourcesColorSwatchState = sourcesColorSwatch,
                    visibleLazyColumnItemsState = visibleLazyColumnItems,
                    adViewsState = adViews
                )
            }

        }

        if (state.showProgressIndicator) {
            // While loading, a title bar without a fact index is drawn over the list, and its
            // measured height feeds topAppBarHeight for the scrolling top bar.
            ProgressIndicator {
                FactTitleTopAppBar(
                    modifier = Modifier
                        .onGloballyPositioned {
                            with(density) {
                                topAppBarHeight.value = it.size.height.toDp()
                            }
                        },
                    title = state.topAppBarTitle,
                    totalFacts = state.totalFacts,
                    factIndex = null,
                    isLastItem = state.isLastItemVisible.value,
                    onBackClick = state.onTopBarBackClick
                )
            }
        } else if (state.showProgressDialogState.value) {
            // The progress dialog is only shown when the progress indicator is not.
            ProgressDialog()
        }
    }

    if (showSourcesDialog.value.second) {
        // Remembered inside the branch, so it is forgotten when the dialog closes and starts empty
        // on each opening.
        val sources = remember {
            mutableStateOf(emptyList<Source>())
        }
        // Keyed on the whole pair, so it reloads when either the fact id or the visible flag
        // changes; a null result from getSources shows an empty list.
        LaunchedEffect(showSourcesDialog.value) {
            sources.value = state.getSources(showSourcesDialog.value.first) ?: emptyList()
        }
        // Dismissing keeps the fact id and only clears the visible flag.
        SourcesDialog(
            sources = sources.value,
            swatch = sourcesColorSwatch.value,
            onDismissRequest = {
                showSourcesDialog.value = showSourcesDialog.value.copy(second = false)
            }
        )
    }

    // ShareFact stays in composition while an id is set; its onDismiss clears the id, which
    // removes it, so the next share starts with fresh state.
    shareFactId.value?.let { factId ->
        ShareFact(
            id = factId,
            getFactWithImage = state::getFactWithImage,
            onDismiss = {
                shareFactId.value = null
            }
        )
    }
}

/**
 * Creates a medium rectangle AdView and starts loading right away; the caller owns it and must
 * destroy it, as the ad effect above does.
 */
internal fun Context.loadAdView() : AdView {
    return AdView(this).apply {
        adSize = AdSize.MEDIUM_RECTANGLE
        adUnitId = getString(R.string.admob_banner_id)
        loadAd(AdRequest.Builder().build())
    }
}

//Convert Google's Banner AdView to Compose AndroidView.
@Composable
internal fun AdmobBannerAd(view: AdView) {
    // The factory hands back the existing AdView instead of creating one, so the ad loaded earlier
    // is the one displayed.
    AndroidView(
        factory = { view },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 32.dp,
                end = 16.dp
            )
    )
}

/**
 * Runs one share attempt for the given fact id and always ends by calling onDismiss, on success,
 * failure or permission refusal.
 */
@Composable
private fun ShareFact(
    id: Int,
    getFactWithImage: suspend (Int) -> Result<Fact>,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val showToast = {
        Toast.makeText(context, R.string.unable_to_share_fact, Toast.LENGTH_LONG).show()
    }
    //WRITE_EXTERNAL_STORAGE only needed for prior API 29.
    val permissionGranted = remember {
        // On SDK 29 and above sharing may start at once; below it, the fact is only fetched after
        // RequestPermission grants access.
        mutableStateOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    }
    val requestPermission = remember {
        // Set to false after a refusal so the request is not shown again while this composable
        // remains.
        mutableStateOf(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
    }

    // Read here because stringResource is composable and cannot be called inside the onNotGranted
    // callback.
    val permissionErrorText = stringResource(R.string.permission_required_to_share_fact)

    //Excluded for all API 29 and above because WRITE_EXTERNAL_STORAGE does not need to be requested.
    if (requestPermission.value) {
        RequestPermission(
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            onGranted = { permissionGranted.value = true },
            onNotGranted = {
                permissionGranted.value = false
                requestPermission.value = false
                Toast.makeText(context, permissionErrorText, Toast.LENGTH_LONG).show()
                //Reset state.
                onDismiss()
            }
        )
    }

    //Send the fact to bottom intent only after the permissions has been granted.
    if (permissionGranted.value) {
        // Keyed on Unit, so it runs once per entry into composition; a failed fact load and a
        // missing or failed image both show the same toast.
        LaunchedEffect(key1 = Unit) {
            //Retrieve the fact with its image.
            getFactWithImage(id).getOrNull()?.let { fact ->
                fact.imageResult?.getOrNull()?.let { image ->
                    shareFactIntent(fact.fact, image, context)
                } ?: showToast()
            } ?: showToast()
            //Reset state.
            onDismiss()
        }
    }
}

private fun shareFactIntent(factText: String, factBitmap: Bitmap, context: Context) {
    // Devices below SDK 29 use MediaStore.insertImage. Newer ones insert through ContentValues,
    // whose RELATIVE_PATH and IS_PENDING columns exist from SDK 29.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        shareFactPreApi29(factText, factBitmap, context)
    } else {
        shareFactFromAPI29(factText, factBitmap, context)
    }
}

private fun shareFactPreApi29(
    factText: String,
    factBitmap: Bitmap,
    context: Context,
) {
    val bytes = ByteArrayOutputStream()
    // Copies with the same config; the !! throws if the bitmap has no config.
    val bitmapCopy = factBitmap.copy(factBitmap.config!!, false)

    bitmapCopy.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    // Inserts the copy into the shared image store and returns its location as a string, which is
    // parsed into the Uri sent with the intent.
    val path = MediaStore.Images.Media.insertImage(
        context.contentResolver,
        bitmapCopy,
        "Fact Image",
        null
    )
    val imageUri = Uri.parse(path)
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(
        Intent.EXTRA_TEXT,
        context.getString(R.string.share_fact_body, factText)
    )
    intent.putExtra(Intent.EXTRA_STREAM, imageUri)
    intent.type = "image/jpeg"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The chooser lets the user pick the target app; the read grant flag lets that app open the
    // image Uri.
    ContextCompat.startActivity(
        context,
        Intent.createChooser(
            intent,
            context.getString(R.string.share_fact_title),
        ),
        null
    )
}

/**
 * Writes the bitmap as a PNG into the Pictures folder of shared storage, then shares its content
 * Uri with the fact text.
 */
private fun shareFactFromAPI29(
    factText: String,
    factBitmap: Bitmap,
    context: Context,
) {
    //Save the image to local storage and get its Uri.
    val values = ContentValues()
    values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/")
    values.put(MediaStore.Images.Media.TITLE, "Weird Facts")
    values.put(MediaStore.Images.Media.DISPLAY_NAME, "Weird Facts")
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, hence the division by 1000
    // only on the first.
    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
    // Marks the row pending while the bytes are written, so other apps do not see a half-written
    // image.
    values.put(MediaStore.Images.Media.IS_PENDING, 1)
    val resolver = context.contentResolver
    // Either !! throws if the resolver cannot create the row or open a stream to it.
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
    val outputStream: OutputStream = resolver.openOutputStream(uri)!!
    factBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    outputStream.flush()
    outputStream.close()
    // Clearing first means the update below changes only IS_PENDING, which publishes the finished
    // image.
    values.clear()
    values.put(MediaStore.Images.Media.IS_PENDING, 0)
    resolver.update(uri, values, null, null)

    //Send image uri and fact text to bottom intent.
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(
        Intent.EXTRA_TEXT,
        context.getString(R.string.share_fact_body, factText)
    )
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    // A wildcard image type is sent here, while the pre-29 path uses image/jpeg.
    intent.type = "image/*"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(
        Intent.createChooser(
            intent, context.getString(R.string.share_fact_title)
        )
    )
}
