/*
 * Checks the flavor-chosen face detector and the preview view model, then runs a printing
 * walkthrough. PreviewViewModelTest routes RxJava's io scheduler to trampoline, so uploads and
 * label requests finish on the calling thread, and routes the computation scheduler to a
 * TestScheduler, so timed work advances only when the test moves the clock. Results observed on
 * the main thread arrive only after the Robolectric main looper is idled.
 */
package com.yy.mobile.pluginstartlive.viewmodel

import android.os.Looper.getMainLooper
import android.support.v4.app.FragmentActivity
import com.unionyy.mobile.meipai.preview.entity.PopularLabelEntity.PopularLabel
import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.annotation.*
import com.yy.mobile.pluginstartlive.media.detection.*
import com.yy.mobile.pluginstartlive.startlivecore.PreviewInfo
import com.yymobile.backend.PreviewServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

class SpdtFaceDetectFactoryTest {
    @Test
    fun createsTheDetectorOfTheFlavor() {
        // The anonymous flavor is one the factory has no mapping for, so null is expected last;
        // XIAOMI and LAOTIE both expect DefaultFaceDetect.
        val detectors = listOf(XIAOMI(), LAOTIE(), MEIPAI(), object : SpdtFlavor {}).map {
            Spdt.flavor = it
            `SpdtFaceDetect$$SpdtFactory`().create()?.javaClass
        }
        assertEquals(listOf(DefaultFaceDetect::class.java, DefaultFaceDetect::class.java, MeipaiFaceDetect::class.java, null), detectors)
    }
}

@RunWith(RobolectricTestRunner::class)
class PreviewViewModelTest {
    private val clock = TestScheduler()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    /**
     * Lazy because initializers run in order: a plain property would build the view model before
     * init installs the scheduler handlers.
     */
    private val vm by lazy { PreviewViewModel.getWithinRepository(activity.get())!! }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    /**
     * Advances the virtual clock 5 s, then drains main-looper tasks so the tip flag reflects
     * anything the timer posted.
     */
    private fun tipAfter5s(): Boolean? {
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        shadowOf(getMainLooper()).idle()
        return vm.mIsShowTipForSetCover.value
    }

    @Test
    fun isScopedToTheActivity() {
        assertSame(vm, PreviewViewModel.getWithinRepository(activity.get()))
        assertNull(PreviewViewModel.getWithinRepository(activity.get().application))
    }

    @Test
    fun holdsTheServersLabels() {
        PreviewServer.popularLabels.add(PopularLabel("music"))
        val labels = vm.mPreviewAddLabelList
        // Labels are observed on the main thread, so the value stays unset until the looper is
        // idled.
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(PopularLabel("music")), labels?.value)
    }

    @Test
    fun uploadsThePickedCoverAndStoresItsUrl() {
        vm.mSelectPathUrl = File.createTempFile("picked", null).apply { writeText("jpeg") }.path
        vm.mSelectLabel.value = "music"
        val info = vm.getPreviewData().blockingFirst()
        // The url is taken from the result because the stub writes each uploaded copy to a new
        // temp file.
        assertEquals(PreviewInfo("", "music", info.url), info)
        assertEquals("jpeg", File(java.net.URI(info.url)).readText())
        vm.saveCoverAndLabel()
        vm.requestCover()
        assertEquals(info.url, vm.mCoverUrl.value)
        // A missing file makes the stub's readBytes throw, which must surface as a
        // PreviewException with the upload prefix.
        vm.mSelectPathUrl = "/missing"
        vm.getPreviewData().test().assertError { it is PreviewException && it.message!!.startsWith("upload cover error: ") }
    }

    @Test
    fun usesTheStoredCoverWithoutUpload() {
        vm.mCoverUrl.value = "file:/old"
        vm.saveCoverAndLabel()
        vm.mCoverUrl.value = null
        // With no picked path, the stored url is expected to be used as-is, with no upload.
        vm.requestCover()
        vm.getPreviewData().test().assertValue(PreviewInfo("", "", "file:/old"))
    }

    @Test
    fun showsTheTipFor5sWithoutCover() {
        vm.getPreviewData().test().assertError { it is PreviewException && it.message == "cover must non-null" }
        assertEquals(true, vm.mIsShowTipForSetCover.value)
        assertEquals(false, tipAfter5s())
        vm.getPreviewData()
        vm.cancelTimer()
        assertEquals(true, tipAfter5s())
        vm.getPreviewData()
        // Destroying the activity is expected to stop the timer as well.
        activity.destroy()
        assertEquals(true, tipAfter5s())
    }
}

@RunWith(RobolectricTestRunner::class)
class PreviewExample {
    @Test
    fun run() {
        Spdt.flavor = MEIPAI()
        println(`SpdtFaceDetect$$SpdtFactory`().create())
        PreviewServer.popularLabels += listOf(PopularLabel("music"), PopularLabel("dance"))
        val vm = PreviewViewModel.getWithinRepository(Robolectric.setupActivity(FragmentActivity::class.java))!!
        vm.mSelectPathUrl = File.createTempFile("cover", ".jpg").apply { writeText("jpeg") }.path
        vm.mSelectLabel.value = "music"
        vm.mConversation = "hello"
        println(vm.getPreviewData().blockingFirst())
        vm.saveCoverAndLabel()
        vm.requestCover()
        vm.mSelectPathUrl = null
        println(vm.getPreviewData().blockingFirst())
        vm.mCoverUrl.value = null
        vm.getPreviewData().subscribe({}, { println("$it, tip: ${vm.mIsShowTipForSetCover.value}") })
        // Real sleep: this class installs no test scheduler, so the tip timer is waited out in
        // real time.
        Thread.sleep(5100)
        shadowOf(getMainLooper()).idle()
        println("tip 5 s later: ${vm.mIsShowTipForSetCover.value}, labels: ${vm.mPreviewAddLabelList?.value}")
    }
}
