/*
 * Returns Package.getPackage for the name that a3.a.n gives from className.
 */
package app.trace;

public class PackageResolver implements a3.c {

    @Override
    public Package a(ClassLoader classLoader, String className) {
        return Package.getPackage(a3.a.n(className));
    }
}
