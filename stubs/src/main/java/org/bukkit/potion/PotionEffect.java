// Stand-in for Bukkit's PotionEffect: an effect type, its duration in ticks and its strength.
package org.bukkit.potion;

public class PotionEffect {
    public final PotionEffectType type;
    public final int duration;
    public final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) { this.type = type; this.duration = duration; this.amplifier = amplifier; }
    public PotionEffectType getType() { return type; }
}
