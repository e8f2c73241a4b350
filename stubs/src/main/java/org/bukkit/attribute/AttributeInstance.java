// Stand-in for the Bukkit API's org.bukkit.attribute.AttributeInstance.
package org.bukkit.attribute;

public interface AttributeInstance {
    Attribute getAttribute();

    double getBaseValue();

    void setBaseValue(double value);

    double getValue();
}
