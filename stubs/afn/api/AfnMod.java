// Stand-in for the AFN mod's entry class: the loader constructs it, so ModList reports "afn" loaded.
package afn.api;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(AfnMod.MOD_ID)
public final class AfnMod {
    public static final String MOD_ID = "afn";

    public AfnMod(IEventBus modBus) {
    }
}
