package unnamed;

public abstract class LeveledLogger {

  public LeveledLogger(LogLevel lvl) {
    dj6.f(lvl, "level");
    this.level = lvl;
  }

  /**
   * Not final, so a new level applies to every later call.
   */
  public LogLevel level;

  /**
   * Writes a message that has already passed the level check.
   */
  public abstract void emit(LogLevel logLevel, String msg);

  /**
   * Emit a pre-formatted debug loging output message. Only emitted if the current log level is <code>LogLevel.DEBUG</code>.
   */
  public final void debug(String msg) {
    dj6.f(msg, "msg");
    log(LogLevel.DEBUG, msg);
  }

  /**
   * Emit a pre-formatted loging output message subject to the current log level. Emitted only if supported at or above the specified log level.
   */
  public final void log(LogLevel lvl, String msg) {
    // Compares enum declaration order: messages at the configured level or any later constant
    // pass, and earlier ones are dropped.
    if (level.compareTo(lvl) <= 0) {
      emit(lvl, msg);
    }
  }

  /**
   * Emit a pre-formatted info-level loging output message. Published only if the current log level is info or debug.
   */
  public final void info(String msg) {
    dj6.f(msg, "msg");
    log(LogLevel.INFO, msg);
  }

  /**
   * Whether or the logger will publish output at the specified log level.
   */
  public final boolean isLoggable(LogLevel lvl) {
    dj6.f(lvl, "lvl");
    return level.compareTo(lvl) <= 0;
  }

  /**
   * Logs a message at the given level. Uses a callback so the message is only built when it
   * will be emitted.
   */
  public final void logLazy(LogLevel lvl, th6<String> msg) {
    dj6.f(lvl, "lvl");
    dj6.f(msg, "msg");
    // The callback runs only after this check, so dropped messages are never built; log repeats
    // the check.
    if (isLoggable(lvl)) {
      log(lvl, msg.invoke());
    }
  }
}
