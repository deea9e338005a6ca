/*
 * Lets a player pay Vault economy money to send an item, experience or potion effect, named in the
 * Sponsor-List config section, to another online player. onEnable finds the economy provider, held
 * in the static econ field, then caches the gift map and debug flag, which the reload subcommand
 * refreshes; other settings are read from the config on each command. A sponsor command passes a
 * chain of checks (target online, gift listed, valid type, sender and target permissions), charges
 * the sender unless a nocost permission applies, delivers the gift, messages both players and
 * plays a sound and visual effect on the target.
 */
package me.red.hgsponsor;

import java.util.Map;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class hgsponsor extends JavaPlugin {
	
	public static hgsponsor plugin;
	public final Logger log = Logger.getLogger("Minecraft");
	public static Economy econ = null;
	/**
	 * Direct children of Sponsor-List keyed by gift name; only the keys are used, to decide
	 * whether a gift exists.
	 */
	public Map<String, Object> sponsorlist;
	public boolean debug;
	public String pn;
	

	
	
	public void onDisable()
	{
		

		PluginDescriptionFile pdfFile = this.getDescription();
		log.info(pdfFile.getName() + " is now Disabled." + pdfFile.getVersion());	
	}
	

	public void onEnable()
	{
		
		PluginDescriptionFile pdfFile = this.getDescription();
		pn = pdfFile.getName();

		// The economy must be found before the config is loaded; on failure the plugin disables
		// itself and returns, leaving sponsorlist null.
		if (!setupEconomy() ) 
		{
			log.info(String.format("[%s] - Disabled due to no Vault dependency found!", pn));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}							
		log.info(pn + " is now Enabled." + pdfFile.getVersion());
		// saveDefaultConfig writes the bundled config.yml only when none exists on disk, so the
		// Sponsor-List section read below comes from that file on first start.
		this.getConfig().options().copyDefaults(true);		
		this.saveDefaultConfig();
        debug = getConfig().getBoolean("Debug");
        // getValues(false) takes only the top level, so each key is a gift name and its settings
        // stay nested in the value.
        sponsorlist = this.getConfig().getConfigurationSection("Sponsor-List").getValues(false);
	
	}

	
	/**
	 * True only when Vault is loaded and a non-null Economy provider is registered with the
	 * services manager.
	 */
	private boolean setupEconomy() 
	{
        if (this.getServer().getPluginManager().getPlugin("Vault") == null) 
        {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = this.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) 
        {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

	
	/**
	 * Both names must match Bukkit enum constants exactly, since valueOf is case-sensitive and
	 * throws IllegalArgumentException for any other name; volume and pitch are fixed at 1.0.
	 */
	public void sendEffect(Player player, String soundstring)
	{
		Effect visualeffect = Effect.valueOf(getConfig().getString("Visual-Effect"));
		Sound sound = Sound.valueOf(soundstring);
        player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
		player.playEffect(player.getLocation(), visualeffect, 0);	
	}




	/**
	 * Every path returns true, so Bukkit never prints usage text; each failed check sends its own
	 * message and returns, so later steps such as the withdrawal do not run.
	 */
	public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, final String[] args)
	{

		if (commandLabel.equalsIgnoreCase("sponsor"))
		{
			
			// With no arguments a player gets the header and each Messages.custom-help line; the
			// console only gets a hint about reload.
			if (args.length == 0) 
			{
				if (!(sender instanceof Player)) 
				{
					log.info(String.format("[%s] - Did you mean /sponsor reload", pn));
					return true;
				}
				sender.sendMessage(FormatMessages.applyColor("&6HGSponsor - &3Created by &4Sample&2Dev"));
				sender.sendMessage(FormatMessages.applyColor(""));
				for (String msg: getConfig().getStringList("Messages.custom-help"))
				{
					sender.sendMessage(FormatMessages.applyColor(msg));
				}
				return true;
			}

			// Reload works from the console too; sponsorlist and debug are re-read here because
			// they hold copies of the old config.
			if (args[0].equalsIgnoreCase("reload") )
			{
				reloadConfig();
				log.info(String.format("[%s] - Config Reloaded", pn));
				sender.sendMessage(FormatMessages.applyColor("&6HGSponsor Config Reloaded!")); 
				sponsorlist = this.getConfig().getConfigurationSection("Sponsor-List").getValues(false);
				debug = getConfig().getBoolean("Debug");
				return true;
			
			}
			
			
			
			
			
			if (!(sender instanceof Player)) 
			{
				log.info(String.format("[%s] - The Console cannot sponsor players!", pn));
				return true;
			}  //looks like its a valid user. Lets check args and start interacting.



			if (args.length != 2)
			{
				sender.sendMessage(ChatColor.DARK_AQUA + "Usage: /sponsor playername itemname");
				return true;    
			} //drop the user if they don't have all the right args.

			Player target = Bukkit.getServer().getPlayer(args[0]);
			Player player = (Player) sender;
			Material sponsoritem;
			// The gift name is lowercased before lookup and containsKey is case-sensitive, so a
			// config key with capitals never matches.
			String gift = args[1].toLowerCase();
			// amount defaults to 1 and a missing cost reads as 0.0; both are read before the
			// listed check because its error message uses them as placeholders.
			int amount = this.getConfig().getInt("Sponsor-List." + gift + ".amount", 1);
			double sponsorcost = getConfig().getDouble("Sponsor-List." + gift + ".cost");
			String defaultsound = getConfig().getString("Default-Sound");
			String soundeffect = null;
			
			
			if (target == null)
			{
				sender.sendMessage(ChatColor.DARK_AQUA + args[0] + " is not Online");
				
				if (debug) {
					log.info(String.format("[%s] - Target not online!", pn));
				}
				
				return true;
			}   //check if the target is online
			if (debug) {
				log.info("Target online");
			}
			
			if (!sponsorlist.containsKey(gift))
			{
				player.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.not-on-list"), player, target, sponsorcost, gift, amount));
                if (debug)
				log.info(String.format("[%s] - %s is not on the list!", pn, gift)); 
				return true;
			} //check if item name is in the list.
			
		
			// Lowercased only for the type check and permission nodes; the branches below re-read
			// the type and compare case-insensitively.
			String gifttype = getConfig().getString("Sponsor-List." + gift + ".type").toLowerCase();
			
			if (!gifttype.equalsIgnoreCase("item") && !gifttype.equalsIgnoreCase("xp") && !gifttype.equalsIgnoreCase("effect")) { //they are a 'type' but not supported one
	            if (debug)
	            log.info(String.format("[%s] - %s doesn't have a proper type set", pn, gift));
				sender.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.invalid-type"), player, target, sponsorcost, gift, amount));
	            return true;
	        }
			// For a gift keyed diamond of type item, any of hgsponsor.sponsor.*,
			// hgsponsor.sponsor.item or hgsponsor.sponsor.diamond passes.
			if (!player.hasPermission("hgsponsor.sponsor.*") && !player.hasPermission("hgsponsor.sponsor." + gifttype) && !player.hasPermission("hgsponsor.sponsor." + gift.toLowerCase())){  //checks for global perms, by type perms, then by individual gift perms.
				sender.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.no-permission"), player, target, sponsorcost, gift, amount));
				if (debug)
					{
					log.info(String.format("[%s] - " + sender.getName() + " doesn't have permission to sponsor %s!", pn, gift));
					}
				return true;
			}  // end permission check
		     
			if (debug) log.info(String.format("[%s] - " + sender.getName() + " has permission to sponsor %s!", pn, gift));
			
			if (!target.hasPermission("hgsponsor.tribute.*") && !target.hasPermission("hgsponsor.tribute." + gifttype) && !target.hasPermission("hgsponsor.tribute." + gift.toLowerCase())){ //checks if the TARGET is a 'tribute' aka has a hgsponsor.tribute permission node.
				sender.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.not-a-tribute"), player, target, sponsorcost, gift, amount));
				if (debug) log.info(String.format("[%s] - " + target.getName() + " is not a tribute!", pn));
				return true;
			} //Target is not a Tribute
		    if (debug) log.info("Target is a tribute.");

			if (debug) 	log.info(String.format("[%s] - %s is on the list!", pn, gift));
			
			
			 
			
			// A per-gift sound entry overrides Default-Sound.
			if (getConfig().contains("Sponsor-List." + gift + ".sound")) {
				soundeffect = getConfig().getString("Sponsor-List." + gift + ".sound");
			} else
			{
				soundeffect = defaultsound;
			}
					
			

			if(getConfig().getString("Sponsor-List." + gift + ".type").equalsIgnoreCase("item"))
			{

				if (debug) log.info(String.format("[%s] - %s is an item.", pn, gift));
				// Uppercased to match Material constant names, so diamond_sword finds
				// DIAMOND_SWORD; an unknown name returns before any money is taken.
				String enumItem = getConfig().getString("Sponsor-List." + gift + ".item").toUpperCase();
				sponsoritem = null;

				try 
				{
					sponsoritem = Material.valueOf(enumItem);
				}catch (IllegalArgumentException e){

					player.sendMessage("That is not a Known Item."); 

					log.info(String.format("[%s] - %s item: is set to an invalid ENUM", pn, gift)); 
					return true;
				} //item ENUM lookup

				// Item gifts allow a nocost bypass by gift name, type or wildcard; the xp and
				// effect branches check only type and wildcard.
				if (!player.hasPermission("hgsponsor.nocost." + gift.toLowerCase()) && !player.hasPermission("hgsponsor.nocost.item") && !player.hasPermission("hgsponsor.nocost.*"))
				{
					// Money is withdrawn before the item is created; a failed transaction sends
					// the not-enough-money message and gives nothing.
					EconomyResponse r = econ.withdrawPlayer(player.getName(), sponsorcost); //takes money
					
					 if (debug) log.info(String.format("[%s] - " + player.getName() + " Does not have cost bypass. Withdrawing " + sponsorcost + "from them.", pn));

					if (!r.transactionSuccess()) 
					{
						sender.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.not-enough-money"), player, target, sponsorcost, gift, amount));
						if (debug) log.info(String.format("[%s] - " + player.getName() + " does not have enough money to sponsor!", pn));
						return true;
					}  //player does not have enough money
					
					if (debug) log.info(String.format("[%s] - " + sponsorcost + " withdrawn from " + player.getName() , pn));
				}
				
				sponsoritem = Material.valueOf(enumItem);
				// The data value is kept whole as a short, the damage value ItemStack takes.
				short datavalue = (short) getConfig().getInt("Sponsor-List." + gift + ".data-value", 0);

		        
				target.getInventory().addItem(new ItemStack(sponsoritem, amount,datavalue));  //gives the item
				if (debug) log.info(String.format("[%s] - Adding " + amount + " " + sponsoritem + ":" + datavalue + " to " + target.getDisplayName() + ".", pn)); 
				
				
				for (String sMsg : getConfig().getStringList("Messages.sponsor-item"))
				{
	

				// The template is coloured, then formatMessage colours again, which only matters
				// if a placeholder value such as a display name brought in an &.
				sender.sendMessage(FormatMessages.formatMessage(FormatMessages.applyColor(sMsg), player, target, sponsorcost, gift, amount));		
				}
				for (String tMsg: getConfig().getStringList("Messages.tribute-item"))
				{
					

					target.sendMessage(FormatMessages.formatMessage(FormatMessages.applyColor(tMsg), player, target, sponsorcost, gift, amount));		
				}
				
				sendEffect(target, soundeffect);
				
				if (debug) log.info(String.format("[%s] Announced to the player", pn));
				 
				return true;

			}  // end item gift
			
			
			if (getConfig().getString("Sponsor-List." + gift + ".type").equalsIgnoreCase("xp"))
			{

				if (!player.hasPermission("hgsponsor.nocost.xp") && !player.hasPermission("hgsponsor.nocost.*"))
				{
					EconomyResponse r = econ.withdrawPlayer(player.getName(), sponsorcost); //takes money

					if (!r.transactionSuccess()) 
					{
						sender.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.not-enough-money"), player, target, sponsorcost, gift, amount));
						return true;
					}  //player does not have enough money
				}
					// amount counts raw experience points, not levels, so 50 adds 50 points.
					target.giveExp(amount);  //gives the XP



				for (String sMsg : getConfig().getStringList("Messages.sponsor-xp"))
				{

					sender.sendMessage(FormatMessages.formatMessage(FormatMessages.applyColor(sMsg), player, target, sponsorcost, gift, amount));		
				}
				for (String tMsg: getConfig().getStringList("Messages.tribute-xp"))
				{
					target.sendMessage(FormatMessages.formatMessage(FormatMessages.applyColor(tMsg), player, target, sponsorcost, gift, amount));		
				} 
				sendEffect(target, soundeffect);
				
				if (debug) log.info(String.format("[%s] Announced to the player", pn)); 
				return true;

			} // end XP gift

			if (getConfig().getString("Sponsor-List." + gift + ".type").equalsIgnoreCase("effect"))	
			{

				/*
				 * Potion effect parser
				 */
				
				PotionEffectType effectType;

			
				// The effect is configured by numeric potion type id; getById returns null for an
				// id with no type, reported before charging.
				effectType = PotionEffectType.getById(getConfig().getInt("Sponsor-List." + gift + ".effect"));
				if (effectType == null)
				{
					sender.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.not-an-effect"), player, target, sponsorcost, gift, amount));
					return true;
				}
					
				
				// Duration is in ticks; a missing value reads as 0 and, like anything below 1, is
				// rejected before charging.
				int duration = getConfig().getInt("Sponsor-List." + gift + ".duration");
				
				if (duration < 1) 
				{
					sender.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.duration"), player, target, sponsorcost, gift, amount));
					return true;
				}
				
				if (!player.hasPermission("hgsponsor.nocost.effect") && !player.hasPermission("hgsponsor.nocost.*"))
				{
					EconomyResponse r = econ.withdrawPlayer(player.getName(), sponsorcost); //takes money

					if (!r.transactionSuccess()) 
					{
						sender.sendMessage(FormatMessages.formatMessage(getConfig().getString("Errors.not-enough-money"), player, target, sponsorcost, gift, amount));
						return true;
					}  //player does not have enough money
				}
				
				// Used as the PotionEffect amplifier, where 0 is level I, so strength 1 gives
				// level II; missing reads as 0.
				int strength = getConfig().getInt("Sponsor-List." + gift + ".strength");
				
				PotionEffect effect = new PotionEffect(effectType, duration, strength);
				
				target.addPotionEffect(effect); 
				
				
				for (String sMsg : getConfig().getStringList("Messages.sponsor-effect"))
				{

					// Effect placeholders are filled first, then colours, then the shared
					// placeholders; a 600-tick duration shows <duration> as 30.
					sender.sendMessage(FormatMessages.formatMessage(FormatMessages.applyColor(FormatMessages.formatEffectMessage(sMsg, effect, duration, strength)), player, target, sponsorcost, gift, amount));		
				}
				for (String tMsg: getConfig().getStringList("Messages.tribute-effect"))
				{
					

					target.sendMessage(FormatMessages.formatMessage(FormatMessages.applyColor(FormatMessages.formatEffectMessage(tMsg, effect, duration, strength)), player, target, sponsorcost, gift, amount));		
				}
                
				sendEffect(target, soundeffect);
				
				if (debug) log.info(String.format("[%s] Announced to the player", pn)); 
				return true;
				
				
				
				/* end potion effect parser */
			}

		
		
		
		}
		// Reached when the command label is anything but sponsor; nothing is done and the command
		// still counts as handled.
		return true;

	} //end onCommand

} //end plugin class
