// Stand-in for DecentHolograms' DHAPI (a plug-in on the same server, served by no registry here): own code, called members only.
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;

public final class DHAPI {
    private static final Map<String, Hologram> HOLOGRAMS = new LinkedHashMap<>();

    private DHAPI() {
    }

    public static Hologram createHologram(String name, Location location, List<String> lines) {
        if (HOLOGRAMS.containsKey(name)) {
            throw new IllegalArgumentException("Hologram with name " + name + " already exists!");
        }
        Hologram hologram = new Hologram(name, location.clone());
        HOLOGRAMS.put(name, hologram);
        setHologramLines(hologram, lines);
        return hologram;
    }

    public static void setHologramLines(Hologram hologram, List<String> lines) {
        hologram.getLines().clear();
        hologram.getLines().addAll(lines);
    }

    /** Shows the current lines to the players; the stand-in has nothing more to send. */
    public static void updateHologram(String name) {
    }

    public static void removeHologram(String name) {
        HOLOGRAMS.remove(name);
    }

    public static Collection<Hologram> getHolograms() {
        return HOLOGRAMS.values();
    }
}
