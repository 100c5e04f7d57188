/*
 * Builds a CharRange from the lowercase first letters of two JDK class simple names, here
 * 'a'..'z'.
 */
package app.lazy

import java.util.Locale
import java.util.zip.ZipEntry

internal object SimpleNamePairSupplier : Function0<CharRange> {

    override fun invoke(): CharRange = CharRange(
        ArrayIndexOutOfBoundsException::class.java.simpleName.lowercase(Locale.ROOT).first(),
        ZipEntry::class.java.simpleName.lowercase(Locale.ROOT).first()
    )
}
