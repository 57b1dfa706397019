// Stand-in for Minecraft's net.minecraft.network.chat.Component: chat text, literal or translated with arguments.
package net.minecraft.network.chat;

public interface Component {
    /** Resolves the text through the current language. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
