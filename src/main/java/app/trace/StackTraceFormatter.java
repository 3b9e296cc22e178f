/*
 * Turns a stack frame into text in the usual Java trace form, optionally followed by location
 * details for the frame's class. b builds the class, method and source part. c loads the class
 * through Log2.classFinder and, when it is found, appends a string built from a3.a calls with
 * Log2.packageResolver. a returns an empty string.
 */
package app.trace;

public class StackTraceFormatter implements a3.d_2 {

    @Override
    public String b(StackTraceElement el, boolean b1, boolean b2) {
        StringBuilder sb = new StringBuilder();
        sb.append(el.getClassName());
        sb.append(".");
        sb.append(el.getMethodName());
        if (el.isNativeMethod()) {
            sb.append(nativeLabel());
        } else if (el.getFileName() != null && el.getFileName().length() > 0) {
            sb.append("(");
            sb.append(el.getFileName());
            if (el.getLineNumber() >= 0) {
                sb.append(":");
                sb.append(el.getLineNumber());
            }
            sb.append(")");
        } else
            sb.append(unknownSourceLabel());
        if (b2) {
            sb.append(c(el));
        }
        return sb.toString();
    }

    @Override
    public String c(StackTraceElement el) {
        StringBuilder sb = new StringBuilder();
        String className = el.getClassName();
        Class<?> aClass = Log2.classFinder.a(className);
        if (aClass != null) {
            String location = a3.a.m(a3.a.l(aClass), a3.a.q(Log2.packageResolver, aClass, a3.a.n(className)));
            sb.append(location);
        }
        return sb.toString();
    }

    @Override
    public String a(StackTraceElement el) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    public String nativeLabel() {
        return "(Native Method)";
    }

    public String unknownSourceLabel() {
        return "(Unknown Source)";
    }

}
