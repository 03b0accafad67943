// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
