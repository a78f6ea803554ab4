// Stand-in for the app's common preferences.
package com.yy.mobile.util.pref

import android.app.AppGlobals

/**
 * Stores and reads nullable strings in the app's private "CommonPref" shared preferences, fetched
 * anew on each call.
 */
object CommonPref {
    private val prefs get() = AppGlobals.getInitialApplication().getSharedPreferences("CommonPref", 0)

    fun instance() = this

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
