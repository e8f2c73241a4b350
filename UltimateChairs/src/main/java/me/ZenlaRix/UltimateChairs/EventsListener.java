/*
 * Registers itself as a Bukkit listener. It turns right-clicks on blocks into mount requests and
 * applies a click cooldown and a combat cooldown. It dismounts riders on damage or quit, removes
 * the chair entity on most teleports and shifts chairs moved by pistons. It also handles the
 * plugin's own pre-mount and pre-dismount events by actually mounting or dismounting. Both static
 * maps hold expiry times in epoch milliseconds keyed by Player, and a player's entries are removed
 * on quit.
 */
package me.ZenlaRix.UltimateChairs;

import java.util.HashMap;
import java.util.Map;

import me.ZenlaRix.UltimateChairs.API.Events.PlayerChairMountEvent;
import me.ZenlaRix.UltimateChairs.API.Events.PrePlayerChairDismountEvent;
import me.ZenlaRix.UltimateChairs.API.Events.PrePlayerChairMountEvent;
import me.ZenlaRix.UltimateChairs.API.Reason;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;

public class EventsListener implements Listener {

    /**
     * Expiry of the 500 ms anti-spam window set on interact.
     */
    private final static Map<Player, Long> clickCoolDown = new HashMap<>();
    /**
     * Expiry of the PvP window set when a player is hit by a player; checked before any mount.
     */
    private final static Map<Player, Long> combatCoolDown = new HashMap<>();

    public EventsListener(UltimateChairs i) {
        Util.getPluginManager().registerEvents(this, i);
    }


    @EventHandler
    void onPlayerInteract(PlayerInteractEvent event) {
        Player p = event.getPlayer();

        Block clickedBlock = event.getClickedBlock();
        // The chest guard runs before the cooldown check, so every click on a chest used as a
        // chair is cancelled, even during the cooldown.
        if(clickedBlock != null && clickedBlock.getType().name().contains("CHEST")) {
            if(Chair.chairsList.values().stream().anyMatch(chair -> chair.getPosition().getBlock().getLocation().equals(clickedBlock.getLocation()))) {
                event.setCancelled(true); //Block opening a chest that is used as a chair
            }
        }

        // Example: a click at t=1000 stores 1500; a click at 1300 returns early; a click at 1500
        // passes because the test is strictly greater. The window restarts on every passing
        // interaction, including left-clicks and sneaking.
        if (clickCoolDown.containsKey(p) && clickCoolDown.get(p) > System.currentTimeMillis()) return; //Click Cooldown for anti spam
        clickCoolDown.put(p, System.currentTimeMillis() + 500);

        //Check if player is already on chair or crouching
        if (!p.isSneaking() && p.getVehicle() == null) {

            //Check if right-clicked block, hand
            if ((!Util.is1o8() && event.getHand() != EquipmentSlot.HAND)
                    || event.getClickedBlock() == null || !event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;

            //Get plugin settings
            FileConfiguration settings = Settings.getSettings();

            //Check if the player is holding blocks or not
            if (event.getItem() != null && !settings.getBoolean("allow_sit_holding_anything", false)) {
                // Only block materials in hand stop sitting when allow_sit_holding_anything is
                // off; non-block items are allowed.
                Material type = event.getItem().getType();
                if (type.isBlock()) return;
            }

            //Check if player has permission to sit
            if (settings.getBoolean("check_permissions", true) && !Util.hasPermission(p, "ultimatechairs.use")) {
                return;
            }

            // The actual mount happens in onPrePlayerChairMountEvent, so another listener can
            // cancel or change it.
            Chair chair = new Chair(p, event.getClickedBlock());
            PrePlayerChairMountEvent sitEvent = new PrePlayerChairMountEvent(chair, Reason.PLAYER);
            Util.getPluginManager().callEvent(sitEvent);

            // Vanilla interaction is cancelled only when the chair validates and
            // allow_sit_holding_anything is set.
            if (chair.validate(false, true) && settings.getBoolean("allow_sit_holding_anything")) {
                event.setCancelled(true); //Prevent further interaction
            }
        }
    }


    @EventHandler
    void onEntityDamageByEntityEvent(EntityDamageByEntityEvent event) {
        if(event.getDamager() instanceof Player && event.getEntity() instanceof Player) {
            // The delay is in seconds, with 10 passed as the fallback. Only the victim is tagged:
            // a delay of 10 stores now + 10000 ms, and 0 or less disables tagging.
            int delay = Util.parseNumber(Settings.getSettings().getString("in_combat_delay"), 10);
            if (delay > 0)
                combatCoolDown.put((Player) event.getEntity(), System.currentTimeMillis() + delay * 1000L);
        }
    }

    @EventHandler
    void onEntityDamage(EntityDamageEvent event) {

        // Any damage to a seated player, from any cause, fires a DAMAGE dismount when
        // kick_sitting_on_hit is on (the default).
        if (event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            Chair chair = Chair.getPlayerChair(p);
            if(chair == null) return;

            if(Settings.getSettings().getBoolean("kick_sitting_on_hit", true)) {
                Util.getPluginManager().callEvent(new PrePlayerChairDismountEvent(chair, Reason.DAMAGE));
            }
        }
    }

    @EventHandler
    void onPlayerTeleport(PlayerTeleportEvent e) {
        // For every cause except UNKNOWN, the chair's armor stand is removed directly; no dismount
        // event is fired.
        if(!e.getCause().equals(PlayerTeleportEvent.TeleportCause.UNKNOWN)) {
            Chair chair = Chair.getPlayerChair(e.getPlayer());
            if(chair != null) {
                ArmorStand chairEntity = chair.getChairEntity();
                chairEntity.remove();
            }
        }
    }

    @EventHandler
    void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        //Notify player for new update
        if(UltimateChairs.instance.hasUpdate && Util.hasPermission(p, "ultimatechairs.notify")) {
            // The notice is delayed 60 ticks after join.
            UltimateChairs.instance.getServer().getScheduler().scheduleSyncDelayedTask(UltimateChairs.instance, () -> {
                p.sendMessage(Util.translateColorCodes("&r[UltimateChairs] &eThere is a new update available!"));
                p.sendMessage(Util.translateColorCodes("&r[UltimateChairs] &6https://www.spigotmc.org/resources/ultimatechairs.80434/"));
            }, 60L);
        }
    }

    @EventHandler
    void onPlayerQuit(PlayerQuitEvent e) {

        Player p = e.getPlayer();
        Chair chair = Chair.getPlayerChair(p);

        //Dismount player if on mounted
        if (chair != null) {
            // Dismounting comes before the packet-listener and cooldown cleanup.
            Util.getPluginManager().callEvent(new PrePlayerChairDismountEvent(chair, Reason.PLAYER));
        }

        //Remove player from the packet listener and the cooldown lists
        Chair.packetListener.removePlayer(p);
        clickCoolDown.remove(p);
        combatCoolDown.remove(p);

    }

    @EventHandler
    void onBlockPistonExtendEvent(BlockPistonExtendEvent event) {
        // A chair whose block is among the moved blocks follows it one block along the piston
        // direction; for example, a chair block at x=5 pushed east is placed at x=6. Retraction
        // uses the same offset with the retract event's direction.
        Chair.getChairs().values()
                .forEach(c -> event.getBlocks().stream().filter(b -> b.equals(c.getBlock()))
                        .forEach(b -> c.updatePosition(b.getLocation().clone().add(event.getDirection().getDirection()))));
    }

    @EventHandler
    void onBlockPistonRetractEvent(BlockPistonRetractEvent event) {
        Chair.getChairs().values()
                .forEach(c -> event.getBlocks().stream().filter(b -> b.equals(c.getBlock()))
                        .forEach(b -> c.updatePosition(b.getLocation().clone().add(event.getDirection().getDirection()))));
    }

    @EventHandler
    void onPrePlayerChairMountEvent(PrePlayerChairMountEvent event) {
        if(event.isCancelled()) return;

        //Validate if player is on combat
        if(combatCoolDown.containsKey(event.getPlayer())) {
            // The remaining time is truncated to whole seconds, so 9500 ms left shows 9. Expired
            // entries are not removed here; they simply stop blocking.
            int timeLeft = (int) ((combatCoolDown.get(event.getPlayer()) - System.currentTimeMillis()) / 1000);
            if (combatCoolDown.get(event.getPlayer()) > System.currentTimeMillis()) {
                Util.sendMessage(event.getPlayer(), I18n.tl("player_in_combat").replace("%s", String.valueOf(timeLeft)));
                return;
            }
        }
        Chair chair = event.getChair();
        // A COMMAND reason sets validate's first flag to true; any other reason passes false.
        if(chair.validate(event.getReason().equals(Reason.COMMAND),false)) {
            chair.mount();
        }
    }

    @EventHandler
    void onPrePlayerChairDismountEvent(PrePlayerChairDismountEvent event) {

        // Dismounting is the default action, so another listener can stop it only by cancelling
        // the event.
        if(!event.isCancelled())
            event.getChair().dismount();

    }

    @EventHandler
    void onPlayerChairMountEvent(PlayerChairMountEvent event) {

        // The same message is sent on mount and again 2 ticks later.
        Util.sendMessage(event.getPlayer(), I18n.tl("chair_dismount_message"));

        //Send the message again after a short delay
        UltimateChairs.instance.getServer().getScheduler().scheduleSyncDelayedTask(UltimateChairs.instance, () -> Util.sendMessage(event.getPlayer(), I18n.tl("chair_dismount_message")), 2L);

    }

}
