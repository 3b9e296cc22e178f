/*
 * Singleton type that MagazineType.fromName returns for full_page.
 */
package com.solnotra.sdk.magazine.model

object FullPageType : MagazineType("full_page")
