/*
 * Writes log lines to Android Log under a fixed tag. Every message passes through buildMessage, so
 * each line reads as the section followed by the bracketed, quoted message. Debug methods write
 * only when debugEnabled is set, while info and error methods always write.
 */
package logging;

import android.text.TextUtils;
import android.util.Log;

public final class TagLogger extends LoggerBase {
    public final String tag;
    public final boolean debugEnabled;

    public TagLogger(String tag, boolean debugEnabled) {
        this.tag = tag;
        this.debugEnabled = debugEnabled;
    }

    // Optional section prefix followed by the message wrapped in ["..."]
    public static String buildMessage(String section, String message) {
        // E.g. section "Net" and message "ok" give Net["ok"]; a null or empty section gives just
        // ["ok"], and a null message becomes ["null"].
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(section)) {
            builder.append(section);
        }

        builder.append("[\"" + message + "\"]");
        return builder.toString();
    }

    @Override
    public final void error(String section, String message) {
        Log.e(this.tag, buildMessage(section, message));
    }

    @Override
    public final void infoFormat(String section, String format, Object... args) {
        // String.format throws if the format needs more arguments than were passed, so a bad
        // format fails before anything is logged.
        String formatted = String.format(format, args);
        Log.i(this.tag, buildMessage(section, formatted));
    }

    @Override
    public final void debugWithThrowable(String section, Throwable throwable, String message) {
        if (this.debugEnabled) {
            Log.d(this.tag, buildMessage(section, message), throwable);
        }

    }

    @Override
    public final void infoFormatWithThrowable(String section, Throwable throwable, String format, Object... args) {
        String formatted = String.format(format, args);
        Log.i(this.tag, buildMessage(section, formatted), throwable);
    }

    @Override
    public final void debugFormat(String section, Object... args) {
        if (this.debugEnabled) {
            // The caller's args fill this fixed three-placeholder pattern; only the section comes
            // from the caller.
            String formatted = String.format("checkDomains: check domain %s isAvailable = %s cost %sms", args);
            Log.d(this.tag, buildMessage(section, formatted));
        }

    }

    @Override
    public final void errorFormatWithThrowable(Throwable throwable, Object... args) {
        // Both the section and the one-placeholder pattern are fixed here, and String.format
        // ignores any extra args.
        String formatted = String.format("deleteImpl FAIL id:%s", args);
        Log.e(this.tag, buildMessage("EventLoad", formatted), throwable);
    }

    @Override
    public final void info(String section, String message) {
        Log.i(this.tag, buildMessage(section, message));
    }

    @Override
    public final void debug(String section, String message) {
        // With debugEnabled false, the message is never built.
        if (this.debugEnabled) {
            Log.d(this.tag, buildMessage(section, message));
        }

    }

    @Override
    public final void errorFormat(String section, String format, Object... args) {
        String formatted = String.format(format, args);
        Log.e(this.tag, buildMessage(section, formatted));
    }

    @Override
    public final void errorWithThrowable(String section, Throwable throwable, String message) {
        Log.e(this.tag, buildMessage(section, message), throwable);
    }
}
