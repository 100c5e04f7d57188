package app.wifi;

/**
 * Type of ScanSnapshot.Companion, the companion of the Kotlin class ScanSnapshot was compiled from;
 * the first commit gives it no members.
 */
public final class ScanSnapshotCompanion {
}
