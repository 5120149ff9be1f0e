// Stand-in for the Paper API, which no reachable registry serves.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe extends CraftingRecipe {

    private final List<Material> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    public void addIngredient(Material ingredient) {
        // No limit here; Bukkit throws past nine ingredients.
        ingredients.add(ingredient);
    }

    @Override
    public String toString() {
        return key + " shapeless " + ingredients + " -> " + result;
    }
}
