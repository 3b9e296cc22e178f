/*
 * Declares an empty final class with no fields or methods.
 */
package com.daltavex.video_public.ui;

public final class FeedPlaceholder {
}
