package unnamed;

import java.util.HashSet;

public final class InstanceRegistry {

  /**
   * Registry of all created instances
   */
  public static final HashSet instances = new HashSet();
  {
    // Runs for every construction; entries are never removed, so instances stay reachable.
    instances.add(this);
  }
}
