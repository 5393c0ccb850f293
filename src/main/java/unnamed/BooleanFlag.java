/*
 * A mutable, serializable boolean; toString gives "true" or "false".
 */
package unnamed;

import java.io.Serializable;

public final class BooleanFlag implements Serializable {
   public boolean value;

   @Override
   public final String toString() {
      return String.valueOf(this.value);
   }
}
