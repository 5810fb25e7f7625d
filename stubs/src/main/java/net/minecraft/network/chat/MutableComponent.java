// Stand-in for Minecraft's MutableComponent: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    /** Literal text, or the translation key when args is not null. */
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /**
     * Adds each format to a set, so two colours are both kept, unlike Minecraft, where a later
     * colour replaces the earlier one in the style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        Collections.addAll(styles, formats);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(args == null ? text : translate());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    /** Unknown keys print the key; a placeholder with no matching argument stays as written. */
    private String translate() {
        Matcher m = FORMAT.matcher(Language.getInstance().getOrDefault(text));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value = m.group();
            if (m.group(2).equals("%")) {
                value = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (i >= 0 && i < args.length) {
                    value = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        copy.styles.addAll(styles);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && text.equals(c.text) && Arrays.equals(args, c.args)
                && siblings.equals(c.siblings) && styles.equals(c.styles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, Arrays.hashCode(args), siblings, styles);
    }

    @Override
    public String toString() {
        // Gives the plain text, unlike Minecraft, whose toString shows the contents, siblings and
        // style.
        return getString();
    }
}
