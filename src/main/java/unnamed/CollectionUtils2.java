package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils2 extends BaseCollection {
   /**
    * Empty input returns the shared EMPTY list and a single element returns a singleton. Only two
    * or more elements get an ArrayList.
    */
   public static List collectToList(IterableSource iterable) {
      Iterator iterator = iterable.iterator();
      if (!iterator.hasNext()) {
         return ff.EMPTY;
      }
      Object element = iterator.next();
      if (!iterator.hasNext()) {
         return SingletonList.of(element);
      }
      ArrayList destination = new ArrayList();
      destination.add(element);
      while (iterator.hasNext()) {
         destination.add(iterator.next());
      }
      return destination;
   }
}
