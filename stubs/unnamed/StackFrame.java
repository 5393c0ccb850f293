// Stand-in for the kotlin.coroutines internal CoroutineStackFrame that the mirror DelegatingWrapper names; compile-only, no job runs it.
package unnamed;

public interface StackFrame {
    StackFrameCaller getCallback();

    void accept(Object result);
}
