/*
 * Drives the compiled plug-in in target/classes through the stub server and checks what its
 * commands do. Each test builds a Server on a temporary plugins folder with sponsor bob (1000
 * money, all sponsor nodes) and tribute alice (no money, all tribute nodes). It then enables the
 * plug-in, types command lines through Server.run, and checks messages, balances, items, effects,
 * sounds and the log. A handler on the "Minecraft" logger collects the log lines. Gifts and
 * options are changed by text edits of the copied config.yml, which the plug-in sees only after a
 * restart or /sponsor reload.
 */
package me.red.hgsponsor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// Loads the plug-in as the stand-in server does (plugin.yml, its main class, onEnable) and types commands.
class HGSponsorTest {
    /**
     * Used as the plugins folder, so config.yml lands in dir/HGSponsor; a fresh folder per test
     * means each test starts with no config file.
     */
    @TempDir Path dir;
    final List<String> log = new ArrayList<>();
    Server server;
    Player bob, alice;

    @BeforeEach void watchLog() {
        Logger.getLogger("Minecraft").addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
    }

    /**
     * Each call builds a new Server on the same dir, so a second call finds the config.yml the
     * first one wrote, edits included. Returns false when the plug-in disables itself during
     * enable, as it does without Vault.
     */
    boolean start(boolean vault) throws Exception {
        server = new Server(dir.toFile(), vault);
        bob = server.addPlayer("bob", 1000, "hgsponsor.sponsor.*");
        alice = server.addPlayer("alice", 0, "hgsponsor.tribute.*");
        return server.load(new File("target/classes")).isEnabled();
    }

    /**
     * Needs start to have written the file first; a from that does not occur leaves the file
     * unchanged.
     */
    void editConfig(String from, String to) throws Exception {
        Path file = dir.resolve("HGSponsor/config.yml");
        Files.writeString(file, Files.readString(file).replace(from, to));
    }

    /**
     * Puts yaml first under Sponsor-List, indented two spaces; several gifts go in one call,
     * joined by a newline and two spaces.
     */
    void addGift(String yaml) throws Exception { editConfig("Sponsor-List:\n", "Sponsor-List:\n  " + yaml + "\n"); }

    // "<sponsor> <tribute> <gift>": whether the sponsor is told the gift went through
    boolean sponsors(String line) {
        // Limit 2 keeps tribute and gift together: "bob alice gem" runs "bob sponsor alice gem".
        String[] words = line.split(" ", 2);
        server.run(words[0] + " sponsor " + words[1]);
        List<String> said = server.getPlayer(words[0]).messages;
        // Only the sender's last message counts, so the sender must have been sent at least one.
        return said.get(said.size() - 1).startsWith("§aYou sponsored");
    }

    @Test void startWithVaultWritesTheConfigOnlyWhenAbsent() throws Exception {
        assertTrue(start(true));
        assertTrue(log.contains("HGSponsor is now Enabled.1.0"));
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(dir.resolve("HGSponsor/config.yml")));
        addGift("gem: {type: item, item: DIAMOND, cost: 1}");
        // The gem survives the restart, which shows that an existing config.yml is not
        // overwritten.
        start(true);
        assertTrue(sponsors("bob alice gem"));
    }

    @Test void startWithoutVaultDisables() throws Exception {
        assertFalse(start(false));
        assertTrue(log.contains("[HGSponsor] - Disabled due to no Vault dependency found!"));
        server.run("bob sponsor alice diamond");
        assertEquals(List.of("Unknown command: sponsor"), bob.messages);
    }

    @Test void stop() throws Exception {
        start(true);
        server.stop();
        assertTrue(log.contains("HGSponsor is now Disabled.1.0"));
    }

    @Test void help() throws Exception {
        start(true);
        server.run("bob sponsor");
        assertEquals(List.of("§6HGSponsor - §3Created by §4Sample§2Dev", "", "§3/sponsor <player> <gift> §7- pay for a gift to a tribute",
                "§3/sponsor reload §7- re-read config.yml"), bob.messages);
        server.run("console sponsor");
        assertTrue(log.contains("[HGSponsor] - Did you mean /sponsor reload"));
    }

    @Test void reloadRereadsTheFile() throws Exception {
        start(true);
        addGift("gem: {type: item, item: DIAMOND, cost: 1}");
        // The gem was added after enable, so it is not in the loaded config until the reload.
        assertFalse(sponsors("bob alice gem"));
        server.run("console sponsor reload");
        assertEquals(List.of("§6HGSponsor Config Reloaded!"), server.console.messages);
        assertTrue(sponsors("bob alice gem"));
    }

    @Test void itemGiftKeepsItsWholeDataValue() throws Exception {
        start(true);
        server.run("bob sponsor alice potion");
        ItemStack item = alice.items.get(0);
        // The full data value 16421 must reach the item; the cost is 1000 - 950 = 50.
        assertEquals(List.of(Material.POTION, 1, (short) 16421), List.of(item.type, item.amount, item.damage));
        assertEquals(950, server.balances.get("bob"));
        assertEquals(List.of("§aYou sponsored alice with 1 potion for 50.0."), bob.messages);
        assertEquals(List.of("§abob sent you 1 potion!"), alice.messages);
        assertEquals(List.of(Sound.DRINK), alice.sounds);
        assertEquals(List.of(Effect.MOBSPAWNER_FLAMES), alice.visuals);
    }

    @Test void xpGift() throws Exception {
        start(true);
        server.run("bob sponsor alice experience");
        assertEquals(500, alice.exp);
        assertEquals(925, server.balances.get("bob"));
        assertEquals(List.of("§abob sent you 500 xp!"), alice.messages);
        assertEquals(List.of(Sound.LEVEL_UP), alice.sounds);
    }

    @Test void effectGift() throws Exception {
        start(true);
        server.run("bob sponsor alice speed");
        PotionEffect effect = alice.effects.get(0);
        // 600 ticks at 20 a second are the 30s named to bob; the cost is 1000 - 940 = 60.
        assertEquals(List.of(PotionEffectType.SPEED, 600, 1), List.of(effect.type, effect.duration, effect.amplifier));
        assertEquals(940, server.balances.get("bob"));
        assertEquals(List.of("§aYou sponsored alice with SPEED 1 for 30s, for 60.0."), bob.messages);
    }

    @Test void debugLogsEachStep() throws Exception {
        start(true);
        editConfig("Debug: false", "Debug: true");
        // Debug is read from the config, so the edit counts only after this reload.
        server.run("console sponsor reload");
        server.run("bob sponsor alice diamond");
        assertTrue(log.containsAll(List.of("Target online", "[HGSponsor] - bob has permission to sponsor diamond!", "Target is a tribute.",
                "[HGSponsor] - Adding 3 DIAMOND:0 to alice.", "[HGSponsor] Announced to the player")));
    }

    @Test void refusalsGiveNothing() throws Exception {
        start(true);
        // Broken gifts: an unknown type, an unknown material, an effect id with no effect type,
        // and an effect without a duration.
        addGift("odd: {type: food}\n  rock: {type: item, item: ROCK}\n  nofx: {type: effect, effect: 99, duration: 9, cost: 5}\n  brief: {type: effect, effect: 1, cost: 5}");
        server.run("console sponsor reload");
        server.addPlayer("poor", 10, "hgsponsor.sponsor.*");
        server.addPlayer("dave", 1000);
        server.run("console sponsor alice diamond");
        assertTrue(log.contains("[HGSponsor] - The Console cannot sponsor players!"));
        // Bob's eight lines match bob's eight messages below, in order; poor has 10, below every
        // cost, and dave has no nodes, so he can neither receive nor sponsor.
        for (String line : List.of("bob alice", "bob nobody diamond", "bob alice cake", "bob alice odd", "bob dave diamond", "bob alice rock",
                "bob alice nofx", "bob alice brief", "poor alice diamond", "poor alice experience", "poor alice speed", "dave alice diamond"))
            assertFalse(sponsors(line), line);
        assertEquals(List.of("§3Usage: /sponsor playername itemname", "§3nobody is not Online", "§ccake is not on the sponsor list.",
                "§codd has no valid type.", "§cdave is not a tribute.", "That is not a Known Item.", "§cnofx is not a known effect.",
                "§cbrief has no valid duration."), bob.messages);
        assertEquals(List.of("§cYou need 100.0 to sponsor diamond.", "§cYou need 75.0 to sponsor experience.", "§cYou need 60.0 to sponsor speed."),
                server.getPlayer("poor").messages);
        assertEquals(List.of("§cYou may not sponsor diamond."), server.getPlayer("dave").messages);
        assertEquals(List.of(List.of(), List.of(), 0, 1000.0, 10.0), List.of(alice.items, alice.effects, alice.exp, server.balances.get("bob"), server.balances.get("poor")));
    }

    @Test void permissionAndNocostNodes() throws Exception {
        start(true);
        server.addPlayer("byType", 1000, "hgsponsor.sponsor.item");
        server.addPlayer("byGift", 1000, "hgsponsor.sponsor.diamond");
        server.addPlayer("xpTribute", 0, "hgsponsor.tribute.xp");
        server.addPlayer("gemTribute", 0, "hgsponsor.tribute.diamond");
        // Free players have no money, so each success comes from their nocost node: * for all
        // gifts, or one type (item, xp, effect), or one gift.
        for (String node : List.of("*", "item", "diamond", "xp", "effect")) server.addPlayer("free" + node, 0, "hgsponsor.sponsor.*", "hgsponsor.nocost." + node);
        for (String line : List.of("byType alice diamond", "byGift alice diamond", "bob xpTribute experience", "bob gemTribute diamond",
                "free* alice diamond", "free* alice experience", "free* alice speed", "freeitem alice potion", "freediamond alice diamond",
                "freexp alice experience", "freeeffect alice speed"))
            assertTrue(sponsors(line), line);
        // Each names a gift outside the one relevant node (sponsor, tribute or nocost); for
        // example, speed is an effect, which nocost.item does not cover and freeitem cannot pay
        // for.
        for (String line : List.of("byType alice experience", "byGift alice potion", "bob xpTribute diamond", "bob gemTribute potion",
                "freeitem alice speed", "freediamond alice potion", "freexp alice speed", "freeeffect alice experience"))
            assertFalse(sponsors(line), line);
    }
}
