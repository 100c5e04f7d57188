/*
 * Immutable value describing network status with four flags. It has field-wise equality, a
 * matching hash and a labelled string form. Equal states always produce equal hashes, so instances
 * work as map keys or in change comparisons.
 */
package net.lanvotro;

public final class NetworkState {
  
  public final boolean connected;
  
  public final boolean validated;
  
  public final boolean metered;
  
  /**
   * Positive sense is stored: true means the network is not roaming.
   */
  public final boolean notRoaming;
  
  public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
    this.connected = connected;
    this.validated = validated;
    this.metered = metered;
    this.notRoaming = notRoaming;
  }
  
  public final boolean isConnected() { return connected; }
  
  public final boolean isMetered() { return metered; }
  
  public final boolean isNotRoaming() { return notRoaming; }
  
  public final boolean isValidated() { return validated; }
  
  @Override
  public boolean equals(Object other) {
    if( this == other ) return true;
    // The class is final, so instanceof admits only NetworkState itself, and all four flags must
    // match.
    if( !( other instanceof NetworkState ) ) return false;
    NetworkState t = (NetworkState)other;
    if( this.connected != t.connected ) return false;
    if( this.validated != t.validated ) return false;
    if( this.metered != t.metered ) return false;
    if( this.notRoaming != t.notRoaming ) return false;
    return true;
  }
  
  @Override
  public int hashCode() {
    
    // Each flag counts as 0 or 1 and is folded in with multiplier 31, giving distinct hashes for
    // all 16 combinations. For example, connected and notRoaming only gives 31 * 31 * 31 + 1 =
    // 29792.
    int i = this.connected ? 1 : 0;
    i *= 31;
    int j = this.validated ? 1 : 0;
    i = ( i + j ) * 31;
    j = this.metered ? 1 : 0;
    i = ( i + j ) * 31;
    j = this.notRoaming ? 1 : 0;
    i += j;
    return i;
  }
  
  @Override
  public String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append( "NetworkState(" );
    sb.append( "isConnected=" );
    sb.append( this.connected );
    sb.append( ", " );
    sb.append( "isValidated=" );
    sb.append( this.validated );
    sb.append( ", " );
    sb.append( "isMetered=" );
    sb.append( this.metered );
    sb.append( ", " );
    sb.append( "isNotRoaming=" );
    sb.append( this.notRoaming );
    sb.append( ")" );
    return sb.toString();
  }
}
