/*
 * Draws a user's avatar centred in a box: a round, white-ringed 28dp thumbnail of the user's
 * original image when a user is given, or a generic outlined user icon when the user is null.
 */
package com.telmezo.android.radio.ui.designSystem.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.telmezo.android.R
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.data.models.User

@Composable
fun UserAvatarView(user: User?) {
    Box(contentAlignment = Alignment.Center) {
        if (user != null) {
            // The size comes first in the modifier chain, so the circular clip and the 2dp border
            // both act on the 28dp bounds.
            ThumbnailImage(
                user.imageOriginalUrl,
                null,
                R.drawable.placeholder_user_avatar,
                Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .border(2.dp, Color.White, CircleShape)
            )
        } else {
            // Icon gets no size modifier here, so it uses Material 3's default icon size, and the
            // null case can render at a different size from the 28dp thumbnail.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.circleduser_outline_24),
                contentDescription = ""
            )
        }
    }
}
