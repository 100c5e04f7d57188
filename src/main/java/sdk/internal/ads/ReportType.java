package sdk.internal.ads;

/**
 * Kinds of events the SDK logs.
 */
public enum ReportType {
    DEBUG,
    FILE_CORRUPTED
}
