// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_19_R2.attribute.CraftAttributeInstance (Spigot 1.19.3).
package org.bukkit.craftbukkit.v1_19_R2.attribute;

import net.minecraft.world.entity.ai.attributes.AttributeModifiable;
import org.bukkit.attribute.*;

public class CraftAttributeInstance implements AttributeInstance {

    private final AttributeModifiable handle;
    private final Attribute attribute;

    public CraftAttributeInstance(AttributeModifiable handle, Attribute attribute) {
        this.handle = handle;
        this.attribute = attribute;
    }

    @Override public Attribute getAttribute() { return attribute; }
    @Override public double getBaseValue() { return handle.getBaseValue(); }
    @Override public void setBaseValue(double value) { handle.setBaseValue(value); }
    @Override public double getValue() { return handle.getValue(); }
}
