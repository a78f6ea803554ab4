// Stand-in for the flavor framework: the host sets the build's flavor.
package com.unionyy.mobile.spdt

import com.unionyy.mobile.spdt.annotation.SpdtFlavor

object Spdt {
    lateinit var flavor: SpdtFlavor

    fun currentFlavor() = flavor
}

interface SpdtExpectToActualFactory<T> {
    fun create(): T?
}
