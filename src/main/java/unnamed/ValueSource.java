/*
 * An abstract base that gives each instance its own StateHolder; subclasses report the size.
 */
package unnamed;

public abstract class ValueSource {
   public final StateHolder state;

   public ValueSource() {
      this.state = new StateHolder();
   }

   public abstract int size();
}
