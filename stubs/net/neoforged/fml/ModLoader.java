// Stand-in for NeoForge's mod loading (net.neoforged.fml.ModLoader): constructs @Mod classes on the mod bus, then posts registration.
package net.neoforged.fml;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {
    }

    /** Constructs each entry class whose dist includes this side, loads its language file, then posts registration. */
    public static void load(IEventBus modBus, Dist dist, Class<?>... entryClasses) {
        for (Class<?> entry : entryClasses) {
            Mod mod = entry.getAnnotation(Mod.class);
            if (mod == null || !Arrays.asList(mod.dist()).contains(dist)) {
                continue;
            }
            try {
                // Only a constructor that takes just the bus works in this stub, while NeoForge
                // also accepts constructors that take the mod container or the dist.
                entry.getConstructor(IEventBus.class).newInstance(modBus);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Cannot construct mod " + mod.value(), exception);
            }
            ModList.get().add(mod.value());
            Language.load(mod.value());
        }
        // Only these four registries get a RegisterEvent in this stub, while NeoForge fires one
        // for every registry.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU)) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterMenuScreensEvent());
        }
    }
}
