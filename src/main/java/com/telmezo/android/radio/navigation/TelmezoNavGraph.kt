package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/**
 * Single NavHost that maps each Route type to its screen. Every screen gets the same controller,
 * so navigating from any screen acts on this host. A caller that needs to navigate from outside
 * the graph must pass its own controller, because the default one is created and remembered here.
 */
@Composable
fun TelmezoNavGraph(
    modifier: Modifier = Modifier,
    controller: NavHostController = rememberNavController(),
    route: Route = Route.AuthLoginScreen,
) {
    // The start destination must be one of the Route types registered below. Navigating to a Route
    // type that has no composable entry here fails at runtime, so each new Route needs its own
    // entry.
    NavHost(
        navController = controller,
        startDestination = route,
        modifier = modifier
    ) {
        // --------------------------------------------------------------------------
        // Authentication
        // --------------------------------------------------------------------------
        composable<Route.AuthSignUpScreen> {
            // Screens receive the controller itself rather than callbacks, so each screen decides
            // its own navigation targets.
            AuthSignUpScreenContent(controller)
        }
        composable<Route.AuthLoginScreen> {
            AuthLoginScreenContent(controller)
        }
        composable<Route.AuthGoogle> {
            AuthGoogleContent(controller)
        }
        composable<Route.AuthFacebook> {
            AuthFacebookContent(controller)
        }
        composable<Route.AuthTwitter> {
            AuthTwitterContent(controller)
        }

        // --------------------------------------------------------------------------
        // Episode creation
        // --------------------------------------------------------------------------
        composable<Route.CreateSections> {
            CreateSectionsContent(controller)
        }
        composable<Route.CreateSegment> {
            CreateSegmentContent(controller)
        }
        composable<Route.CreateSegmentEdit> {
            CreateSegmentEditContent(controller)
        }
        composable<Route.CreatePublishEpisodeCheckpoints> {
            CreatePublishEpisodeCheckpointsContent(controller)
        }
        composable<Route.CreatePublishEpisode> {
            CreatePublishEpisodeContent(controller)
        }
        // --------------------------------------------------------------------------
        // Developer screens (for development purposes only)
        // --------------------------------------------------------------------------
        composable<Route.DeveloperScreenUIShowHeader> {
            DeveloperScreenUIShowHeaderContent(controller)
        }
        composable<Route.DeveloperScreenUIEpisodeItemBadges> {
            DeveloperScreenUIEpisodeItemBadgesContent(controller)
        }
        composable<Route.DeveloperScreenUICarousel> {
            DeveloperScreenUICarouselContent(controller)
        }
        composable<Route.DeveloperScreenUIEpisodeViews> {
            DeveloperScreenUIEpisodeViewsContent(controller)
        }
        composable<Route.DeveloperScreen> {
            DeveloperScreenContent(controller)
        }
        composable<Route.DeveloperScreenColors> {
            DeveloperScreenColorsContent(controller)
        }
        composable<Route.DeveloperScreenFonts> {
            DeveloperScreenFontsContent(controller)
        }
        composable<Route.DeveloperScreenDSFonts> {
            DeveloperScreenDSFontsContent(controller)
        }
        composable<Route.DeveloperScreenSpacings> {
            DeveloperScreenSpacingsContent(controller)
        }
        composable<Route.DeveloperScreenRadius> {
            DeveloperScreenRadiusContent(controller)
        }
        composable<Route.DeveloperScreenImageSizes> {
            DeveloperScreenImageSizesContent(controller)
        }
        composable<Route.DeveloperScreenIcons> {
            DeveloperScreenIconsContent(controller)
        }
        composable<Route.DeveloperScreenButtons> {
            DeveloperScreenButtonsContent(controller)
        }
        composable<Route.DeveloperScreenCards> {
            DeveloperScreenCardsContent(controller)
        }
        composable<Route.DeveloperScreenBadges> {
            DeveloperScreenBadgesContent(controller)
        }
        composable<Route.DeveloperScreenBanners> {
            DeveloperScreenBannersContent(controller)
        }
        composable<Route.DeveloperScreenTextFields> {
            DeveloperScreenTextFieldsContent(controller)
        }

        composable<Route.DeveloperScreenAnimVisibility> {
            DeveloperScreenAnimVisibilityContent(controller)
        }

        composable<Route.DeveloperScreenAnimProperties> {
            DeveloperScreenAnimPropertiesContent(controller)
        }
        composable<Route.DeveloperScreenAnimTransitions> {
            DeveloperScreenAnimTransitionsContent(controller)
        }
        // Entries without explicit transitions use the NavHost defaults. Here enter matches
        // popEnter and exit matches popExit, so going back plays the same animation as going
        // forward.
        composable<Route.DeveloperScreenAnimTransitionsFade>(
            enterTransition = { fadeIn() },
            exitTransition = { fadeOut() },
            popEnterTransition = { fadeIn() },
            popExitTransition = { fadeOut() },
        ) {
            DeveloperScreenAnimTransitionsFadeContent(controller)
        }
        // The default slide offsets are used, so how far the content travels comes from the
        // library defaults, not from this graph.
        composable<Route.DeveloperScreenAnimTransitionsSlideH>(
            enterTransition = { slideInHorizontally() },
            exitTransition = { slideOutHorizontally() },
            popEnterTransition = { slideInHorizontally() },
            popExitTransition = { slideOutHorizontally() },
        ) {
            DeveloperScreenAnimTransitionsSlideHContent(controller)
        }
        composable<Route.DeveloperScreenAnimTransitionsSlideV>(
            enterTransition = { slideInVertically() },
            exitTransition = { slideOutVertically() },
            popEnterTransition = { slideInVertically() },
            popExitTransition = { slideOutVertically() },
        ) {
            DeveloperScreenAnimTransitionsSlideVContent(controller)
        }
        composable<Route.DeveloperScreenAnimTransitionsScale>(
            enterTransition = { scaleIn() },
            exitTransition = { scaleOut() },
            popEnterTransition = { scaleIn() },
            popExitTransition = { scaleOut() },
        ) {
            DeveloperScreenAnimTransitionsScaleContent(controller)
        }
        // There is no collapse transition, so each expand is paired with the matching shrink on
        // exit.
        composable<Route.DeveloperScreenAnimTransitionsExpandH>(
            enterTransition = { expandHorizontally() },
            exitTransition = { shrinkHorizontally() },
            popEnterTransition = { expandHorizontally() },
            popExitTransition = { shrinkHorizontally() },
        ) {
            DeveloperScreenAnimTransitionsExpandHContent(controller)
        }
        composable<Route.DeveloperScreenAnimTransitionsExpandV>(
            enterTransition = { expandVertically() },
            exitTransition = { shrinkVertically() },
            popEnterTransition = { expandVertically() },
            popExitTransition = { shrinkVertically() },
        ) {
            DeveloperScreenAnimTransitionsExpandVContent(controller)
        }
        // Fade and slide are combined with plus and both last 300 ms, so they end together. The
        // fade is linear while the slide eases in on enter and out on exit. Start and End follow
        // the layout direction, so in right-to-left layouts they map to the opposite screen edges.
        // Enter slides toward Start and exit slides toward End. The pop transitions reuse these
        // directions, so going back does not mirror the forward motion.
        composable<Route.DeveloperScreenAnimTransitionsFadeSlide>(
            enterTransition = { fadeIn(animationSpec = tween(300, easing = LinearEasing)) + slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Start,
                animationSpec = tween(300, easing = EaseIn)) },
            exitTransition = { fadeOut(animationSpec = tween(300, easing = LinearEasing)) + slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.End,
                animationSpec = tween(300, easing = EaseOut)) },
            popEnterTransition = { fadeIn(animationSpec = tween(300, easing = LinearEasing)) + slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Start,
                animationSpec = tween(300, easing = EaseIn)) },
            popExitTransition = { fadeOut(animationSpec = tween(300, easing = LinearEasing))  + slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.End,
                animationSpec = tween(300, easing = EaseOut)) },
        ) {
            DeveloperScreenAnimTransitionsFadeSlideContent(controller)
        }
        composable<Route.DeveloperScreenAnimSpringProperties> {
            DeveloperScreenAnimSpringPropertiesContent(controller)
        }
        composable<Route.DeveloperScreenAnimVectorDrawables> {
            DeveloperScreenAnimVectorDrawablesContent(controller)
        }
        composable<Route.DeveloperScreenAnimDraggableList> {
            DeveloperScreenAnimDraggableListContent(controller)
        }
        composable<Route.DeveloperScreenAnimSharedElement> {
            DeveloperScreenAnimSharedElementContent(controller)
        }
    }
}
