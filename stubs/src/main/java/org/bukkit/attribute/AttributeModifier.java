// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.attribute;

import java.util.UUID;

public class AttributeModifier {
    private final UUID uuid;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID uuid, String name, double amount, Operation operation) {
        this.uuid = uuid;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public Operation getOperation() {
        return operation;
    }

    /**
     * Only ADD_NUMBER here; Bukkit also has ADD_SCALAR and MULTIPLY_SCALAR_1.
     */
    public enum Operation {
        ADD_NUMBER
    }
}
