// Stand-in for the app's popular-label entity.
package com.unionyy.mobile.meipai.preview.entity

class PopularLabelEntity {
    data class PopularLabel(val name: String)
}
