package unnamed;

import kotlin.jvm.functions.Function0;

/** Runs a Kotlin function as a Runnable (kind 11: a delayed speech task). */
public final class FunctionRunnable implements Runnable {
    public final Function0 function;
    public final byte kind;

    public FunctionRunnable(Function0 function, byte kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public void run() {
        function.invoke();
    }
}
