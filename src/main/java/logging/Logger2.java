/*
 * Declares the logging operations, each taking a section label plus a plain or formatted message
 * and optionally a Throwable. The nested Loggers class holds two shared LoggerBase instances.
 */
package logging;

public interface Logger2 {
    void error(String section, String message);

    void infoFormat(String section, String format, Object... args);

    void debugWithThrowable(String section, Throwable throwable, String message);

    void infoFormatWithThrowable(String section, Throwable throwable, String format, Object... args);

    void debugFormat(String section, Object... args);

    void errorFormatWithThrowable(Throwable throwable, Object... args);

    void info(String section, String message);

    void debug(String section, String message);

    void errorFormat(String section, String format, Object... args);

    void errorWithThrowable(String section, Throwable throwable, String message);

    /**
     * DEFAULT and VERBOSE are distinct objects, created once when Loggers is first initialized.
     */
    public static final class Loggers {
        public static final LoggerBase DEFAULT = new LoggerBase();
        public static final LoggerBase VERBOSE = new LoggerBase();

    }
}
