/*
 * Singleton type that MagazineType.fromName returns for video.
 */
package com.solnotra.sdk.magazine.model

object VideoType : MagazineType("video")
