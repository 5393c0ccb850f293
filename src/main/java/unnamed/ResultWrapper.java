/*
 * Wraps a raw kotlin.Result value, which is either the success value itself or a Result.Failure.
 * Equality and the hash code come from the wrapped value. toString shows a failure as its own text
 * and anything else as Success(value); for example, 5 gives "Success(5)".
 */
package unnamed;

import java.io.Serializable;

public final class ResultWrapper implements Serializable {
   public final Object value;

   public ResultWrapper(Object value) {
      this.value = value;
   }

   /**
    * Returns the exception only for a kotlin.Result.Failure. Any other result gives null.
    */
   public static final Throwable exceptionOrNull(Object result) {
      if (result instanceof kotlin.Result.Failure) {
         return ((kotlin.Result.Failure)result).exception;
      }
      return null;
   }

   /** Same as {@link #exceptionOrNull}. */
   public static final Throwable exceptionOf(Object result) {
      return exceptionOrNull(result);
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ResultWrapper) {
         Object otherValue = ((ResultWrapper)other).value;
         // Compares by the wrapped value's equals, so two wrappers of equal values are equal.
         if (this.value.equals(otherValue)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public final String toString() {
      Object value = this.value;
      if (value instanceof kotlin.Result.Failure) {
         return ((kotlin.Result.Failure)value).toString();
      }
      return "Success(" + value + ")";
   }
}
