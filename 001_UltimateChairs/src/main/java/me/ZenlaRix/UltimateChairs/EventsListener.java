/*
 * Routes player events to chair seating and dismounting. Right-clicks on blocks create a Chair
 * after a per-player half-second throttle, a main-hand check and a held-item filter. Sneaking or
 * taking any damage removes the player from their seat, and joining players with the notify
 * permission are told when an update is flagged.
 */
package me.ZenlaRix.UltimateChairs;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;

public class EventsListener implements Listener {

    protected static final Map<Player, Long> cooldown = new HashMap<>();

    @EventHandler
    private void onPlayerInteract(PlayerInteractEvent event)
    {
        final Player player = event.getPlayer();

        if(cooldown.containsKey(player) && cooldown.get(player) > System.currentTimeMillis())
            return;

        // The cooldown is set before any filtering, so even off-hand or left-click events restart
        // the window; an event at t=1000 ignores all others until t=1500.
        cooldown.put(player, System.currentTimeMillis() + 500);

        if(!Util.isVersion(Collections.singletonList("v1_8")))
        {
            EquipmentSlot hand = event.getHand();
            // Versions after 1.8 fire the interact event once per hand, so only main-hand events
            // continue.
            if(hand == null || hand.equals(EquipmentSlot.OFF_HAND))
                return;
        }

        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
        {
            if(event.getClickedBlock() == null)
                return;

            if(event.getItem() != null)
            {
                // Only empty hands or unstackable items can sit, and buckets are excluded, so
                // placing blocks or emptying buckets is left alone.
                if (event.getItem().getMaxStackSize() != 1)
                    return;

                if(event.getItem().getType().name().contains("BUCKET"))
                    return;
            }

            if (player.hasPermission("ultimatechairs.use"))
            {
                // Cancelling stops the block's own right-click action on chair block types; the
                // Chair constructor still runs its own checks and may seat nobody.
                if (!Chair.hasChairsToggledOff(player) && Chair.chairBlocks.contains(event.getClickedBlock().getType()))
                    event.setCancelled(true);

                new Chair(player, event.getClickedBlock());
            }
            else
                Util.sendMessage(player, UltimateChairs.getSettings().getString("no_permission"));
        }
    }

    @EventHandler
    private void onPlayerToggleSneak(PlayerToggleSneakEvent event)
    {
        // Both starting and stopping a sneak dismount; removeFromChair returns early when the
        // player has no chair.
        Chair.removeFromChair(event.getPlayer());
    }

    @EventHandler
    private void onEntityDamage(EntityDamageEvent event)
    {
        if(event.getEntity() instanceof Player)
            //noinspection ConstantConditions
            Chair.removeFromChair((Player) event.getEntity());
    }

    @EventHandler
    private void onPlayerJoin(PlayerJoinEvent event)
    {
        if(UltimateChairs.instance.hasUpdate && event.getPlayer().hasPermission("ultimatechairs.notify"))
            Util.sendJsonMessage(event.getPlayer(), "[{\"text\":\"[UltimateChairs] \"},{\"text\":\"There is a new update available. \",\"color\":\"yellow\"},{\"text\":\"Click here to download.\",\"color\":\"yellow\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://downloads.example/resources/chairs/\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":[\"\",{\"text\":\"Download latest update\",\"color\":\"yellow\"}]}}]");
    }
}
