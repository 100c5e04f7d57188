package app.provider

import history.SubtitleContext

/** Gives a list the context its items word their subtitles in. */
fun interface SizeProvider {
    fun current(): SubtitleContext

    companion object {
        /** A plain context: items word their subtitles as everywhere else. */
        @JvmField
        val DEFAULT = SizeProvider { object : SubtitleContext {} }
    }
}
