// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);

    boolean isPermissionSet(String name);
}
