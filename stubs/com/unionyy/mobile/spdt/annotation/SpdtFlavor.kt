// Stand-in for the flavor framework's flavors.
package com.unionyy.mobile.spdt.annotation

interface SpdtFlavor

class XIAOMI : SpdtFlavor

class LAOTIE : SpdtFlavor

class MEIPAI : SpdtFlavor

annotation class SpdtKeep
