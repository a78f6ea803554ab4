/*
 * Holds the start-live preview state (chosen label, cover URL, set-cover tip flag, local picture
 * path) as LiveData and fields for the screen. requestCover loads the last saved cover from
 * CommonPref, getPreviewData turns the state into a PreviewInfo stream, uploading the local
 * picture first when one is set, and saveCoverAndLabel writes cover and label back. The upload URL
 * captured in getPreviewData is read later by saveCoverAndLabel, and tip timers are released
 * through a CompositeDisposable on clear.
 */
package com.yy.mobile.pluginstartlive.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity
import com.unionyy.mobile.meipai.preview.entity.PopularLabelEntity
import com.yy.mobile.pluginstartlive.repository.PreviewRepository
import com.yy.mobile.pluginstartlive.startlivecore.IStartLivePreviewCore
import com.yy.mobile.pluginstartlive.startlivecore.PreviewInfo
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class PreviewViewModel (val previewAddLabelRepository: PreviewRepository) : ViewModel() {

    companion object {
        const val TAG = "PreviewViewModel"
        const val COVER_URL = "cover_url"
        const val LABEL = "label"

        /**
         * Returns null unless the context is a FragmentActivity; otherwise ViewModelProviders
         * hands back one instance per activity, built through the factory from
         * PreviewRepoUtil.getRepo().
         */
        fun getWithinRepository(context: Context): PreviewViewModel? {
            return if (context is FragmentActivity) {
                ViewModelProviders.of(context, PreviewRepoUtil.getRepo())
                        .get(PreviewViewModel::class.java)
            } else null
        }
    }

    private val mDisposable = CompositeDisposable()

    /**
     * Requested once, when the ViewModel is constructed.
     */
    val mPreviewAddLabelList: LiveData<MutableList<PopularLabelEntity.PopularLabel>>? = previewAddLabelRepository.requestPopularLabelList()

    var mSelectLabel = MutableLiveData<String>()
    var mCoverUrl = MutableLiveData<String>()
    var mIsShowSelf = MutableLiveData<Boolean>()
    var mIsShowTipForSetCover = MutableLiveData<Boolean>()

    var mSelectPathUrl: String? = null

    var mConversation: String? = null

    private var mTimerDisposable: Disposable? = null

    //请求之前的封面
    fun requestCover() {
        mCoverUrl.value = CommonPref.instance().getString(COVER_URL)
        MLog.info(TAG, "-- requestCover cover url: ${mCoverUrl.value}")
    }

    /**
     * Stays empty until an upload succeeds in getPreviewData; saveCoverAndLabel reads empty as no
     * new upload.
     */
    private var mDownloadUrl: String = ""

    fun getPreviewData(): Flowable<PreviewInfo> {
        // A local picture path wins over the stored cover URL: with both set, the picture is
        // uploaded and its returned URL goes into PreviewInfo; a null conversation or label
        // becomes an empty string.
        return if (mSelectPathUrl != null) {
            val core = ICoreManagerBase.getCore(IStartLivePreviewCore::class.java)
            core.uploadCover(mSelectPathUrl!!).flatMap {
                url ->
                MLog.info(TAG, "-- getPreviewData url = $url")
                mDownloadUrl = url
                val previewInfo = PreviewInfo(mConversation
                        ?: "", mSelectLabel.value ?: "", url)
                MLog.info(TAG, "-- getPreviewData data = $previewInfo")
                Flowable.just(previewInfo)
            }.onErrorResumeNext(Function<Throwable, Publisher<PreviewInfo>> {
                Flowable.error(PreviewException("upload cover error: $it"))
            })
        } else if (!mCoverUrl.value.isNullOrEmpty()) {
            val previewInfo = PreviewInfo(mConversation
                    ?: "", mSelectLabel.value ?: "", mCoverUrl.value!!)
            MLog.info(TAG, "-- getPreviewData data = $previewInfo")
            Flowable.just(previewInfo)
        } else {
            // Neither source is present: show the tip, hide it after 5 seconds on the main thread,
            // and fail the stream.
            mIsShowTipForSetCover.value = true
            mTimerDisposable = Single.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mIsShowTipForSetCover.value = false
                    }, {

                    })
            mTimerDisposable?.apply {
                mDisposable.add(this)
            }
            Flowable.error(PreviewException("cover must non-null"))
        }
    }

    fun cancelTimer() {
            mTimerDisposable?.dispose()
    }

    /**
     * Prefers the freshly uploaded URL over the current cover, so call it after the upload in
     * getPreviewData has emitted.
     */
    fun saveCoverAndLabel() {

        if (mDownloadUrl.isNotEmpty()) {
            CommonPref.instance().putString(COVER_URL, mDownloadUrl)
        } else {
            CommonPref.instance().putString(COVER_URL, mCoverUrl.value)
        }
        CommonPref.instance().putString(LABEL, mSelectLabel.value)
    }

    /**
     * Disposes the tip timers added in getPreviewData.
     */
    override fun onCleared() {
        super.onCleared()
        mDisposable.clear()
    }

}
