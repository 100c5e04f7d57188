package transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import com.squareup.picasso.Transformation
import kotlin.math.max

/**
 * Blurs an image for a backdrop: scaled down by [sampling], box-blurred with [radius] (two passes), then, with
 * [cropToSize], scaled to [width] x [height] when both are known; [overlayColor], when given, is drawn over it.
 */
class BlurTransformation(
    private val width: Int,
    private val height: Int,
    private val radius: Int,
    private val cropToSize: Boolean,
    private val sampling: Int,
    private val overlayColor: Int?,
) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val sampledWidth = max(1, source.width / max(1, sampling))
        val sampledHeight = max(1, source.height / max(1, sampling))
        val small = Bitmap.createScaledBitmap(source, sampledWidth, sampledHeight, true)
        val pixels = IntArray(sampledWidth * sampledHeight)
        small.getPixels(pixels, 0, sampledWidth, 0, 0, sampledWidth, sampledHeight)
        if (small != source) small.recycle()
        boxBlur(pixels, sampledWidth, sampledHeight, radius)
        var blurred = Bitmap.createBitmap(pixels, sampledWidth, sampledHeight, Bitmap.Config.ARGB_8888)
        if (cropToSize && width > 0 && height > 0) {
            val scaled = Bitmap.createScaledBitmap(blurred, width, height, true)
            if (scaled != blurred) blurred.recycle()
            blurred = scaled
        }
        if (overlayColor != null) {
            blurred = blurred.copy(Bitmap.Config.ARGB_8888, true)
            Canvas(blurred).drawColor(overlayColor)
        }
        source.recycle()
        return blurred
    }

    override fun key(): String = "blur(width=$width, height=$height, radius=$radius, crop=$cropToSize, sampling=$sampling, overlay=$overlayColor)"

    /** A horizontal then a vertical running-average pass over each colour channel. */
    private fun boxBlur(pixels: IntArray, w: Int, h: Int, r: Int) {
        if (r <= 0) return
        val out = IntArray(pixels.size)
        pass(pixels, out, w, h, r, horizontal = true)
        pass(out, pixels, w, h, r, horizontal = false)
    }

    private fun pass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val length = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until length) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                for (k in max(0, i - r)..minOf(length - 1, i + r)) {
                    val c = src[if (horizontal) line * w + k else k * w + line]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
                dst[if (horizontal) line * w + i else i * w + line] =
                    ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
