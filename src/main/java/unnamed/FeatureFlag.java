package unnamed;

import java.util.Objects;

/** A pair of values (kotlin.Pair as the Java code builds it). */
public class FeatureFlag {
    public final Object first;
    public final Object second;

    public FeatureFlag(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FeatureFlag && Objects.equals(first, ((FeatureFlag) other).first) && Objects.equals(second, ((FeatureFlag) other).second);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
