/*
 * Registers one crafting recipe per configured log or wood block that turns it into its stripped
 * form, and unlocks those recipes in players' recipe books. registerRecipes resolves each stripped
 * form through a fixed table first and a name-based guess second, then registerStrippingRecipe
 * builds the recipe and records its key in recipeKeys. The grant methods only read recipeKeys, so
 * they unlock nothing until registerRecipes has run. Input count, output count and the shapeless
 * flag are reread from config for every recipe.
 */
package com.calrotor.sidestripped;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

public class RecipeManager {

    private final SideStripped plugin;
    /**
     * Fixed log-to-stripped table, checked before any name guessing.
     */
    private final Map<Material, Material> logToStrippedMap;
    /**
     * Filled by registerStrippingRecipe, one key per log material; a name listed twice in config
     * maps to the same key.
     */
    private final Map<Material, NamespacedKey> recipeKeys;

    public RecipeManager(SideStripped plugin) {
        this.plugin = plugin;
        this.logToStrippedMap = createLogMapping();
        this.recipeKeys = new HashMap<>();
    }

    public void registerRecipes() {
        FileConfiguration config = plugin.getConfig();
        List<String> logNames = config.getStringList("strippable-logs");

        int recipeCount = 0;
        // Unknown names are logged and skipped; names with no stripped form are skipped silently
        // and not counted.
        for (String logName : logNames) {
            try {
                Material logMaterial = Material.valueOf(logName.toUpperCase());
                Material strippedMaterial = getStrippedVariant(logMaterial);

                if (strippedMaterial != null) {
                    registerStrippingRecipe(logMaterial, strippedMaterial);
                    recipeCount++;
                }
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid log material in config: " + logName);
            }
        }

        plugin.getLogger().info("Registered " + recipeCount + " log stripping recipes");
    }

    private void registerStrippingRecipe(Material logMaterial, Material strippedMaterial) {
        FileConfiguration config = plugin.getConfig();
        // With the defaults 2, 2 and shapeless, two oak logs anywhere in the grid craft two
        // stripped oak logs.
        int inputAmount = config.getInt("crafting-recipe.input-amount", 2);
        int outputAmount = config.getInt("crafting-recipe.output-amount", 2);
        boolean shapeless = config.getBoolean("crafting-recipe.shapeless", true);

        ItemStack result = new ItemStack(strippedMaterial, outputAmount);
        // OAK_LOG gives the key "strip_oak_log" in this plugin's namespace, so keys are stable
        // from one run to the next.
        NamespacedKey key = new NamespacedKey(plugin, "strip_" + logMaterial.name().toLowerCase());

        // Store the recipe key for later granting
        recipeKeys.put(logMaterial, key);

        if (shapeless) {
            ShapelessRecipe recipe = new ShapelessRecipe(key, result);
            // Each pass adds one more copy of the same ingredient, so an inputAmount of 3 needs
            // three logs placed in any slots.
            for (int i = 0; i < inputAmount; i++) {
                recipe.addIngredient(logMaterial);
            }
            plugin.getServer().addRecipe(recipe);
        } else {
            // For shaped recipes, we'll support simple patterns
            ShapedRecipe recipe = new ShapedRecipe(key, result);

            // Simple 2-input shaped recipe
            if (inputAmount == 2) {
                // A single row of two, which can sit in any row and column pair of the grid that
                // fits it.
                recipe.shape("LL");
                recipe.setIngredient('L', logMaterial);
            } else if (inputAmount == 3) {
                recipe.shape("LLL");
                recipe.setIngredient('L', logMaterial);
            } else if (inputAmount == 4) {
                // A 2x2 square, which the 2x2 player inventory grid can also hold.
                recipe.shape("LL", "LL");
                recipe.setIngredient('L', logMaterial);
            } else {
                // Fall back to shapeless for other amounts
                ShapelessRecipe shapelessRecipe = new ShapelessRecipe(key, result);
                for (int i = 0; i < inputAmount; i++) {
                    shapelessRecipe.addIngredient(logMaterial);
                }
                plugin.getServer().addRecipe(shapelessRecipe);
                return;
            }

            plugin.getServer().addRecipe(recipe);
        }
    }

    /**
     * Resolution order is the table, then the "_LOG" rule, then the "_WOOD" rule; a null result
     * tells registerRecipes to skip the entry.
     */
    private Material getStrippedVariant(Material logMaterial) {
        // Check our mapping first
        if (logToStrippedMap.containsKey(logMaterial)) {
            return logToStrippedMap.get(logMaterial);
        }

        // Try to guess the stripped variant name
        String logName = logMaterial.name();
        if (logName.endsWith("_LOG")) {
            // replace removes every "_LOG" in the name, not only the suffix; the fallback below
            // instead prefixes the full name unchanged.
            String woodType = logName.replace("_LOG", "");
            try {
                return Material.valueOf("STRIPPED_" + woodType + "_LOG");
            } catch (IllegalArgumentException e) {
                try {
                    return Material.valueOf("STRIPPED_" + logName);
                } catch (IllegalArgumentException e2) {
                    return null;
                }
            }
        } else if (logName.endsWith("_WOOD")) {
            String woodType = logName.replace("_WOOD", "");
            try {
                return Material.valueOf("STRIPPED_" + woodType + "_WOOD");
            } catch (IllegalArgumentException e) {
                try {
                    return Material.valueOf("STRIPPED_" + logName);
                } catch (IllegalArgumentException e2) {
                    return null;
                }
            }
        }

        // Names ending in neither suffix, such as CRIMSON_STEM, get null unless the table lists
        // them.
        return null;
    }

    /**
     * Covers eight wood types in both log and wood form; these entries win over any name guess.
     */
    private Map<Material, Material> createLogMapping() {
        Map<Material, Material> mapping = new HashMap<>();

        // Overworld logs
        mapping.put(Material.OAK_LOG, Material.STRIPPED_OAK_LOG);
        mapping.put(Material.BIRCH_LOG, Material.STRIPPED_BIRCH_LOG);
        mapping.put(Material.SPRUCE_LOG, Material.STRIPPED_SPRUCE_LOG);
        mapping.put(Material.JUNGLE_LOG, Material.STRIPPED_JUNGLE_LOG);
        mapping.put(Material.ACACIA_LOG, Material.STRIPPED_ACACIA_LOG);
        mapping.put(Material.DARK_OAK_LOG, Material.STRIPPED_DARK_OAK_LOG);
        mapping.put(Material.MANGROVE_LOG, Material.STRIPPED_MANGROVE_LOG);
        mapping.put(Material.CHERRY_LOG, Material.STRIPPED_CHERRY_LOG);

        // Wood versions
        mapping.put(Material.OAK_WOOD, Material.STRIPPED_OAK_WOOD);
        mapping.put(Material.BIRCH_WOOD, Material.STRIPPED_BIRCH_WOOD);
        mapping.put(Material.SPRUCE_WOOD, Material.STRIPPED_SPRUCE_WOOD);
        mapping.put(Material.JUNGLE_WOOD, Material.STRIPPED_JUNGLE_WOOD);
        mapping.put(Material.ACACIA_WOOD, Material.STRIPPED_ACACIA_WOOD);
        mapping.put(Material.DARK_OAK_WOOD, Material.STRIPPED_DARK_OAK_WOOD);
        mapping.put(Material.MANGROVE_WOOD, Material.STRIPPED_MANGROVE_WOOD);
        mapping.put(Material.CHERRY_WOOD, Material.STRIPPED_CHERRY_WOOD);

        return mapping;
    }

    /**
     * Safe to call repeatedly; a player who already has a recipe just keeps it.
     */
    public void grantRecipesToPlayer(Player player) {
        // Unlock all registered recipes in the player's recipe book
        for (NamespacedKey key : recipeKeys.values()) {
            player.discoverRecipe(key);
        }
    }

    public void grantRecipesToAllPlayers() {
        // Reaches only players online at this moment; anyone joining later needs its own
        // grantRecipesToPlayer call.
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            grantRecipesToPlayer(player);
        }
    }
}
