/*
 * Drives the SideStripped plug-in through the stub server. Each test gets a fresh Server over a
 * temporary plugins folder and may write a config.yml first. It then enables the plug-in from the
 * plugin.yml on the test class path and checks recipes, discovered recipes, interact cancellation
 * and console text. Console text can be checked because System.out is redirected into a buffer
 * before each test, and the stubs print their log lines and action-bar messages. Recipe checks
 * compare the stub recipes' toString output.
 */
package com.calrotor.sidestripped;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SideStrippedTest {

    @TempDir
    Path dir;

    /**
     * Holds everything printed since startServer redirected System.out; it is never cleared, so
     * assertLogged sees the output of the whole test.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void startServer() {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new Server(dir.toFile());
    }

    // Enables the plug-in as the server does, from plugin.yml on the test class path.
    private List<String> enable(String config) throws Exception {
        // Writing the file first, under plugins/SideStripped, makes the plug-in read it instead of
        // a default; null leaves the folder empty so the plug-in must create one.
        if (config != null) {
            Files.createDirectories(dir.resolve("SideStripped"));
            Files.writeString(dir.resolve("SideStripped/config.yml"), config);
        }
        server.enablePlugin(getClass().getClassLoader());
        List<String> recipes = new ArrayList<>();
        server.recipeIterator().forEachRemaining(recipe -> recipes.add(recipe.toString()));
        return recipes;
    }

    /**
     * Fires one interact event as a player Steve who never joined and reports whether any listener
     * cancelled it; a null tool stands for an empty hand.
     */
    private boolean cancelled(Action action, Material block, Material tool) {
        ItemStack item = tool == null ? null : new ItemStack(tool, 1);
        PlayerInteractEvent event =
            new PlayerInteractEvent(new Player("Steve"), action, item, new Block(block));
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private void assertLogged(String line) {
        // The appended newline anchors the match at a line end, so checking "Invalid material in
        // config: x" could not pass on a longer line ending in ": xyz".
        assertTrue(out.toString(StandardCharsets.UTF_8).contains(line + "\n"), line);
    }

    @Test
    void enableWritesDefaultConfigAndRegistersShapelessRecipes() throws Exception {
        List<String> recipes = enable(null);
        assertTrue(Files.exists(dir.resolve("SideStripped/config.yml")));
        assertEquals(16, recipes.size());
        for (String recipe : recipes) {
            // The back-reference \1 forces the key suffix, both ingredients and the result to name
            // one log, ignoring case, e.g. sidestripped:strip_oak_log shapeless [OAK_LOG, OAK_LOG]
            // -> 2 STRIPPED_OAK_LOG.
            assertTrue(recipe.matches(
                "(?i)sidestripped:strip_(\\w+) shapeless \\[\\1, \\1] -> 2 stripped_\\1"), recipe);
        }
        assertLogged("[SideStripped] SideStripped has been enabled!");
        assertLogged("[SideStripped] Registered 16 log stripping recipes");
        server.shutdown();
        assertLogged("[SideStripped] SideStripped has been disabled!");
    }

    @Test
    void recipesAreUnlockedForOnlineAndJoiningPlayers() throws Exception {
        // Alex is online before enabling, so his 16 recipes must be unlocked during enable, while
        // Steve, joining afterwards, must receive the same set through the join event.
        Player online = server.join("Alex");
        enable(null);
        assertEquals(16, online.getDiscoveredRecipes().size());
        assertEquals(online.getDiscoveredRecipes(), server.join("Steve").getDiscoveredRecipes());
    }

    @Test
    void rightClickOnLogWithBlockedToolIsCancelledWithMessage() throws Exception {
        enable(null);
        assertTrue(cancelled(Action.RIGHT_CLICK_BLOCK, Material.OAK_LOG, Material.IRON_AXE));
        assertLogged("[Steve's action bar] §eLog stripping has been moved to a crafting recipe!");
    }

    @Test
    void otherClicksPass() throws Exception {
        enable(null);
        assertFalse(cancelled(Action.RIGHT_CLICK_BLOCK, Material.OAK_LOG, null));
        assertFalse(cancelled(Action.RIGHT_CLICK_BLOCK, Material.OAK_LOG, Material.STICK));
        assertFalse(cancelled(Action.RIGHT_CLICK_BLOCK, Material.STONE, Material.IRON_AXE));
        assertFalse(cancelled(Action.LEFT_CLICK_BLOCK, Material.OAK_LOG, Material.IRON_AXE));
    }

    @Test
    void existingConfigSetsShapeAndAmounts() throws Exception {
        // Indexed by input-amount minus 2: amounts 2 and 3 give a single row, 4 gives a 2x2 grid,
        // and 5 gives a shapeless list even though shapeless is false.
        String[] shapes = {"shaped [LL] {L=OAK_LOG}", "shaped [LLL] {L=OAK_LOG}",
            "shaped [LL, LL] {L=OAK_LOG}",
            "shapeless [OAK_LOG, OAK_LOG, OAK_LOG, OAK_LOG, OAK_LOG]"};
        for (int i = 0; i < shapes.length; i++) {
            String config = "strippable-logs: [oak_log]\nblocked-tools: [stick]\ncrafting-recipe: "
                + "{shapeless: false, input-amount: " + (i + 2) + ", output-amount: 3}\n";
            // Disables the previous pass's plug-in and drops its recipes and listeners, so each
            // enable returns only the new recipe.
            server.shutdown();
            assertEquals(List.of("sidestripped:strip_oak_log " + shapes[i]
                + " -> 3 STRIPPED_OAK_LOG"), enable(config));
            assertEquals(config, Files.readString(dir.resolve("SideStripped/config.yml")));
        }
        assertTrue(cancelled(Action.RIGHT_CLICK_BLOCK, Material.OAK_LOG, Material.STICK));
    }

    @Test
    void invalidAndUnmappedNamesGetNoRecipe() throws Exception {
        // Only PALE_OAK_LOG should give a recipe: NOT_A_LOG and the tool x are logged as invalid,
        // and CRIMSON_STEM is dropped with no asserted message.
        List<String> recipes =
            enable("strippable-logs: [NOT_A_LOG, CRIMSON_STEM, PALE_OAK_LOG]\nblocked-tools: [x]");
        assertEquals(List.of("sidestripped:strip_pale_oak_log shapeless"
            + " [PALE_OAK_LOG, PALE_OAK_LOG] -> 2 STRIPPED_PALE_OAK_LOG"), recipes);
        assertLogged("[SideStripped] Invalid log material in config: NOT_A_LOG");
        assertLogged("[SideStripped] Invalid material in config: x");
        assertLogged("[SideStripped] Registered 1 log stripping recipes");
    }
}
