// Host stand-in (not the game): plain stand-in of CrashReportCategory for the mod's build and tests.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** A titled group of named details in a crash report. */
public class CrashReportCategory {
    private final String title;
    public final Map<String, String> details = new LinkedHashMap<>();

    public CrashReportCategory(String title) { this.title = title; }

    public String getTitle() { return title; }

    /** setDetail */
    public CrashReportCategory m_128159_(String name, Object value) {
        details.put(name, String.valueOf(value));
        return this;
    }
}
