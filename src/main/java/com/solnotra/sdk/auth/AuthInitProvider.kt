package com.solnotra.sdk.auth

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import core.AppModule

/**
 * Starts with the app and hands its context to [AppModule], whose build() opens the sign-in
 * screens from it (the host app's builder passes no context). It serves no data.
 */
class AuthInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        AppModule.appContext = context?.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
