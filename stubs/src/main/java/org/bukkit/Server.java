// Stand-in for the Paper API and server, which no reachable registry serves.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File pluginsFolder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<CraftingRecipe> recipes = new ArrayList<>();
    private PluginManager pluginManager = new PluginManager();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Every added recipe is also printed to standard output, which Bukkit's own server does not
     * do.
     */
    public boolean addRecipe(CraftingRecipe recipe) {
        System.out.println("Recipe " + recipe);
        return recipes.add(recipe);
    }

    public Iterator<CraftingRecipe> recipeIterator() {
        return recipes.iterator();
    }

    // The loader holds the plug-in's plugin.yml; its data folder is plugins/<name>/.
    public void enablePlugin(ClassLoader loader) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void loadPlugins() throws Exception {
        pluginsFolder.mkdirs();
        for (File jar : pluginsFolder.listFiles((dir, file) -> file.endsWith(".jar"))) {
            URL[] urls = {jar.toURI().toURL()};
            enablePlugin(new URLClassLoader(urls, Server.class.getClassLoader()));
        }
    }

    public void shutdown() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
        recipes.clear();
        pluginManager = new PluginManager();
    }

    public Player join(String name) {
        Player player = new Player(name);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    private void command(String[] words) throws Exception {
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "reload" -> {
                shutdown();
                loadPlugins();
            }
            case "click" -> {
                Player player = players.get(words[1]);
                if (player == null) {
                    throw new IllegalArgumentException();
                }
                Block block = new Block(Material.valueOf(words[2]));
                ItemStack item =
                    words.length > 3 ? new ItemStack(Material.valueOf(words[3]), 1) : null;
                PlayerInteractEvent event =
                    new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item, block);
                pluginManager.callEvent(event);
                System.out.println(event.isCancelled() ? "Cancelled" : "Not cancelled");
                return;
            }
            default -> throw new IllegalArgumentException();
        }
        players.values().forEach(player -> System.out.println(player.getName() + " knows "
            + player.getDiscoveredRecipes().size() + " recipes"));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.loadPlugins();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.command(line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("Usage: join <player> | click <player> <block> [<item>]"
                    + " | reload | stop");
            }
        }
        server.shutdown();
    }
}
