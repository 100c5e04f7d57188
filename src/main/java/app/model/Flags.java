/*
 * Value holder for three booleans, with field-by-field equality and a hash consistent with it.
 */
package app.model;

public final class Flags {
   public final boolean isFirst;
   public final boolean isSecond;
   public final boolean isThird;

   public Flags(boolean a, boolean b, boolean c) {
      this.isFirst = a;
      this.isSecond = b;
      this.isThird = c;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Flags)) {
         return false;
      } else {
         Flags otherFlags = (Flags) other;
         if (this.isFirst != otherFlags.isFirst) {
            return false;
         } else if (this.isSecond != otherFlags.isSecond) {
            return false;
         } else {
            return this.isThird == otherFlags.isThird;
         }
      }
   }

   @Override
   public final int hashCode() {
      // The flags fold in as base-31 digits. For example, true, false, true gives (1*31+0)*31+1 =
      // 962, so all eight combinations hash differently.
      int result = this.isFirst ? 1 : 0;
      result = result * 31 + (this.isSecond ? 1 : 0);
      return result * 31 + (this.isThird ? 1 : 0);
   }

   @Override
   public final String toString() {
      // This returns Object's class-and-hash text rather than the field values; because it uses
      // the overridden hashCode, equal flags print the same.
      return super.toString();
   }
}
