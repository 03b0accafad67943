// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.attribute;

import java.util.Collection;

public interface AttributeInstance {
    double getBaseValue();

    void setBaseValue(double value);

    void addModifier(AttributeModifier modifier);

    Collection<AttributeModifier> getModifiers();

    double getValue();
}
