/*
 * Core service for the start-live preview: it uploads a cover file and fetches the popular labels,
 * each as a Flowable whose blocking server call runs on the io scheduler once subscribed.
 * PreviewInfo bundles the conversation, label and cover url.
 */
package com.yy.mobile.pluginstartlive.startlivecore

import com.unionyy.mobile.meipai.preview.entity.PopularLabelEntity
import com.yymobile.backend.PreviewServer
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

data class PreviewInfo(val conversation: String, val label: String, val url: String)

interface IStartLivePreviewCore {
    fun uploadCover(path: String): Flowable<String>

    fun requestPopularLabelList(): Flowable<MutableList<PopularLabelEntity.PopularLabel>>
}

class StartLivePreviewCoreImpl : IStartLivePreviewCore {
    /**
     * fromCallable defers the upload until subscription, and anything the server call throws
     * reaches the subscriber's onError.
     */
    override fun uploadCover(path: String) = Flowable.fromCallable { PreviewServer.uploadCover(path) }.subscribeOn(Schedulers.io())

    override fun requestPopularLabelList() = Flowable.fromCallable { PreviewServer.popularLabels.toMutableList() }.subscribeOn(Schedulers.io())
}
