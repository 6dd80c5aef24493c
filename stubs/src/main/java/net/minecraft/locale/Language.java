// Host stand-in (not the game): plain stand-in of Language for the mod's build and tests.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/** The translation table of the current language; keys without an entry translate to themselves. */
public class Language {
    private static final Language instance = new Language();
    public final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() { return instance; }

    public String getOrDefault(String key) { return translations.getOrDefault(key, key); }
}
