// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * English, read from every {@code assets/<namespace>/lang/en_us.json} on the class path, folders and jars alike.
 */
public final class Language {
    private static final Language INSTANCE = new Language(load());

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    /**
     * Gives the characters in stored order with no styles, unlike the game's client language,
     * which can reorder right-to-left text.
     */
    public FormattedCharSequence getVisualOrder(FormattedText text) {
        String characters = text.getString();
        return () -> characters;
    }

    private static Map<String, String> load() {
        Map<String, String> translations = new HashMap<>();
        try {
            for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                try (Stream<Path> namespaces = Files.list(pathOf(assets))) {
                    for (Path lang : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                        try (Reader reader = Files.newBufferedReader(lang)) {
                            translations.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new UncheckedIOException(new IOException("Could not read the lang files", e));
        }
        return translations;
    }

    private static Path pathOf(URL url) throws IOException, URISyntaxException {
        try {
            return Path.of(url.toURI());
        } catch (FileSystemNotFoundException e) {
            // A jar on the class path is opened once.
            FileSystems.newFileSystem(url.toURI(), Map.of());
            return Path.of(url.toURI());
        }
    }
}
