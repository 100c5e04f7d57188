/*
 * Reads Vorbis streams packet by packet. Header packets are consumed in order (identification,
 * comment, then setup) until a Setup is built. That Setup yields the audio format, with
 * initialisation data and parsed comment metadata. For each later audio packet, a sample count is
 * derived from the block size of its mode and the previous block size, then written into four
 * trailing bytes of the packet. Seeking and resetting adjust the previous-block state this
 * calculation depends on.
 */
package audio.vorbis;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;

import codec.VorbisHeaders;

import collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;

public final class VorbisReader extends StoreExtraAdapter {
  
  public Setup setup;
  public VorbisHeaders.IdHeader identHeader;
  public VorbisHeaders.CommentHeader commentHeader;
  public int prevBlockSize;
  public boolean hasPrevBlock;
  
  @Override
  public void onSeek(long granulePosition) {
    super.onSeek(granulePosition);
    // After a seek to a nonzero granule, the next packet is treated as following a blockSize0
    // block, so it gets a computed count rather than zero.
    hasPrevBlock = granulePosition != 0;
    prevBlockSize = identHeader != null ? identHeader.blockSize0 : 0;
  }
  
  @Override
  public long readTimestamp(ParsableByteArray packet) {
    // In Vorbis, a set low bit in the first byte marks a header packet, so no count is produced
    // and -1 is returned.
    if ((packet.getData()[0] & 0x01) == 1) {
      return -1;
    }
    Setup setup = androidx.media3.common.util.a_2.i(
      this.setup
    );
    
    int blockSize = blockSize(
      packet.getData()[0],
      setup
    );
    
    // Vorbis blocks overlap, so a packet yields (current + previous) / 4 samples, and the first
    // packet after a reset yields 0. Example: with blockSize0 256 and blockSize1 2048, a long
    // block after a short one gives (2048 + 256) / 4 = 576.
    long timeUs = hasPrevBlock
      ? (blockSize + prevBlockSize) / 4
      : 0;
    
    writeGranule(packet, timeUs);
    
    // Updated only after the count is computed, because the formula needs the previous packet's
    // size.
    hasPrevBlock = true;
    prevBlockSize = blockSize;
    
    return timeUs;
  }
  
  /**
   * Returns true for each header packet consumed, including the one that completes the Setup and
   * fills output.format. Once setup exists it returns false, so later packets are not treated as
   * headers.
   */
  @Override
  public boolean readHeaders(ParsableByteArray packet, long position, FormatHolder output) throws ParserException {
    boolean z;
    if (setup == null) {
      Setup setup = readSetup(packet);
      this.setup = setup;
      if (setup == null) {
        return true;
      }
      
      VorbisHeaders.IdHeader identHeader = setup.identHeader;
      ArrayList<byte[]> arrayList = new ArrayList<>();
      // Initialisation data is the identification header bytes followed by the full setup packet
      // bytes, in that order.
      arrayList.add(identHeader.data);
      arrayList.add(setup.setupBytes);
      
      Metadata vorbisComments = VorbisHeaders.parseComments(
        Lists.copyOf(
          this.setup.commentHeader.comments
        )
      );
      
      output.format = new Format.Builder()
        .s0("audio/vorbis")
        .P(identHeader.bitrateNominal)
        .n0(identHeader.bitrateMaximum)
        .Q(identHeader.channels)
        .t0(identHeader.sampleRate)
        .f0(arrayList)
        .setMetadata(vorbisComments)
        .build();
        
      z = true;
    } else {
      androidx.media3.common.util.a_2.e(output.format);
      z = false;
    }
    
    return z;
  }
  
  @Override
  public void onReset(boolean startOfStream) {
    super.onReset(startOfStream);
    if (startOfStream) {
      // Headers are dropped only at start of stream; other resets keep the Setup so audio can
      // continue without re-reading headers.
      setup = null;
      identHeader = null;
      commentHeader = null;
    }
    prevBlockSize = 0;
    hasPrevBlock = false;
  }
  /**
   * Consumes one header packet per call. The first call stores the identification header and the
   * second the comment header, both returning null. The third copies the setup packet bytes and
   * parses its modes into a Setup.
   */
  public Setup readSetup(ParsableByteArray headerPacket) throws ParserException {
    if (identHeader == null) {
      identHeader = VorbisHeaders.readIdHeader(headerPacket);
      return null;
    }
    if (commentHeader == null) {
      commentHeader = VorbisHeaders.readCommentHeader(headerPacket);
      return null;
    }
    int readLimit = headerPacket.g();
    byte[] setupHeaderData = new byte[readLimit];
    System.arraycopy(headerPacket.getData(), 0, setupHeaderData, 0, headerPacket.g());
    
    VorbisHeaders.Mode[] modes = VorbisHeaders.readModes(headerPacket, identHeader.channels);
    int i = modes.length;
    
    // blockSizeBits is the bit width of the largest mode index; for example, two modes give
    // iLog(1) = 1 bit.
    return new Setup(identHeader, commentHeader, setupHeaderData, modes, VorbisHeaders.iLog(i - 1));
  }
  
  public static boolean isIdHeader(ParsableByteArray data) {
    try {
      return VorbisHeaders.verifyHeader(1, data, true);
    } catch (ParserException invalidHeader) {
      return false;
    }
  }
  /**
   * Extracts the mode number from a byte of the packet.
   * */
  public static int modeOf(byte b, int mask, int shift) {
    // Shifts first, then masks with 0xFF >>> (8 - mask) to keep the low mask bits. For example,
    // byte 0b00000110 with mask 1 and shift 1 gives 3 & 1 = 1.
    return b >> shift & 0xFF >>> 8 - mask;
  }
  /**
   * Writes the granule value to the last 4 bytes of the provided packet
   * */
  public static void writeGranule(ParsableByteArray packet, long granule) {
    int i = 4;
    if (packet.b() < packet.g() + i) {
      byte[] data = packet.getData();
      int newLimit = packet.g() + i;
      packet.reset(Arrays.copyOf(data, newLimit));
    } else {
      packet.U(packet.g() + i);
    }
    
    byte[] data2 = packet.getData();
    // Written lowest byte first, keeping only the low 32 bits of granule; for example, 576 (0x240)
    // becomes 0x40, 0x02, 0x00, 0x00.
    data2[packet.g() - 4] = (byte) (granule & 255);
    data2[packet.g() - 3] = (byte) ((granule >>> 8) & 255);
    data2[packet.g() - 2] = (byte) ((granule >>> 16) & 255);
    data2[packet.g() - 1] = (byte) ((granule >>> 24) & 255);
    
  }
  /**
   * Holds the three parsed headers with the raw setup bytes and the bit width used to read mode
   * numbers from audio packets.
   */
  public static final class Setup {
    
    public final VorbisHeaders.IdHeader identHeader;
    public final VorbisHeaders.CommentHeader commentHeader;
    public final byte[] setupBytes;
    public final VorbisHeaders.Mode[] modes;
    public final int blockSizeBits;
    public Setup( VorbisHeaders.IdHeader identHeader, VorbisHeaders.CommentHeader commentHeader, byte[] setupBytes, VorbisHeaders.Mode[] modes, int blockSizeBits) {
      
      this.identHeader = identHeader;
      this.commentHeader = commentHeader;
      this.setupBytes = setupBytes;
      this.modes = modes;
      this.blockSizeBits = blockSizeBits;
    }
    
  }
  
  
  /**
   * Returns the block size of the audio packet whose first byte is given.
   *
   * @param packetByte The byte to read the mode bits from.
   * @param setup      The setup header, used when reading the mode.
   * @return The block size selected by the packet's mode.
   */
  public static int blockSize(byte packetByte, Setup setup) {
    // Mode bits start at bit 1 because bit 0 is the packet-type flag. A mode index beyond the
    // modes array throws ArrayIndexOutOfBoundsException.
    int modeNumber = modeOf(packetByte, setup.blockSizeBits, 1);
    int blockFlag = setup.modes[modeNumber].blockFlag
      ? setup.identHeader.blockSize1
      : setup.identHeader.blockSize0;
      
    return blockFlag;
  }
}
