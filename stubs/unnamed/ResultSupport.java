// Stand-in for the kotlin Result.exceptionOrNull that the mirror GameLibraryUtils names; compile-only, no job runs it.
package unnamed;

public final class ResultSupport {
    public static Throwable exceptionOf(Object result) {
        return ResultWrapper.exceptionOf(result);
    }
}
