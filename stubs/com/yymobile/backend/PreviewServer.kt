// Stand-in for the live server: cover uploads and popular labels.
package com.yymobile.backend

import com.unionyy.mobile.meipai.preview.entity.PopularLabelEntity
import java.io.File

object PreviewServer {
    val popularLabels = mutableListOf<PopularLabelEntity.PopularLabel>()

    fun uploadCover(path: String) = File(path).readBytes().let { File.createTempFile("cover", null).apply { writeBytes(it) } }.toURI().toString()
}
