/*
 * Abstract subclass of ReflectionUtil that declares no members of its own.
 */
package unnamed;

public abstract class ContextBase extends ReflectionUtil {}
