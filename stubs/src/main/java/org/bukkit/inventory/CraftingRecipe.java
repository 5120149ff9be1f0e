// Stand-in for the Paper API, which no reachable registry serves.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public abstract class CraftingRecipe {

    protected final NamespacedKey key;
    protected final ItemStack result;

    protected CraftingRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }
}
