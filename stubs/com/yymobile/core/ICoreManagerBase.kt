// Stand-in for the app's core manager.
package com.yymobile.core

import java.util.ServiceLoader

object ICoreManagerBase {
    private val cores = mutableMapOf<Class<*>, Any>()

    fun <T : Any> getCore(cls: Class<T>): T = cls.cast(cores.getOrPut(cls) { ServiceLoader.load(cls, cls.classLoader).first() })
}
