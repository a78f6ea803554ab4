/*
 * Chooses the SpdtFaceDetect implementation for the flavor Spdt reports as current:
 * DefaultFaceDetect under XIAOMI or LAOTIE, MeipaiFaceDetect under MEIPAI.
 */
package com.yy.mobile.pluginstartlive.media.detection

import com.unionyy.mobile.spdt.Spdt
import com.unionyy.mobile.spdt.SpdtExpectToActualFactory
import com.unionyy.mobile.spdt.annotation.LAOTIE
import com.unionyy.mobile.spdt.annotation.MEIPAI
import com.unionyy.mobile.spdt.annotation.SpdtFlavor
import com.unionyy.mobile.spdt.annotation.SpdtKeep
import com.unionyy.mobile.spdt.annotation.XIAOMI

@SpdtKeep
class `SpdtFaceDetect$$SpdtFactory` : SpdtExpectToActualFactory<SpdtFaceDetect> {
    override fun create(): SpdtFaceDetect? {
        // Matches on the runtime class of the current flavor object, so any flavor not listed gets
        // null instead of a detector.
        return when (Spdt.currentFlavor().javaClass) {

            XIAOMI::class.java -> DefaultFaceDetect()

            LAOTIE::class.java -> DefaultFaceDetect()

            MEIPAI::class.java -> MeipaiFaceDetect()

            else -> null
        }
    }
}
