/*
 * Singleton for slider, and the fallback for unknown type names.
 */
package com.solnotra.sdk.magazine.model

object SliderType : MagazineType("slider")
