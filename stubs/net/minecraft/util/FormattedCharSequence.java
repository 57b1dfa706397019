// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: one laid-out line of text.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** The plain text of the line. */
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
