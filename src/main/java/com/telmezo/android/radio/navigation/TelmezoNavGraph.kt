/*
 * Builds the app's single navigation graph, a Compose NavHost that maps each type-safe Route
 * destination to the screen built for it. TelmezoNavGraph registers the authentication,
 * episode-creation and developer destinations. Each destination hands the same NavHostController
 * to its screen, so every screen moves on one shared back stack. Screens are wired in two forms: a
 * factory whose result is called with the animated scope and the back stack entry, or a route
 * object whose Content is called inside with. The animation-example destinations set all four
 * transitions, and the rest keep the host's defaults.
 */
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
 * Shows the graph starting at the given route, which is Route.AuthLoginScreen unless the caller
 * passes another. The default controller comes from rememberNavController, so it survives
 * recomposition. Passing a controller in lets the caller watch or drive the same back stack the
 * screens use.
 */
@Composable
fun TelmezoNavGraph(
    modifier: Modifier = Modifier,
    controller: NavHostController = rememberNavController(),
    route: Route = Route.AuthLoginScreen,
) {
    // Destinations are keyed by Route type through composable<T>, so navigating with an instance
    // of a type picks its block. The startDestination must be one of the types registered below,
    // or the host cannot resolve it.
    NavHost(
        navController = controller,
        startDestination = route,
        modifier = modifier
    ) {
        // --------------------------------------------------------------------------
        // Authentication
        // --------------------------------------------------------------------------
        composable<Route.AuthSignUpScreen> {
            // Here this is the destination's AnimatedContentScope and it is its NavBackStackEntry.
            // The factory's result is called with both, the same pair the composable content
            // lambda receives.
            authSignUpContent(controller)(this, it)
        }
        composable<Route.AuthLoginScreen> {
            authLoginContent(controller)(this, it)
        }
        composable<Route.AuthGoogle> {
            // with makes the route object the receiver, so its Content can be called with the back
            // stack entry. The AuthGoogleRoute(controller) call is not remembered, so it runs
            // again each time this block recomposes.
            with(AuthGoogleRoute(controller)) { Content(it) }
        }
        composable<Route.AuthFacebook> {
            AuthFacebookRouteContent(controller)(this, it)
        }
        composable<Route.AuthTwitter> {
            AuthTwitterRouteContent(controller)(this, it)
        }

        // --------------------------------------------------------------------------
        // Episode creation
        // --------------------------------------------------------------------------
        composable<Route.CreateSections> {
            // The creation flow (sections, segment, segment edit, checkpoints, publish) gets the
            // same controller, so moving between these steps pushes and pops on one back stack.
            NavCreateSections(controller)(this, it)
        }
        composable<Route.CreateSegment> {
            NavCreateSegment(controller)(this, it)
        }
        composable<Route.CreateSegmentEdit> {
            NavCreateSegmentEdit(controller)(this, it)
        }
        composable<Route.CreatePublishEpisodeCheckpoints> {
            NavCreateCheckpoints(controller)(this, it)
        }
        composable<Route.CreatePublishEpisode> {
            createPublishContent(controller)(this, it)
        }
        // --------------------------------------------------------------------------
        // Developer screens (for development purposes only)
        // --------------------------------------------------------------------------
        composable<Route.DeveloperScreenUIShowHeader> {
            // These developer destinations use the factory form, like the authentication screens,
            // and keep the host's default transitions.
            developerShowHeaderContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenUIEpisodeItemBadges> {
            developerEpisodeItemContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenUICarousel> {
            developerCarouselContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenUIEpisodeViews> {
            developerEpisodesContent(controller)(this, it)
        }
        composable<Route.DeveloperScreen> {
            developerContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenColors> {
            developerColorContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenFonts> {
            developerTypographyContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenDSFonts> {
            developerDSTypographyContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenSpacings> {
            developerPaddingsContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenRadius> {
            // From here the design-system screens use the route-object form, which builds the
            // route with the controller and calls its Content.
            with(DeveloperRoundedRectangleRoute(controller)) { Content(it) }
        }
        composable<Route.DeveloperScreenImageSizes> {
            with(DeveloperImagesRoute(controller)) { Content(it) }
        }
        composable<Route.DeveloperScreenIcons> {
            with(DeveloperIconsRoute(controller)) { Content(it) }
        }
        composable<Route.DeveloperScreenButtons> {
            with(DeveloperButtonsRoute(controller)) { Content(it) }
        }
        composable<Route.DeveloperScreenCards> {
            with(DeveloperCardsRoute(controller)) { Content(it) }
        }
        composable<Route.DeveloperScreenBadges> {
            with(DeveloperBadgesRoute(controller)) { Content(it) }
        }
        composable<Route.DeveloperScreenBanners> {
            with(DeveloperBannersRoute(controller)) { Content(it) }
        }
        composable<Route.DeveloperScreenTextFields> {
            with(DeveloperDSTextFieldRoute(controller)) { Content(it) }
        }

        composable<Route.DeveloperScreenAnimVisibility> {
            with(DeveloperAnimVisibilityRoute(controller)) { Content(it) }
        }

        composable<Route.DeveloperScreenAnimProperties> {
            with(DeveloperAnimPropertiesRoute(controller)) { Content(it) }
        }
        composable<Route.DeveloperScreenAnimTransitions> {
            with(DeveloperAnimTransitionsRoute(controller)) { Content(it) }
        }
        // Enter and exit apply when navigating to or away from this destination, and popEnter and
        // popExit apply when going back. Here the push and pop pairs match, so going back plays
        // the same fade as going forward.
        composable<Route.DeveloperScreenAnimTransitionsFade>(
            enterTransition = { fadeIn() },
            exitTransition = { fadeOut() },
            popEnterTransition = { fadeIn() },
            popExitTransition = { fadeOut() },
        ) {
            FadeAnimExampleContent(controller)(this, it)
        }
        // Only default offsets and timing are used, so this example differs from the vertical one
        // only in its axis.
        composable<Route.DeveloperScreenAnimTransitionsSlideH>(
            enterTransition = { slideInHorizontally() },
            exitTransition = { slideOutHorizontally() },
            popEnterTransition = { slideInHorizontally() },
            popExitTransition = { slideOutHorizontally() },
        ) {
            SlideHorizontalAnimExampleContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenAnimTransitionsSlideV>(
            enterTransition = { slideInVertically() },
            exitTransition = { slideOutVertically() },
            popEnterTransition = { slideInVertically() },
            popExitTransition = { slideOutVertically() },
        ) {
            SlideVerticalAnimExampleContent(controller)(this, it)
        }
        // scaleIn and scaleOut use their default scale and timing. As with the other examples, the
        // pop pair repeats the push pair.
        composable<Route.DeveloperScreenAnimTransitionsScale>(
            enterTransition = { scaleIn() },
            exitTransition = { scaleOut() },
            popEnterTransition = { scaleIn() },
            popExitTransition = { scaleOut() },
        ) {
            ScaleAnimExampleContent(controller)(this, it)
        }
        // Expanding on enter is paired with shrinking on exit along the same axis, so the
        // content's bounds grow in and collapse out horizontally rather than the content moving.
        composable<Route.DeveloperScreenAnimTransitionsExpandH>(
            enterTransition = { expandHorizontally() },
            exitTransition = { shrinkHorizontally() },
            popEnterTransition = { expandHorizontally() },
            popExitTransition = { shrinkHorizontally() },
        ) {
            ExpandHorizontalAnimExampleContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenAnimTransitionsExpandV>(
            enterTransition = { expandVertically() },
            exitTransition = { shrinkVertically() },
            popEnterTransition = { expandVertically() },
            popExitTransition = { shrinkVertically() },
        ) {
            ExpandVerticalAnimExampleContent(controller)(this, it)
        }
        // Enter joins a 300 ms linear fade-in with a 300 ms EaseIn slide toward Start, and exit
        // joins a 300 ms linear fade-out with a 300 ms EaseOut slide toward End. The + runs both
        // parts together over the same 300 ms. slideIntoContainer and slideOutOfContainer come
        // from the AnimatedContentTransitionScope receiver of these lambdas, which resolves Start
        // and End by layout direction. The pop transitions repeat the push ones, so back
        // navigation moves the same way as forward.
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
            FadeSlideAnimExampleContent(controller)(this, it)
        }
        // The remaining animation demos set no transitions of their own, so navigating to them
        // uses the host's defaults.
        composable<Route.DeveloperScreenAnimSpringProperties> {
            SpringPropertiesContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenAnimVectorDrawables> {
            VectorDrawablesContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenAnimDraggableList> {
            DraggableListContent(controller)(this, it)
        }
        composable<Route.DeveloperScreenAnimSharedElement> {
            // Any new Route type needs its own composable entry in this block, because navigating
            // to a type that is not registered fails.
            NavDeveloperAnimSharedElement(controller)(this, it)
        }
    }
}
