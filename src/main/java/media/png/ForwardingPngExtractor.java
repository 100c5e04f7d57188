/*
 * Media3 Extractor that passes init, read, sniff and seek straight to a SingleSampleExtractor set
 * up for "image/png", so the input is emitted as a single PNG sample.
 */
package media.png;

import java.io.IOException;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

public final class ForwardingPngExtractor implements Extractor {

    /**
     * In the delegate's constructor, the 2 is the length in bytes of the file signature checked
     * during sniff, and the value before it is that signature.
     */
    public final SingleSampleExtractor delegate = new SingleSampleExtractor(35152, 2, "image/png");

    @Override
    public void init(ExtractorOutput output) {
        delegate.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return delegate.read(input, seekPosition);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return delegate.sniff(input);
    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    @Override
    public void release() {
    }
}
