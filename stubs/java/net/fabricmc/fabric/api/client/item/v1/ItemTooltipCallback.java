// Stand-in for Fabric API's ItemTooltipCallback, fired when a stack's tooltip is built. The tooltip context is
// not used by the mod and stays untyped here.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

@FunctionalInterface
public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = new Event<>(listeners -> (stack, context, lines) ->
        listeners.forEach(listener -> listener.getTooltip(stack, context, lines)));

    void getTooltip(class_1799 stack, Object context, List<class_2561> lines);
}
