// Stand-in for chatkit (com.github.stfalcon:chatkit), which Maven Central does not serve: date formatting hook.
package com.stfalcon.chatkit.utils;

import java.util.Date;

public final class DateFormatter {

    private DateFormatter() {
    }

    public interface Formatter {
        String format(Date date);
    }
}
