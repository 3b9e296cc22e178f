package app.trace;

public class ClassFinder implements a3.b {

    // Tries the context class loader, then the system class loader, then Class.forName.
    @Override
    public Class<?> a(String className) {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl != null) {
                return cl.loadClass(className);
            }
        } catch (ClassNotFoundException | SecurityException e) {
            // fall through to the next loader
        }
        // A missing context loader, or one that fails, falls through to here instead of throwing.
        try {
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            if (cl != null) {
                return cl.loadClass(className);
            }
        } catch (ClassNotFoundException | SecurityException | IllegalStateException | Error e) {
            // fall through to the next loader
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            // Returns null when no loader finds the class, so callers must check for null.
            return null;
        }
    }
}
