// Stand-in for the kotlinx.coroutines internal Symbol that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public final class ResumeSymbol {
    public final String symbol;

    public ResumeSymbol(String symbol, byte kind) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
