// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit, native, not served here): only the members the
// app calls. One finished run of ffmpeg.
package com.arthenica.ffmpegkit;

import java.util.List;

public class FFmpegSession {
    private final List<String> arguments;
    private final ReturnCode returnCode;

    FFmpegSession(List<String> arguments, ReturnCode returnCode) {
        this.arguments = arguments;
        this.returnCode = returnCode;
    }

    public String getCommand() {
        return String.join(" ", arguments);
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
