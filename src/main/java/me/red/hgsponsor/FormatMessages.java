/*
 * Fills configured message templates with placeholder values and turns & colour codes into the §
 * sign; the effect variant fills effect placeholders and leaves colouring to the caller.
 */
package me.red.hgsponsor;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class FormatMessages
{
	public static String formatMessage(String message, Player sender, Player target, double sponsorcost, String gift, int amount)
	{
		message = message.replace("<sponsor>", sender.getDisplayName());	
		message = message.replace("<tribute>", target.getDisplayName());
		message = message.replaceAll("<cost>", String.valueOf(sponsorcost)); 
		message = message.replace("<gift>", gift);
		message = message.replaceAll("<amount>",  String.valueOf(amount));
		
		message = applyColor(message);

		return message;

	}

	public static String applyColor(String message)
	{
		message = message.replaceAll("&", "§");

		return message;
	}

	public static String formatEffectMessage(String message, PotionEffect effect, int duration, int strength)
	{
		
		// Durations arrive in server ticks, 20 per second, so 200 ticks shows as 10; integer
		// division drops the remainder, so 30 ticks shows as 1.
		int seconds = (duration / 20);
		
		message = message.replaceAll("<effect>", effect.getType().getName());
		message = message.replaceAll("<duration>", String.valueOf(seconds));
		message = message.replaceAll("<strength>", String.valueOf(strength));

		return message;	


	}



}
