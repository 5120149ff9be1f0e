/*
 * Blocks right-clicks on configured log blocks while the player holds a configured item, and shows
 * an action-bar message in place of the normal interaction. The constructor reads the item list,
 * the log list and the message from the plugin config once into final fields, so a config change
 * needs a new listener instance before it applies here. The handler checks the action, the clicked
 * block, its type and the held item in that order, and returns at the first mismatch.
 */
package com.calrotor.sidestripped;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class LogStripListener implements Listener {

    private final SideStripped plugin;
    private final Set<Material> blockedTools;
    private final Set<Material> strippableLogs;
    private final String actionBarMessage;

    public LogStripListener(SideStripped plugin) {
        this.plugin = plugin;
        this.blockedTools = loadBlockedTools();
        this.strippableLogs = loadStrippableLogs();
        this.actionBarMessage = loadActionBarMessage();
    }

    /**
     * HIGHEST runs after lower-priority handlers, so this cancellation is the last word except for
     * MONITOR listeners.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Block block = event.getClickedBlock();
        if (block == null) {
            return;
        }

        Material blockType = block.getType();
        if (!strippableLogs.contains(blockType)) {
            return;
        }

        ItemStack item = event.getItem();
        // An empty hand yields null here, so bare-hand clicks on logs are never cancelled.
        if (item == null) {
            return;
        }

        Material toolType = item.getType();
        if (blockedTools.contains(toolType)) {
            // Cancelling stops the default interaction for this click only; items not in
            // blockedTools fall through untouched.
            event.setCancelled(true);

            Player player = event.getPlayer();
            // The '&' codes are translated on every send, so "&e..." is shown in yellow.
            player.sendActionBar(ChatColor.translateAlternateColorCodes('&', actionBarMessage));
        }
    }

    /**
     * Names are upper-cased before lookup, so "diamond_axe" resolves to DIAMOND_AXE; an unknown
     * name is logged and skipped rather than failing startup, and an empty or missing list leaves
     * nothing blocked.
     */
    private Set<Material> loadBlockedTools() {
        Set<Material> tools = new HashSet<>();
        FileConfiguration config = plugin.getConfig();
        List<String> toolNames = config.getStringList("blocked-tools");

        for (String toolName : toolNames) {
            try {
                Material material = Material.valueOf(toolName.toUpperCase());
                tools.add(material);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid material in config: " + toolName);
            }
        }

        return tools;
    }

    /**
     * Parsed the same way as the tool list, with duplicates collapsing in the set; an empty result
     * means no click is ever cancelled.
     */
    private Set<Material> loadStrippableLogs() {
        Set<Material> logs = new HashSet<>();
        FileConfiguration config = plugin.getConfig();
        List<String> logNames = config.getStringList("strippable-logs");

        for (String logName : logNames) {
            try {
                Material material = Material.valueOf(logName.toUpperCase());
                logs.add(material);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid log material in config: " + logName);
            }
        }

        return logs;
    }

    private String loadActionBarMessage() {
        FileConfiguration config = plugin.getConfig();
        // The built-in text is used only when the key is absent from the config.
        return config.getString("action-bar-message",
            "&eLog stripping has been moved to a crafting recipe!");
    }
}
