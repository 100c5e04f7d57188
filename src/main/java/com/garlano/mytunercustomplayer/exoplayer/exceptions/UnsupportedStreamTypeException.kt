package com.garlano.mytunercustomplayer.exoplayer.exceptions

/** A stream whose content type (media3's C.CONTENT_TYPE_*) has no media source here. */
class UnsupportedStreamTypeException(val streamType: Int) :
    RuntimeException("Unsupported stream type: $streamType")
