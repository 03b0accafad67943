package net.evvinia.frameboss.api.model.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Damage dealt to the boss, player name to damage.
 */
public class Cache {

    public static Map<String, Integer> sortMap = new HashMap<>();

}
