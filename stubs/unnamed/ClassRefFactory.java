// Stand-in for kotlin.jvm.internal.Reflection.getOrCreateKotlinClass.
package unnamed;
public final class ClassRefFactory { public static kotlin.reflect.KClass of(Class c) { return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(c); } }
