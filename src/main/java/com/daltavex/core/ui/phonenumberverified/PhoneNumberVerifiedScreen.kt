/*
 * Shows a full-screen confirmation that a phone number was verified and logs an analytics screen
 * view when it first appears. The user dismisses it by tapping the button or by dragging upward.
 * The drawn offset is the sum of an animated value and the drag distance held in state, so the
 * content follows the finger. Dismissal slides the content up and fades it out at the same time,
 * then calls onSwipeUp. Drags that stay under the threshold are dropped instead.
 */
package com.daltavex.core.ui.phonenumberverified

import android.os.Bundle
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daltavex.video_public.R
import com.daltavex.video_public.helpers.AnalyticsLogger
import com.daltavex.video_public.helpers.AppUtils
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import palette.ButtonContentColor
import theme.AppTheme
import typography.BodyTypography
import typography.HeadingTypography

@Composable
fun PhoneNumberVerifiedScreen(
    modifier: Modifier = Modifier,
    onSwipeUp: () -> Unit = {},
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Animated part of the vertical offset; the rendered offset is offsetY plus previousTouchY.
    val offsetY = remember { Animatable(0f) }
    val alpha = remember { Animatable(1f) }
    // Accumulated upward drag distance, never positive
    var previousTouchY by remember { mutableFloatStateOf(0f) }

    val density = LocalDensity.current
    // A fixed 2000 dp is converted to pixels for the current density and used as the slide
    // distance; it is not measured from the layout.
    val screenHeightPx = with(density) { 2000.dp.toPx() }

    // The Unit key never changes, so the event is logged once per entry into composition and not
    // on each recomposition.
    LaunchedEffect(Unit) {
        val bundle = Bundle()
        bundle.putString("type", "PHONE_VERIFICATION_SUCCESS")
        bundle.putString("source", "IN_APP")
        AnalyticsLogger.logRawEvent("SCREEN_VIEW", bundle, true)
    }

    // Launched in the remembered scope rather than the gesture scope, so the animation keeps
    // running after the drag callback returns; both the button and the drag end call it.
    fun triggerSwipeUpAnimation() {
        coroutineScope.launch {
            // Slide and fade are child coroutines and run concurrently.
            val slide = launch { offsetY.animateTo(targetValue = -screenHeightPx, animationSpec = tween(500)) }
            val fade = launch { alpha.animateTo(targetValue = 0f, animationSpec = tween(500)) }
            // The callback runs once both 500 ms animations have finished.
            slide.join()
            fade.join()
            onSwipeUp.invoke()
        }
    }

    // The offset and graphicsLayer come before background and padding, so the painted background
    // moves and fades with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .offset { IntOffset(x = 0, y = (offsetY.value + previousTouchY).roundToInt()) }
            .graphicsLayer { this.alpha = alpha.value }
            .background(AppTheme.colors.background)
            .padding(horizontal = 24.dp, vertical = 16.dp)
            .pointerInput(Unit) {
                // pointerInput(Unit) keeps one detector across recompositions; the callbacks read
                // previousTouchY from state, so they always see the current value.
                detectVerticalDragGestures(
                    onDragEnd = {
                        if (previousTouchY < -300f) {
                            // Pixels, not dp: a 350 px upward drag leaves -350, which is below
                            // -300, so the screen dismisses; previousTouchY is kept, so the slide
                            // starts from where the finger stopped.
                            triggerSwipeUpAnimation()
                        } else {
                            // Below the threshold, for example a 200 px drag leaving -200, the
                            // drag is cleared and offsetY is animated to 0 over 300 ms.
                            coroutineScope.launch {
                                launch { offsetY.animateTo(targetValue = 0f, animationSpec = tween(300)) }
                            }
                            previousTouchY = 0f
                        }
                    },
                    onDragCancel = {
                        coroutineScope.launch { offsetY.animateTo(targetValue = 0f, animationSpec = tween(300)) }
                        previousTouchY = 0f
                    },
                    onVerticalDrag = { _, dragAmount ->
                        if (dragAmount >= 0 && previousTouchY >= 0) {
                            // Downward motion at rest is ignored. Otherwise the sum is clamped at
                            // 0: from -40, a downward 60 px step gives minOf(20, 0) = 0, so
                            // content never goes below its resting place.
                            return@detectVerticalDragGestures
                        }
                        previousTouchY = minOf(previousTouchY + dragAmount, 0f)
                    },
                )
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Paired with the weighted spacer below, this splits the free height equally, which
        // centers the text block above the button.
        Spacer(modifier = Modifier.weight(1f))

        // The null contentDescription makes accessibility services skip this decorative icon.
        Icon(
            painter = painterResource(id = R.drawable.baseline_phone_in_talk_24),
            contentDescription = null,
            modifier = Modifier.padding(40.dp),
            tint = Color.Green,
        )

        Text(
            text = AppUtils.getString(context, R.string.phone_number_verified),
            style = HeadingTypography.large.copy(
                color = AppTheme.colors.onBackground,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        )

        // The description uses the same large bold heading style as the title, with wider side
        // padding.
        Text(
            text = AppUtils.getString(context, R.string.phone_number_verified_description),
            style = HeadingTypography.large.copy(
                color = AppTheme.colors.onBackground,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp, vertical = 4.dp),
        )

        Text(
            text = AppUtils.getString(context, R.string.consent_checkbox_info),
            style = BodyTypography.medium.copy(
                color = AppTheme.colors.onBackground,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            ),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 4.dp),
        )

        Spacer(modifier = Modifier.weight(1f))

        // Tapping runs the same slide-and-fade dismissal as a completed upward swipe.
        Button(
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFE5E5E5),
                contentColor = ButtonContentColor,
            ),
            shape = RoundedCornerShape(8.dp),
            onClick = { triggerSwipeUpAnimation() },
            modifier = Modifier.fillMaxWidth().height(48.dp),
        ) {
            Text(
                text = AppUtils.getString(context, R.string.lets_start),
                style = BodyTypography.medium.copy(fontSize = 16.sp),
            )
        }
    }
}
