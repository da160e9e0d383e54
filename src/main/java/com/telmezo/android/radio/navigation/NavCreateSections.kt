/*
 * Adapts the section-creation screen into a navigation destination: invoke renders
 * CreateSectionsScreen with the controller stored at construction.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.create.sections.CreateSectionsScreen

public class NavCreateSections(
    private val navController: NavHostController
) {
    @Composable
    public operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The screen takes no route arguments, only the stored controller.
        CreateSectionsScreen(navController = navController)
    }
}
