// Stand-in for Bukkit's PotionEffectType: a few of the game's effects, by their numeric ids.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED(1), SLOW(2), FAST_DIGGING(3), INCREASE_DAMAGE(5), HEAL(6), JUMP(8), REGENERATION(10), FIRE_RESISTANCE(12);

    private final int id;

    PotionEffectType(int id) { this.id = id; }
    public String getName() { return name(); }

    public static PotionEffectType getById(int id) {
        for (PotionEffectType type : values()) if (type.id == id) return type;
        return null;
    }
}
