/*
 * Builds a VolumeChangeProcessor, passing the start volume, end volume and provider through
 * unchanged.
 */
package com.telmezo.android.radio.creationflow.effects

import androidx.media3.common.util.UnstableApi

@UnstableApi
fun volumeChangeEffect(
    fromVolume: Int,
    toVolume: Int,
    volumeChangeProvider: VolumeChangeProvider
): VolumeChangeProcessor {

    return VolumeChangeProcessor(fromVolume, toVolume, volumeChangeProvider)
}
