/*
 * Declares an empty class with no fields or behaviour.
 */
package com.daltavex.video_public.models;

public class Placeholder {
}
