/*
 * Holds fixed composable lambdas for the discovery screen, each built once and shared by
 * reference. One draws DiscoverView with default state, an empty provider list and no-op
 * callbacks, and another wraps it in a Surface; the rest draw the supporters-club notice and a
 * centered empty-state item.
 */
package com.telmezo.android.radio.main.discovery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telmezo.android.R
import com.telmezo.android.radio.common.EmptyView
import com.telmezo.android.radio.common.show.supportersclub.SupportersClubOnlyInfo
import com.telmezo.data.dataproviders.DataProviderUIState

object ComposableSingletons {
    
/**
 * A default DiscoverUIState means playback is NONE, there is no current episode and the locked
 * sheet is hidden.
 */
internal val `lambda-1937705774`: @Composable () -> Unit =  { 
    			DiscoverView(
    				uiState = DiscoverUIState(),
    				dataProviderUIState = DataProviderUIState(emptyList()),
    				onFetchDiscovery = {},
    				{ }
    			)
    		  }

/**
 * Private, so it is used only within this object.
 */
private val `lambda-812700275`: @Composable () -> Unit =  { 
    		Surface (
    			content = `lambda-1937705774`
    		)
    		  }

internal val `lambda$271265025`: @Composable ColumnScope.() -> Unit =  { 
    		SupportersClubOnlyInfo(
    			modifier = Modifier.padding(bottom = 24.dp)
    		)
    		  }

/**
 * Centers the empty view both ways within the space given to the lazy item.
 */
internal val `lambda$635298251`: @Composable LazyItemScope.() -> Unit =  { 
    				Column(
    					modifier = Modifier.fillMaxSize(), 
    					verticalArrangement = Arrangement.Center, 
    					horizontalAlignment = Alignment.CenterHorizontally
    				) {
    				EmptyView(
    					icon = R.drawable.ic_emoji_sad,
    					title = R.string.discover_empty_title,
    					message = R.string.discover_empty_message
    				)	
    				  }
    				  }

}
