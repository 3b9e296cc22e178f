/*
 * Declares an empty final class with no members and no behavior.
 */
package com.daltavex.video_public.ui.customviews;

public final class CustomViewsToken {
}
