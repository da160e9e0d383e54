package com.telmezo.data.dataproviders

/**
 * The state of a data provider under the name the user screens use.
 */
typealias ContextualDataProviderState = DataProviderUIState
