package media.png

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.extractor.DefaultExtractorInput
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForwardingPngExtractorTest {

    private fun input(bytes: ByteArray): DefaultExtractorInput {
        val source = ByteArrayDataSource(bytes)
        source.open(DataSpec(Uri.EMPTY))
        return DefaultExtractorInput(source, 0, C.LENGTH_UNSET.toLong())
    }

    @Test
    fun sniffAcceptsOnlyThePngSignature() {
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10)
        assertTrue(ForwardingPngExtractor().sniff(input(png)))
        assertFalse(ForwardingPngExtractor().sniff(input("GIF89a..".toByteArray())))
    }
}
