// Stand-in for Minecraft 1.19.3's net.minecraft.world.entity.ai.attributes.AttributeModifiable (an attribute's value on an entity).
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifiable {

    private double baseValue;

    public AttributeModifiable(double baseValue) { this.baseValue = baseValue; }
    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    // no modifiers are kept, so the value is the base value
    public double getValue() { return baseValue; }
}
