package com.calrotor.sidestripped;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SideStripped extends JavaPlugin implements Listener {

    private RecipeManager recipeManager;

    @Override
    public void onEnable() {
        // Save default config if it doesn't exist
        saveDefaultConfig();

        getLogger().info("SideStripped has been enabled!");

        // Register crafting recipes
        recipeManager = new RecipeManager(this);
        // Must run before any granting, because granting reads keys filled during registration.
        recipeManager.registerRecipes();

        // Grant recipes to all online players
        recipeManager.grantRecipesToAllPlayers();

        // Register the event listeners
        getServer().getPluginManager().registerEvents(new LogStripListener(this), this);
        // The plugin itself listens for joins so later players also receive the recipes. The null
        // check covers a join before recipeManager is assigned.
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Grant all recipes to the player when they join
        if (recipeManager != null) {
            recipeManager.grantRecipesToPlayer(event.getPlayer());
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("SideStripped has been disabled!");
    }
}
