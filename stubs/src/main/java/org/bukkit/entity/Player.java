// Stand-in for Bukkit's Player: an online player with permission nodes, who keeps and prints what the plug-in gives.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Player extends CommandSender {
    public final List<ItemStack> items = new ArrayList<>();
    public final List<PotionEffect> effects = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Effect> visuals = new ArrayList<>();
    public int exp;
    private final List<String> permissions;

    public Player(String name, String... permissions) { super(name); this.permissions = Arrays.asList(permissions); }
    public String getDisplayName() { return getName(); }
    /**
     * Only the exact nodes given count; unlike Bukkit, no permission defaults (such as op status)
     * or children declared in plugin.yml apply.
     */
    public boolean hasPermission(String node) { return permissions.contains(node); }
    public void giveExp(int amount) { exp += amount; show("gains " + amount + " xp"); }
    public void addPotionEffect(PotionEffect e) { effects.add(e); show("gets " + e.type + " " + e.amplifier + " for " + e.duration + " ticks"); }
    public Location getLocation() { return new Location(); }
    public void playSound(Location at, Sound sound, float volume, float pitch) { sounds.add(sound); show("hears " + sound); }
    public void playEffect(Location at, Effect effect, int data) { visuals.add(effect); show("sees " + effect); }
    public Inventory getInventory() { return new Inventory(); }

    public class Inventory {
        public void addItem(ItemStack item) { items.add(item); show("gets " + item); }
    }
}
