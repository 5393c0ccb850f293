package unnamed;

import kotlin.coroutines.Continuation;

/** A continuation a job resumes when it completes. */
public interface Resumable extends Continuation<Object> {
}
