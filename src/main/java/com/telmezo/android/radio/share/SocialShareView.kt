/*
 * Builds the social sharing screen: a full-screen preview of the item's artwork, title and
 * optional subtitle over a blurred copy of the artwork, with a row of share targets along the
 * bottom. SocialShareScreen collects the view model's state, asks it once to refresh data for the
 * given item, reports the screen visit and darkens the status bar. It then passes the state and
 * the view model's handle function to SocialShareView. SocialShareView records the preview column
 * into a remembered android.graphics.Picture on every draw, so the Instagram and Facebook actions
 * receive an image of what is currently on screen. Each share option appears only when its
 * availability flag in the state is true.
 */
package com.telmezo.android.radio.share

import android.app.Activity
import android.graphics.Picture
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens

/**
 * Hosts SocialShareView in a Scaffold whose transparent top bar holds only a back arrow. Back
 * presses are routed through the activity's OnBackPressedDispatcher.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SocialShareScreen(
    shareItem: SocialShareData,
    viewModel: SocialShareViewModel = viewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and every new state emitted
    // recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // The safe cast yields null when the enclosing activity is of another type, and the back
    // button then does nothing.
    val activity = context.findActivity() as? SocialShareActivity

    // Keyed on Unit, so the refresh runs once each time the screen enters composition; a different
    // shareItem passed on a later recomposition does not trigger another refresh.
    LaunchedEffect(Unit) {
        viewModel.refreshShareItemData(context, shareItem)
    }

    AnalyticsScreenVisitEffect(shareItem.analyticsScreenRoute)

    val view = LocalView.current
    // In layout previews the view's context is not an Activity, so the window work is skipped
    // there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the status bar colour is
        // reapplied each time the screen recomposes.
        SideEffect {
            // This cast assumes the view's context is the Activity itself rather than a wrapper
            // around it.
            val window  = (view.context as Activity).window
            window.statusBarColor = ColorTokens.coreNeutral800.toArgb()

            val insetsController = WindowCompat.getInsetsController(window, view)
            // False requests light status bar icons, which stay readable on the dark neutral
            // colour set above.
            insetsController.isAppearanceLightStatusBars = false
        }
    }

    Scaffold(
            topBar = {

                TopAppBar(
                    title = {},

                    navigationIcon = {
                         IconButton(onClick =  {
                             activity?.onBackPressedDispatcher?.onBackPressed()
                         }) {
                             Icon(
                                 imageVector = Icons.Rounded.ArrowBack,
                                 contentDescription = "Back",
                             )
                         }
                     },

                    colors = TopAppBarDefaults.topAppBarColors().copy(
                         containerColor = Color.Transparent,
                         navigationIconContentColor = ColorTokens.coreNeutral50,
                         actionIconContentColor = ColorTokens.coreNeutral50
                     )
                )

            }
        ) { innerPadding ->
            val layoutDirection = LayoutDirection.Ltr
            // The Scaffold's start and end insets are resolved with a fixed left-to-right
            // direction. The missing top padding lets the preview run beneath the transparent app
            // bar.
            SocialShareView(
                uiState = uiState,
                handler = viewModel::handle,
                // Top edge is not padded
                modifier = Modifier.padding(
                    start = innerPadding.calculateStartPadding(layoutDirection),
                    end = innerPadding.calculateEndPadding(layoutDirection),
                    bottom = innerPadding.calculateBottomPadding()
                )
            )
        }

}

/**
 * Draws the preview and share row from uiState and reports each tapped option to handler as a
 * SocialShareViewAction. Actions are raised only when the hosting activity is a
 * SocialShareActivity.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun SocialShareView(
    modifier: Modifier = Modifier,
    uiState: SocialShareViewState,
    handler: (SocialShareViewAction) -> Unit
) {
    val context = LocalContext.current
    // When this is null, taps on the share options are ignored.
    val activity = context.findActivity() as? SocialShareActivity

    // Picture recording the shared content
    val picture = remember { Picture() }

    // Bottom alignment places the LazyRow along the lower edge, over the full-size preview box
    // declared before it.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Share item view
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorTokens.coreNeutral900),
            contentAlignment = Alignment.Center
        ) {
            // Artwork as background
            GlideImage(
                model = uiState.shareItemArtwork,
                contentDescription = null,
                modifier = Modifier
                    .blur(15.dp)
                    .matchParentSize(),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(Color.Black.copy(alpha = 0.75F), BlendMode.Darken)
            )

            // Profile content (shared as image to Instagram/Facebook)
            Column(
                modifier = Modifier
                    .padding(64.dp)
                    // Records the drawn content into the picture, then draws the picture
                    .drawWithCache {
                        // The cache block runs again only when the size changes. Sizes are
                        // truncated to whole pixels for the recording, e.g. 412.7 × 600.2 becomes
                        // 412 × 600.
                        val width = size.width.toInt()
                        val height = size.height.toInt()
                        onDrawWithContent {
                            // Starts a fresh recording on each draw, replacing what the shared
                            // Picture held before, at the column's padded size.
                            val pictureCanvas = picture.beginRecording(width, height)
                            // Wraps the platform canvas so Compose content can draw into the
                            // recording.
                            val pictureComposeCanvas = androidx.compose.ui.graphics.Canvas(pictureCanvas)
                            // Captured here because inside with(drawContext) the bare names
                            // layoutDirection and size resolve to the draw context's own
                            // properties.
                            val cachedLayoutDirection = layoutDirection
                            val cachedSize = size

                            with(drawContext) {

                                // The current context is saved so that drawing after this block
                                // goes back to the screen canvas.
                                val prevDensity = density
                                val prevLayoutDirection = this.layoutDirection
                                val prevCanvas = canvas
                                val prevSize = this.size
                                val prevGraphicsLayer = graphicsLayer

                                // Redirects this draw pass into the picture. Clearing
                                // graphicsLayer makes the content draw straight onto the picture
                                // canvas rather than into a layer.
                                density = this@onDrawWithContent
                                this.layoutDirection = cachedLayoutDirection
                                canvas = pictureComposeCanvas
                                this.size = cachedSize
                                graphicsLayer = null

                                // The save and restore pair keeps any transform or clip left by
                                // the content from carrying past this recording.
                                pictureComposeCanvas.save()

                                // The finally block restores the context even if drawing throws;
                                // otherwise later drawing would keep targeting the picture.
                                try {
                                    drawContent()
                                } finally {
                                    pictureComposeCanvas.restore()

                                    density = prevDensity
                                    this.layoutDirection = prevLayoutDirection
                                    canvas = prevCanvas
                                    this.size = prevSize
                                    graphicsLayer = prevGraphicsLayer
                                }
                            }

                            // Recording must end before the picture can be drawn. Replaying it
                            // onto the real canvas is what makes the column visible on screen,
                            // since drawContent drew only into the picture.
                            picture.endRecording()
                            drawContext.canvas.nativeCanvas.drawPicture(picture)
                        }
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(DimensionTokens.small)
            ) {
                // Show album/show artwork
                GlideImage(
                    model = uiState.shareItemArtwork,
                    contentDescription = null,
                    modifier = Modifier
                        .aspectRatio(1.0F)
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.secondary),
                    contentScale = ContentScale.Crop,
                    loading = placeholder(R.drawable.cover_artwork_station),
                )

                // A Spacer padded on all sides takes 2 × extraSmall in height. Together with the
                // column's spacedBy, the gap between artwork and title is small + 2 × extraSmall +
                // small.
                Spacer(modifier = Modifier.padding(DimensionTokens.extraSmall))

                // Title and subtitle are drawn inside the recorded column, so they are part of the
                // image shared to the stories targets.
                Text(
                    text = uiState.shareItem.title,
                    color = ColorTokens.coreNeutral50,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )

                // With a null subtitle no Text is emitted, and the column adds no spacing for it.
                uiState.shareItem.subtitle?.let {
                    Text(
                        text = it,
                        color = ColorTokens.coreNeutral400,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }

        // Available sharing options
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorTokens.coreNeutral800),
            contentPadding = PaddingValues(DimensionTokens.large),
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.extraLarge)
        ) {
            // Instagram
            if (uiState.shareToInstagramAvailable) {
                // Items are added only for flags that are true, in a fixed order: Instagram,
                // Facebook, Messenger, copy link, other.
                item {
                    SocialShareOptionView(
                        onClick = {
                            if (activity != null) {
                                // Passes the remembered Picture, which holds the latest recorded
                                // preview, so the handler works from the last frame drawn.
                                handler(SocialShareViewAction.ShareToInstagram(activity, picture))
                            }
                        },
                        icon = ImageVector.vectorResource(R.drawable.instagram_32),
                        text = stringResource(R.string.socialshare_instagram_stories)
                    )
                }
            }

            // Facebook
            if (uiState.shareToFacebookAvailable) {
                item {
                    SocialShareOptionView(
                        onClick = {
                            if (activity != null) {
                                // Like Instagram, Facebook receives the recorded preview along
                                // with the activity.
                                handler(SocialShareViewAction.ShareToFacebook(activity, picture))
                            }
                        },
                        icon = ImageVector.vectorResource(R.drawable.facebook_32),
                        text = stringResource(R.string.socialshare_facebook_stories)
                    )
                }
            }

            // Facebook Messenger
            if (uiState.shareToMessengerAvailable) {
                item {
                    SocialShareOptionView(
                        onClick = {
                            if (activity != null) {
                                // Messenger, copy link and other receive only the activity,
                                // without the recorded image.
                                handler(SocialShareViewAction.ShareToMessenger(activity))
                            }
                        },
                        icon = ImageVector.vectorResource(R.drawable.messenger_32),
                        text = stringResource(R.string.socialshare_messenger)
                    )

                }
            }

            // Copy link
            if (uiState.shareToCopyLinkAvailable) {
                item {
                    SocialShareOptionView(
                        onClick = {
                            if (activity != null) {
                                // Copy link carries only the activity; the handler decides what
                                // text is copied.
                                handler(SocialShareViewAction.CopyLink(activity))
                            }
                        },
                        icon = ImageVector.vectorResource(R.drawable.link_circle_32),
                        text = stringResource(R.string.socialshare_copy_link)
                    )
                }
            }

            // Other
            if (uiState.shareToOtherAvailable) {
                item {
                    SocialShareOptionView(
                        onClick = {
                            if (activity != null) {
                                // The last option, passed only the activity, like the two before
                                // it.
                                handler(SocialShareViewAction.OtherLinkShare(activity))
                            }
                        },
                        icon = ImageVector.vectorResource(R.drawable.dots_circle_32),
                        text = stringResource(R.string.socialshare_other)
                    )
                }
            }
        }
    }
}

/**
 * One share target: a 72 dp wide column holding a 40 dp icon above a bold centered label. The
 * whole column is the click target.
 */
@Composable
fun SocialShareOptionView(modifier: Modifier = Modifier, onClick : () -> Unit, icon: ImageVector, text: String) {
    Column(
        modifier = modifier
            .clickable(onClick = onClick)
            .width(72.dp),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified disables tinting, so multicolour brand vectors keep their own colours.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = Color.Unspecified
        )
        // The bold weight overrides the weight in ExtendedTheme's bodySmall, while its size and
        // other settings are kept.
        Text(
            text = text,
            color = ColorTokens.coreNeutral50,
            style = ExtendedTheme.typography.bodySmall,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
