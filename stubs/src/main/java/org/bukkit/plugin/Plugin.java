// Stand-in for the Paper 1.20.4 API (host): own code, called members only.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    Server getServer();

    File getDataFolder();

    FileConfiguration getConfig();

    boolean isEnabled();

    Logger getLogger();
}
