/*
 * Supplies a ViewModelProvider.Factory that builds a PreviewViewModel over a new PreviewRepository
 * for whatever class is requested; PreviewException carries preview failures.
 */
package com.yy.mobile.pluginstartlive.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.yy.mobile.pluginstartlive.repository.PreviewRepository

object PreviewRepoUtil {
    fun getRepo() = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>) = PreviewViewModel(PreviewRepository()) as T
    }
}

class PreviewException(message: String) : Exception(message)
