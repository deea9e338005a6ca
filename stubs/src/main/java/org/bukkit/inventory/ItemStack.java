// Stand-in for Bukkit's ItemStack: an amount of an item, with its damage (data) value.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    public final Material type;
    public final int amount;
    public final short damage;

    public ItemStack(Material type, int amount, short damage) { this.type = type; this.amount = amount; this.damage = damage; }
    @Override public String toString() { return amount + " " + type + ":" + damage; }
}
