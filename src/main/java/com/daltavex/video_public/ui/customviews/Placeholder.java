/*
 * Empty final class with no fields, methods or behaviour.
 */
package com.daltavex.video_public.ui.customviews;

public final class Placeholder {

}
