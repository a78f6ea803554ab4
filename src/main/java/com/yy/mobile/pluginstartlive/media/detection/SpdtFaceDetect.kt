/*
 * Face-detector type with two implementations, chosen per build flavor by the factory the tests
 * call.
 */
package com.yy.mobile.pluginstartlive.media.detection

interface SpdtFaceDetect

class DefaultFaceDetect : SpdtFaceDetect

class MeipaiFaceDetect : SpdtFaceDetect
