// Stand-in for Vault's Economy: the one call HGSponsor makes; the stand-in server provides an in-memory one.
package net.milkbowl.vault.economy;

public interface Economy {
    EconomyResponse withdrawPlayer(String playerName, double amount);
}
