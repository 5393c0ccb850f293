// Stand-in for the kotlin.coroutines internal CoroutineStackFrame caller that the mirror DelegatingWrapper names; compile-only, no job runs it.
package unnamed;

public interface StackFrameCaller {
}
