// Stand-in for the Paper API, which no reachable registry serves.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe extends CraftingRecipe {

    private String[] shape = {};
    private final Map<Character, Material> ingredients = new TreeMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    public void shape(String... rows) {
        // Rows are taken unchecked; Bukkit rejects more than three rows or rows of unequal length.
        shape = rows;
    }

    public void setIngredient(char symbol, Material ingredient) {
        ingredients.put(symbol, ingredient);
    }

    @Override
    public String toString() {
        return key + " shaped " + Arrays.toString(shape) + " " + ingredients + " -> " + result;
    }
}
