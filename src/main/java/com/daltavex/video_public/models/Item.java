/*
 * Declares an empty interface with no methods, so implementing it only tags a type.
 */
package com.daltavex.video_public.models;

public interface Item {
}
