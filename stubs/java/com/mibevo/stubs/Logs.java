// Stand-in for the native MibevoClient library: its log. Every part of the stand-in logs its
// activity through Logs.log; the records go to the listeners registered with a filter.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Endpoint.LogRecord;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

public final class Logs {
    private Logs() {
    }

    /** The categories the stand-in logs under, in the order they first logged. */
    private static final List<String> categories = new ArrayList<>();
    private static final Map<Object, Listener> listeners = new LinkedHashMap<>();

    private static final class Listener {
        final Filter filter;
        final Consumer<LogRecord> sink;

        Listener(Filter filter, Consumer<LogRecord> sink) {
            this.filter = filter;
            this.sink = sink;
        }
    }

    /**
     * A log filter as the library's constructors and RegisterLogEventListener take it: words
     * separated by spaces, each a level name ("warning", "debug"...), which lets through that level
     * and the more severe ones of every category, or "level@Category" for one category only.
     * "all" stands for every level, "none" for none.
     */
    public static final class Filter {
        private LogLevel all;
        private final Map<String, LogLevel> byCategory = new HashMap<>();

        /** The parsed filter, or null when filter is empty or holds an unknown level. */
        public static Filter parse(String filter) {
            if (filter == null || filter.trim().isEmpty())
                return null;
            Filter parsed = new Filter();
            for (String word : filter.trim().split("\\s+")) {
                int at = word.indexOf('@');
                String levelName = at < 0 ? word : word.substring(0, at);
                LogLevel level;
                if (levelName.equalsIgnoreCase("all"))
                    level = LogLevel.MIBEVO_LOGLEVEL_LEAVE;
                else if (levelName.equalsIgnoreCase("none"))
                    level = LogLevel.MIBEVO_LOGLEVEL_INVALID;
                else if ((level = level(levelName)) == null || level == LogLevel.MIBEVO_LOGLEVEL_INVALID)
                    return null;
                if (at < 0)
                    parsed.all = level;
                else if (at == word.length() - 1)
                    return null;
                else
                    parsed.byCategory.put(word.substring(at + 1), level);
            }
            return parsed;
        }

        /**
         * Turns level of category (of every category when category is empty) on, together with the
         * more severe levels, or off, together with the less severe ones.
         */
        public void set(LogLevel level, String category, boolean on) {
            synchronized (Logs.class) {
                if (category == null || category.isEmpty()) {
                    all = limit(all, level, on);
                    byCategory.replaceAll((name, limit) -> limit(limit, level, on));
                } else
                    byCategory.put(category, limit(byCategory.getOrDefault(category, all), level, on));
            }
        }

        private static LogLevel limit(LogLevel limit, LogLevel level, boolean on) {
            int now = limit == null || limit == LogLevel.MIBEVO_LOGLEVEL_INVALID ? -1 : limit.ordinal();
            int next = on ? Math.max(now, level.ordinal()) : Math.min(now, level.ordinal() - 1);
            return next < 0 ? LogLevel.MIBEVO_LOGLEVEL_INVALID : LogLevel.values()[next];
        }

        /** Whether a record of level and category passes: at or above the level set for it. */
        public boolean passes(LogLevel level, String category) {
            LogLevel limit = byCategory.getOrDefault(category, all);
            return limit != null && limit != LogLevel.MIBEVO_LOGLEVEL_INVALID && level.ordinal() <= limit.ordinal();
        }
    }

    /** The level named name ("warning", "WARNING" or "MIBEVO_LOGLEVEL_WARNING"), or null. */
    public static LogLevel level(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        for (LogLevel level : LogLevel.values())
            if (level.name().equals(upper) || level.name().equals("MIBEVO_LOGLEVEL_" + upper))
                return level;
        return null;
    }

    /** The short name of level, as filters spell it ("warning"). */
    public static String name(LogLevel level) {
        return level.name().substring("MIBEVO_LOGLEVEL_".length()).toLowerCase(Locale.ROOT);
    }

    /**
     * Sends every later record that passes filter to sink, under key (one listener per key:
     * registering again under the same key replaces it). False when filter does not parse.
     */
    public static boolean listen(Object key, String filter, Consumer<LogRecord> sink) {
        return listen(key, Filter.parse(filter), sink);
    }

    /** As listen with a filter string; later changes to parsed apply to the records after them. */
    public static boolean listen(Object key, Filter parsed, Consumer<LogRecord> sink) {
        if (parsed == null || sink == null)
            return false;
        synchronized (Logs.class) {
            listeners.put(key, new Listener(parsed, sink));
        }
        return true;
    }

    /** Whether a listener runs under key. */
    public static synchronized boolean listening(Object key) {
        return listeners.containsKey(key);
    }

    /** Stops the listener under key; false when there was none. */
    public static synchronized boolean stop(Object key) {
        return listeners.remove(key) != null;
    }

    /**
     * Logs one record of the stand-in's activity: built as the library builds its records (level,
     * category, message, time, thread, and the file, function and line of the caller) and handed
     * to every listener whose filter lets it through.
     */
    public static void log(LogLevel level, String category, String message) {
        List<Listener> targets = new ArrayList<>();
        long categoryNumber;
        synchronized (Logs.class) {
            for (Listener listener : listeners.values())
                if (listener.filter.passes(level, category))
                    targets.add(listener);
            if (targets.isEmpty())
                return;
            if (!categories.contains(category))
                categories.add(category);
            categoryNumber = categories.indexOf(category) + 1;
        }
        StackWalker.StackFrame caller = StackWalker.getInstance()
                .walk(frames -> frames.filter(frame -> !frame.getClassName().equals(Logs.class.getName()))
                        .findFirst().orElse(null));
        for (Listener listener : targets) {
            LogRecord record = new LogRecord();
            record.level = level;
            record.name = category;
            record.categoryName = categoryNumber;
            record.message = message;
            record.eventTime = System.currentTimeMillis();
            record.threadName = Thread.currentThread().getName();
            if (caller != null) {
                record.file = caller.getFileName() == null ? "" : caller.getFileName();
                record.functionName = caller.getMethodName();
                record.line = caller.getLineNumber();
            }
            listener.sink.accept(record);
        }
    }

    /** One line of text for record, as the library's console and file loggers write it. */
    public static String format(LogRecord record) {
        return record.eventTime + " " + name(record.level) + " [" + record.threadName + "] " + record.name + ": "
                + record.message + " (" + record.functionName + " " + record.file + ":" + record.line + ")";
    }

    /** Sends records that pass filter to Android's log (logcat), tag "MibevoClient", under key. */
    public static boolean toLogcat(Object key, String filter) {
        return toLogcat(key, Filter.parse(filter));
    }

    public static boolean toLogcat(Object key, Filter filter) {
        return listen(key, filter, record -> android.util.Log.println(priority(record.level), "MibevoClient",
                format(record)));
    }

    /**
     * Appends the records that pass filter to file, a line each, under key. False when the file
     * can't be opened for writing.
     */
    public static boolean toFile(Object key, Filter filter, File file) {
        try (Writer ignored = new FileWriter(file, true)) {
        } catch (IOException e) {
            return false;
        }
        return listen(key, filter, record -> {
            synchronized (key) {
                try (Writer out = new FileWriter(file, true)) {
                    out.write(format(record) + "\n");
                } catch (IOException ignored) {
                    // The library drops what it can't write; the logger stays on.
                }
            }
        });
    }

    private static int priority(LogLevel level) {
        switch (level) {
            case MIBEVO_LOGLEVEL_FATAL:
                return android.util.Log.ASSERT;
            case MIBEVO_LOGLEVEL_ERROR:
                return android.util.Log.ERROR;
            case MIBEVO_LOGLEVEL_WARNING:
                return android.util.Log.WARN;
            case MIBEVO_LOGLEVEL_INFO:
                return android.util.Log.INFO;
            case MIBEVO_LOGLEVEL_DEBUG:
                return android.util.Log.DEBUG;
            default:
                return android.util.Log.VERBOSE;
        }
    }

    /** Forgets every listener and category; StandIn.reset calls it after each test. */
    static synchronized void reset() {
        listeners.clear();
        categories.clear();
    }
}
