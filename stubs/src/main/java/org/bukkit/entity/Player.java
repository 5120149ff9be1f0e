// Stand-in for the Paper API, which no reachable registry serves.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.NamespacedKey;

public class Player {

    private final String name;
    private final Set<NamespacedKey> discoveredRecipes = new HashSet<>();

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean discoverRecipe(NamespacedKey recipe) {
        return discoveredRecipes.add(recipe);
    }

    public Set<NamespacedKey> getDiscoveredRecipes() {
        return discoveredRecipes;
    }

    /**
     * Prints to standard output instead of sending the text to the player's client.
     */
    public void sendActionBar(String message) {
        System.out.println("[" + name + "'s action bar] " + message);
    }
}
