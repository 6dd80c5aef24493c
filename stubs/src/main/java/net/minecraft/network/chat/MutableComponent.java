// Host stand-in (not the game): plain stand-in of MutableComponent for the mod's build and tests.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    /**
     * Formatting codes are kept as a plain set of ChatFormatting values; in the game, withStyle
     * merges them into the component's Style instead.
     */
    public final Set<ChatFormatting> formatting = EnumSet.noneOf(ChatFormatting.class);

    public MutableComponent(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    /** The literal text or the translation key. */
    public String getText() { return text; }

    public boolean isTranslatable() { return translatable; }

    public Object[] getArgs() { return args; }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        formatting.add(format);
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public List<Component> getSiblings() { return siblings; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (!translatable) {
            sb.append(text);
        } else {
            String pattern = Language.getInstance().getOrDefault(text);
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
            try {
                // String.format fills the pattern here, and only when there are arguments, whereas
                // the game parses its own %s and %n$s placeholders, so %% stays unchanged with no
                // arguments.
                sb.append(args.length == 0 ? pattern : String.format(pattern, shown));
            } catch (IllegalFormatException e) {
                sb.append(pattern);
            }
        }
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
