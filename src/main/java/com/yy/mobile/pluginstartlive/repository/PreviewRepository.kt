/*
 * Turns the preview core's popular-label request into LiveData for the UI: the core's Flowable is
 * observed on the main thread, and each list it emits becomes the LiveData value.
 */
package com.yy.mobile.pluginstartlive.repository

import android.arch.lifecycle.MutableLiveData
import com.unionyy.mobile.meipai.preview.entity.PopularLabelEntity
import com.yy.mobile.pluginstartlive.startlivecore.IStartLivePreviewCore
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers

class PreviewRepository {
    /**
     * Each call starts a new request and returns a new LiveData; failures are only logged, so the
     * value stays null.
     */
    fun requestPopularLabelList() = MutableLiveData<MutableList<PopularLabelEntity.PopularLabel>>().also { labels ->
        ICoreManagerBase.getCore(IStartLivePreviewCore::class.java).requestPopularLabelList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ labels.value = it }, { MLog.info("PreviewRepository", "-- requestPopularLabelList $it") })
    }
}
