// Stand-in for AndroidX recyclerview RecycledViewPool: ScrapData.
package unnamed;

public class SparseEntry {
}
