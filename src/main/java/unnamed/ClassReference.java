/*
 * Wraps a Java Class as a KClassBase. Equality and hashing are delegated to the wrapped class, so
 * two references to the same class compare equal and hash alike.
 */
package unnamed;

public final class ClassReference implements KClassBase {
    public final Class<?> jClass;

    @Override
    public Class<?> getJClass() {
        return jClass;
    }

    public ClassReference(Class<?> jClass, String moduleName) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        // moduleName is checked for null but not stored, so it plays no part in equality or in
        // toString.
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        this.jClass = jClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassReference
                && Intrinsics.areEqual(jClass, ((ClassReference) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
