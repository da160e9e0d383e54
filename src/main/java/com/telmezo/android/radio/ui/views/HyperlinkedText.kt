/*
 * Scans the text for web addresses and attaches a url link annotation over each match, then shows
 * the result in the given style.
 */
package com.telmezo.android.radio.ui.views

import android.util.Patterns
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.telmezo.android.radio.ui.theme.ExtendedTheme

/**
 * Plain text whose web addresses are links that open in the browser.
 */
@Composable
fun HyperlinkedText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
) {
    val linkStyle = TextLinkStyles(SpanStyle(color = ExtendedTheme.colors.linkOnTextBackground, textDecoration = TextDecoration.Underline))
    // Rebuilt only when the text or the link style changes, so the regex scan does not run on
    // every recomposition.
    val annotated = remember(text, linkStyle) {
        buildAnnotatedString {
            // The whole text is appended first, so the match offsets in text are also the offsets
            // in the annotated string.
            append(text)
            val matcher = Patterns.WEB_URL.matcher(text)
            while (matcher.find()) {
                val url = matcher.group()
                val target = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
                addLink(LinkAnnotation.Url(target, linkStyle), matcher.start(), matcher.end())
            }
        }
    }
    Text(text = annotated, modifier = modifier, style = style)
}
