/*
 * Holds the class finder and package resolver that StackTraceFormatter reads. When the class
 * loads, it passes a new StackTraceFormatter to a3.a.p once.
 */
package app.trace;

import a3.f;

public class Log2 {

    static a3.c packageResolver = new PackageResolver();
    static a3.b classFinder = new ClassFinder();

    static {
        a3.a.p(new StackTraceFormatter());
    }

    public static void log(String log) {
        a3.a.o(log);
    }

    public static String formatThrowable(Throwable e) {
        f thr = new f(e);
        return a3.a.f(thr);
    }

}
