// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;

import org.jetbrains.annotations.Nullable;

/**
 * A literal or translated text followed by its appended parts. Styles and colours are taken and not kept,
 * since the stand-in draws only characters.
 */
public class MutableComponent implements Component {
    private final @Nullable String literal;
    private final @Nullable String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    public MutableComponent withColor(int color) {
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    @Override
    public String getString() {
        var builder = new StringBuilder();
        if (key == null) {
            builder.append(literal);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
            }
            builder.append(I18n.get(key, shown));
        }
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public MutableComponent copy() {
        var copy = new MutableComponent(literal, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /**
     * Gives the shown text here, unlike the game's MutableComponent, whose toString is a debug
     * form naming contents, siblings and style.
     */
    @Override
    public String toString() {
        return getString();
    }
}
