package net.evvinia.frameboss.api.model.menu;

import de.tr7zw.nbtapi.NBTItem;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.evvinia.frameboss.FrameBoss;
import net.evvinia.frameboss.api.model.impl.FBoss;
import net.evvinia.frameboss.api.model.menu.impl.FInventoryHolder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Builds the loot editor for a boss and writes its contents back to the boss config when it is
 * closed.
 */
public class BossLootEditor implements Listener {

    public Inventory createEditor(FBoss fBoss){
        FInventoryHolder holder = new FInventoryHolder("editorMenu",fBoss);
        // The editor has 54 slots, which is six rows. The leftovers returned by addItem are
        // ignored, so entries beyond 54 slots are not shown; the close handler keeps them.
        Inventory inv = Bukkit.createInventory(holder,54,"§0Редактирования лута у босса"+fBoss.id());
        if(fBoss.configSection().contains("items")){
            fBoss.configSection().getConfigurationSection("items").getKeys(false).forEach(s -> {
                ConfigurationSection section = fBoss.configSection().getConfigurationSection("items." + s);
                // An entry without a "part" item shows as a barrier.
                ItemStack stack = section.getItemStack("part",new ItemStack(Material.BARRIER));
                NBTItem item = new NBTItem(stack);
                // The config key and chance travel in the item's NBT, so the close handler can
                // write the entry back under the same key.
                item.setString("config",section.getName());
                item.setInteger("chance",section.getInt("chance"));
                item.applyNBT(stack);
                inv.addItem(stack);
            });
        }
        return inv;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEditorInventoryEvent(InventoryCloseEvent event){
        // If the inventory isn't FInventoryHolder
        if(!(event.getInventory().getHolder() instanceof FInventoryHolder)){
            return;
        }
        // Getting FInventoryHolder
        FInventoryHolder holder = ((FInventoryHolder) event.getInventory().getHolder());
        if(holder.name().equals("editorMenu")){
            List<ItemStack> items = Arrays.stream(event.getInventory().getContents()).collect(Collectors.toList());
            if(items == null){
                return;
            }
            items.removeIf(Objects::isNull);

            // The entries the editor showed, the first 54, are rebuilt from the inventory, so any
            // entry taken out of the editor is deleted; those it could not show stay.
            if(holder.boss().configSection().contains("items")) {
                holder.boss().configSection().getConfigurationSection("items").getKeys(false).stream().limit(event.getInventory().getSize())
                        .forEach(key -> holder.boss().configSection().set("items." + key, null));
            }
            // Tagged items are written first, so a new item's key cannot be taken by one of them.
            items.sort(Comparator.comparing(itemStack -> !new NBTItem(itemStack).hasTag("config")));
            // An atomic holder is used only because a value captured by the lambda must be
            // effectively final.
            AtomicInteger count = new AtomicInteger(1);
            items.forEach(itemStack -> {
                NBTItem item = new NBTItem(itemStack);
                ConfigurationSection itemsSection;
                if(item.hasTag("config")){
                    String path = item.getString("config");
                    int chance = item.getInteger("chance");
                    itemsSection = holder.boss().configSection().createSection("items." + path);
                    itemsSection.set("chance",chance);
                    itemsSection.set("part",itemStack);
                }else{
                    if(holder.boss().configSection().contains("items")){
                        // An untagged item gets key count + 1, counted afresh for each item and raised
                        // past keys in use. With entries "1" to "3" the key is "4", and with no
                        // section it is "2". Its chance is set to -999.
                        count.set(holder.boss().configSection().getConfigurationSection("items").getKeys(false).size());
                    } else {
                        count.set(1);
                    }
                    while(holder.boss().configSection().contains("items." + (count.get() + 1))) {
                        count.incrementAndGet();
                    }
                    // The "items" section may not exist yet, so it is created together with the new entry
                    itemsSection = holder.boss().configSection().createSection("items." + (count.get() + 1));
                    itemsSection.set("chance",-999);
                    itemsSection.set("part",itemStack);
                }
            });

            // If the editor is closed empty, the section is cleared in memory but not saved here.
            if(!items.isEmpty()) {
                // Save
                FrameBoss.instance().saveBosses();
            }
        }
    }

}
