/*
 * Immutable five-slot tuple. The constructor takes catalog, scan, setting, pin and reading state,
 * but the fields are plain Object. equals and hashCode treat each slot null-safely, in order, and
 * toString labels the slots a to e.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Quintuple {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public Quintuple(CatalogSnapshot snapshot, ScanStatus status, InGameSetting setting, PinStatus pinStatus, ReadingState state) {
        this.first = snapshot;
        this.second = status;
        this.third = setting;
        this.fourth = pinStatus;
        this.fifth = state;
    }

    /**
     * Equal when all five slots are pairwise equal, with two nulls counting as equal.
     */
    public final boolean equals(Object that) {
        if (this != that) {
            if (!(that instanceof Quintuple)) {
                return false;
            }

            Quintuple another = (Quintuple) that;
            if (!Intrinsics.areEqual(first, another.first)
                    || !Intrinsics.areEqual(second, another.second)
                    || !Intrinsics.areEqual(third, another.third)
                    || !Intrinsics.areEqual(fourth, another.fourth)
                    || !Intrinsics.areEqual(fifth, another.fifth)
            ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each null slot contributes 0, so five nulls hash to 0. Otherwise it is the usual
     * 31-multiplier chain from first to fifth.
     */
    public final int hashCode() {
        return ((((((this.first == null ? 0 : this.first.hashCode()) * 31)
                + (this.second == null ? 0 : this.second.hashCode())) * 31
                + (this.third == null ? 0 : this.third.hashCode())) * 31
                + (this.fourth == null ? 0 : this.fourth.hashCode())) * 31
                + (this.fifth == null ? 0 : this.fifth.hashCode()));
    }

    public final String toString() {
        return "Quint(a=" + this.first + ", b=" + this.second + ", c=" + this.third + ", d=" + this.fourth + ", e=" + this.fifth + ")";
    }
}
