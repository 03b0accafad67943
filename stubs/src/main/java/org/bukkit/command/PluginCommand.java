// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, Plugin owner) {
        super(name);
        this.usage = usage;
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Runs the executor; after false the plugin.yml usage entry, if there is one, is sent. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // With no executor this stub returns false, while Bukkit uses the owning plugin and checks
        // permission first.
        if (executor == null) {
            return false;
        }
        boolean success = executor.onCommand(sender, this, commandLabel, args);
        if (!success && usage != null && !usage.isEmpty()) {
            for (String line : usage.replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        // A null result gives an empty list here, while Bukkit offers player names.
        return result == null ? Collections.emptyList() : result;
    }
}
