/*
 * Handles the "te" command for a timed event, with its ranking kept in static state on Classement:
 * the on/off flag TEEnabled, the per-name map TimerList, the parallel ranking lists ClassementName
 * and ClassementTime, and the start and end locations. Players get every subcommand, gated by
 * operator status for those that change state. The console only gets status, on, off and file
 * read/write. Turning the event off clears the running timers and then saves the ranking by
 * re-running "te file write" as the same sender. The ranking views build PlaceholderAPI
 * placeholders and let that library fill them in.
 */
package Syteria.TimerEvent;

import Syteria.api.Sounds;

import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Registered as the executor of "te". It also implements Listener, but it declares no event
 * handlers.
 */
public class TimerCommand implements CommandExecutor, Listener   {

    /**
     * Sent for a wrong argument count, an unknown subcommand or an unknown "set/get/rm" word.
     */
    String ERREUR     = "§cCommande incorrecte.";
    /**
     * Sent when a non-operator calls an operator-only subcommand.
     */
    String PERMERROR  = "§cErreur, vous n'avez pas la permission";

    /**
     * Dispatches on sender type, then on args[0] compared without case. It returns true on every
     * path, so Bukkit never prints the command's usage text, even after an error message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {

        // Players get the full set of subcommands. Consoles get a smaller set, and any other
        // sender only causes a console message.
        if (sender instanceof Player) {

            Player p = (Player) sender;

            // Other command names routed here fall through and send nothing.
            if (cmd.getName().equalsIgnoreCase("te")) {

                if (args.length == 0) {
                    p.sendMessage("§c[§6TimerEvent§c] §r: Actuellement " + (Classement.TEEnabled ? "§aactivé" : "§cdésactivé"));
                } else if (args[0].equalsIgnoreCase("start")) {

                    // Permission is checked before argument count, so a non-operator gets
                    // PERMERROR even when the arguments are also wrong. Every operator-only branch
                    // below keeps this order.
                    if (p.isOp()) {
                        if (args.length == 1) {
                            Classement.startTimer(p);
                        } else {
                            p.sendMessage(ERREUR);
                        }
                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("end")) {

                    if (p.isOp()) {
                        if (args.length == 1) {
                            Classement.endTimer(p);
                        } else {
                            p.sendMessage(ERREUR);
                        }
                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("add")) {

                    if (p.isOp()) {
                        // Expects "add <player> <number>", for example "add Steve 4500" gives
                        // args[1]="Steve" and args[2]="4500".
                        if (args.length == 3) {

                            try {

                                // The number is parsed before the player lookup, so a bad number,
                                // or one that is not strictly positive, is reported first and the
                                // lookup is skipped.
                                long i = Long.parseLong(args[2].trim());
                                // Zero and negatives are thrown into the same catch as text, so
                                // "0", "-5" and "abc" all get the one message.
                                if (i <= 0)
                                    throw new NumberFormatException();
                                // Bukkit returns an OfflinePlayer for any name, even one the
                                // server has never seen. The next check is what rejects unknown
                                // names.
                                OfflinePlayer p2 = Bukkit.getOfflinePlayer(args[1]);
                                if (p2.isOnline() || p2.hasPlayedBefore()) {
                                    Classement.addToClassement(p2, i);
                                    p.sendMessage("§c[§6TimerEvent§c] §r: Le joueur §6" + p2.getName() + " §ra été §aajouté §rau classement");
                                } else {
                                    p.sendMessage("§cErreur, le joueur ne s'est jamais connecté");
                                }

                            } catch (NumberFormatException nfe) {
                                p.sendMessage("§cErreur, \"" + args[2] + "\" n'est pas un entier strictement positif");
                            }

                        } else {
                            p.sendMessage(ERREUR);
                        }
                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("rm")) {

                    if (p.isOp()) {
                        // Expects "remove <name>" or "rm <name>".
                        if (args.length == 2) {

                            // Getting the ID
                            int ind = -1;
                            // The scan does not stop at a match, so if several stored names match
                            // without case, ind ends at the last one. It stays -1 when none match.
                            for (OfflinePlayer tmp : Classement.ClassementName) {
                                if (tmp.getName().equalsIgnoreCase(args[1])) {
                                    ind = Classement.ClassementName.indexOf(tmp);
                                }
                            }

                            if (ind != -1) {
                                Classement.removeFromClassement(ind);
                                // The reply echoes the name as typed, not the name stored in the
                                // ranking.
                                p.sendMessage("§c[§6TimerEvent§c] §r: Le joueur §6" + args[1] + " §ra été §cretiré §rdu classement");
                            } else {
                                p.sendMessage("§cErreur, le joueur n'est pas dans le classement");
                            }
                        } else {
                            p.sendMessage(ERREUR);
                        }
                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("scoreboard") || args[0].equalsIgnoreCase("sb")) {

                    // Open to every player, with no operator check. The page argument is always 1
                    // here.
                    if (args.length == 1) {
                        Scoreboard.openScoreboard(p, 1);
                    } else {
                        p.sendMessage(ERREUR);
                    }

                } else if (args[0].equalsIgnoreCase("sort")) {

                    if (p.isOp()) {
                        if (args.length == 1) {
                            // Both parallel lists are passed together so the sort can keep names
                            // and times aligned.
                            Classement.triClassement(Classement.ClassementName, Classement.ClassementTime);
                        } else {
                            p.sendMessage(ERREUR);
                        }
                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("startLoc")) {

                    if (p.isOp()) {

                        if (args.length == 2) {

                            // "startLoc" takes exactly one of set, get, rm or remove.
                            if (args[1].equalsIgnoreCase("set")) {

                                // Stores the player's exact current location. The replies show
                                // block coordinates, which round each axis down, so X 12.7 shows
                                // as 12 and X -0.3 shows as -1.
                                Classement.locStart = p.getLocation();
                                p.sendMessage("§c[§6TimerEvent§c] §r: Localisation de §5départ §ainsérée §6:");
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5X §r: §c" + Classement.locStart.getBlockX());
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5Y §r: §c" + Classement.locStart.getBlockY());
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5Z §r: §c" + Classement.locStart.getBlockZ());

                            } else if (args[1].equalsIgnoreCase("get")) {

                                p.sendMessage("§c[§6TimerEvent§c] §r: Localisation de §5départ §r: ");
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5X §r: §c" + Classement.locStart.getBlockX());
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5Y §r: §c" + Classement.locStart.getBlockY());
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5Z §r: §c" + Classement.locStart.getBlockZ());

                            } else if (args[1].equalsIgnoreCase("rm") || args[1].equalsIgnoreCase("remove")) {

                                // A Y of exactly -10 marks a reset location, so the reset can tell
                                // whether it was already done. A location set at exactly Y -10.0
                                // is also treated as already reset.
                                if (Classement.locStart.getY() != -10) {

                                    // The reset value is a fixed point at 0, -10, 0 in the world
                                    // named "world", which the check above then recognises.
                                    Classement.locStart = new Location(Bukkit.getServer().getWorld("world"), 0, -10, 0);
                                    p.sendMessage("§c[§6TimerEvent§c] §r: Localisation de §5départ §créinitialisée");

                                } else {
                                    p.sendMessage("§cErreur, localisation de départ déjà réinitialisée");
                                }

                            } else {
                                p.sendMessage(ERREUR);
                            }

                        } else {
                            p.sendMessage(ERREUR);
                        }

                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("endLoc")) {

                    if (p.isOp()) {

                        if (args.length == 2) {

                            if (args[1].equalsIgnoreCase("set")) {

                                // Same flow as startLoc, but on the end location.
                                Classement.locEnd = p.getLocation();
                                p.sendMessage("§c[§6TimerEvent§c] §r: Localisation d'§5arrivée §ainsérée §r:");
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5X §r: §c" + Classement.locEnd.getBlockX());
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5Y §r: §c" + Classement.locEnd.getBlockY());
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5Z §r: §c" + Classement.locEnd.getBlockZ());

                            } else if (args[1].equalsIgnoreCase("get")) {

                                p.sendMessage("§c[§6TimerEvent§c] §r: Localisation d'§5arrivée §r: ");
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5X §r: §c" + Classement.locEnd.getBlockX());
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5Y §r: §c" + Classement.locEnd.getBlockY());
                                p.sendMessage("§c[§6TimerEvent§c] §r: Block §5Z §r: §c" + Classement.locEnd.getBlockZ());

                            } else if (args[1].equalsIgnoreCase("rm") || args[1].equalsIgnoreCase("remove")) {

                                // Uses the same Y -10 reset marker as the start location.
                                if (Classement.locEnd.getY() != -10) {

                                    Classement.locEnd = new Location(Bukkit.getWorld("world"), 0, -10, 0);
                                    p.sendMessage("§c[§6TimerEvent§c] §r: Localisation d'§5arrivée §créinitialisée");

                                } else {
                                    p.sendMessage("§cErreur, localisation d'arrivée déjà réinitialisée");
                                }

                            } else {
                                p.sendMessage(ERREUR);
                            }

                        } else {
                            p.sendMessage(ERREUR);
                        }

                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("reset")) {

                    // Any player may clear their own running timer. No operator check is made.
                    if (args.length == 1) {

                        // TimerList is keyed by player name, so the lookup uses p.getName() and
                        // not the Player object.
                        if (Classement.TimerList.containsKey(p.getName())) {
                            Classement.TimerList.remove(p.getName());
                            p.sendMessage("§c[§6TimerEvent§c] §r: Votre §5timer §ra été §créinitialisé §r!");
                            // The sound plays only when a timer was actually removed.
                            new Sounds(p).playSound(Sound.BLOCK_BEEHIVE_EXIT);
                        } else {
                            p.sendMessage("§cErreur, vous n'avez pas de timer en cours !");
                        }

                    } else {
                        p.sendMessage(ERREUR);
                    }

                } else if (args[0].equalsIgnoreCase("on")) {

                    if (p.isOp()) {
                        if (args.length == 1) {

                            // Only flips the flag when it changes state, so repeating "on" gives
                            // an error instead of a silent success.
                            if (!Classement.TEEnabled) {
                                Classement.TEEnabled = true;
                                p.sendMessage("§c[§6TimerEvent§c] §r: §5TE §rest désormais §aactivé");
                            } else {
                                p.sendMessage("§cErreur, TE est déjà activé");
                            }

                        } else {
                            p.sendMessage(ERREUR);
                        }
                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("off")) {

                    if (p.isOp()) {
                        if (args.length == 1) {

                            if (Classement.TEEnabled) {
                                Classement.TEEnabled = false;
                                p.sendMessage("§c[§6TimerEvent§c] §r: §5TE §rest désormais §cdésactivé");
                                // Replacing the map throws away every running timer at once. The
                                // save below runs after the flag and timers are already cleared.
                                Classement.TimerList = new HashMap<>();
                                // Runs as this player, so it goes back through onCommand and the
                                // file write branch. It passes the operator check there, because
                                // only an operator gets this far.
                                p.performCommand("te file write");
                            } else {
                                p.sendMessage("§cErreur, TE est déjà désactivé");
                            }

                        } else {
                            p.sendMessage(ERREUR);
                        }
                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].equalsIgnoreCase("file")) {

                    if (p.isOp()) {
                        if (args.length == 2) {

                            if (args[1].equalsIgnoreCase("read")) {

                                // Wall-clock time around the call, reported in milliseconds, for
                                // example 1000 before and 1012 after reports "12 ms".
                                long timer = System.currentTimeMillis();
                                // readFileClassement reports success as a boolean. No exception
                                // from it is caught here.
                                if (Classement.readFileClassement()) {
                                    p.sendMessage("§c[§6TimerEvent§c] §r: §5Lecture §rdu fichier §aen "+ (System.currentTimeMillis()-timer) + " ms !");
                                } else {
                                    p.sendMessage("§c[§6TimerEvent§c] §r: §5Lecture §rdu fichier §csans succès");
                                }

                            } else if (args[1].equalsIgnoreCase("write")) {

                                long timer = System.currentTimeMillis();
                                if (Classement.writeFileClassement()) {
                                    p.sendMessage("§c[§6TimerEvent§c] §r: §5Ecriture §rdu fichier §aen "+ (System.currentTimeMillis()-timer) + " ms !");
                                } else {
                                    p.sendMessage("§c[§6TimerEvent§c] §r: §5Ecriture §rdu fichier §csans succès");
                                }

                            } else {
                                p.sendMessage(ERREUR);
                            }

                        } else {
                            p.sendMessage(ERREUR);
                        }
                    } else {
                        p.sendMessage(PERMERROR);
                    }

                } else if (args[0].startsWith("#")) {

                    // "#<n>", "#last" or "#me" shows one ranking line. Any player may use it.
                    if (args.length == 1) {

                        // Copies everything after the leading '#', so "#12" gives i = "12" and "#"
                        // alone gives an empty i.
                        String i = "";
                        for (int j = 1; j < args[0].length(); j++)
                            i += args[0].charAt(j);

                        int ind;
                        try {
                            // Numbers are used as given, so "#0" or "#-3" reach the placeholders
                            // unchanged.
                            ind = Integer.parseInt(i);
                        } catch (NumberFormatException nfe) {
                            if (i.equalsIgnoreCase("last")) {
                                // "last" takes the size of the time list as the 1-based position
                                // of the final entry, so with 5 entries it shows #5.
                                ind = Classement.ClassementTime.size();
                                i = String.valueOf(ind);
                            } else if (i.equalsIgnoreCase("me")) {
                                // "me" turns the 0-based list index into a 1-based rank, so index
                                // 0 shows as #1. It gives -1 when the player is not listed.
                                ind = Classement.ClassementName.contains(p) ? Classement.ClassementName.indexOf(p) + 1 : -1;
                                i = String.valueOf(ind);
                            } else   ind = -1;
                        }

                        // The typed label is added after the placeholders are set, so its text
                        // is never expanded.
                        String tmp = " §r- " + (ind == 1 ? "§4§k§la§r " : "") + "§4%chronoName_#" + ind + "% " + (ind == 1 ? "§4§k§la§r " : "") + "§r- §r%chrono_#" + ind + "% §r- §9%chronoMilli_#" + ind + "%";
                        // For "last" and "me", i was replaced by the resolved number, so the label
                        // shows for example "#5" and not "#last".
                        p.sendMessage("§6#" + i + PlaceholderAPI.setPlaceholders(p, tmp));
                        // Returns early with the same value as the method's final return.
                        return true;

                    } else {
                        p.sendMessage(ERREUR);
                    }

                } else if (args[0].equalsIgnoreCase("rank")) {

                    // Expects "rank <name>" and looks up the stored entry by name without case.
                    if (args.length == 2) {

                        String name = "";
                        int ind = 0;

                        boolean found = false;
                        // ind is incremented after the match too, so it leaves the loop as a
                        // 1-based rank: a match at index 0 exits with ind = 1, and one at index 2
                        // exits with ind = 3.
                        while (ind < Classement.ClassementName.size() && !found) {
                            if (Classement.ClassementName.get(ind).getName().equalsIgnoreCase(args[1])) {
                                name = Classement.ClassementName.get(ind).getName();
                                found = true;
                            }
                            ind++;
                        }
                        // With no match, ind would equal the list size, so it is forced to -1 to
                        // keep it from pointing at the last entry.
                        if (name == "")   ind = -1;

                        // %chronoRank_#<name>% uses the name as stored in the ranking, not as
                        // typed. If no entry matched, the name is empty.
                        String tmp = "§6#%chronoRank_#" + name + "% §r- " + (ind == 1 ? "§4§k§la§r " : "") + "§4%chronoName_#" + ind + "% " + (ind == 1 ? "§4§k§la§r " : "") + "§r- §r%chrono_#" + ind + "% §r- §9%chronoMilli_#" + ind + "%";
                        p.sendMessage(PlaceholderAPI.setPlaceholders(p, tmp));

                    } else {
                        p.sendMessage(ERREUR);
                    }

                } else {
                    // Unknown first arguments for players end here.
                    p.sendMessage(ERREUR);
                }
            }

        } else if (sender instanceof ConsoleCommandSender) {

            // Replies go to the server console sender returned by Bukkit, not to the sender passed
            // in.
            ConsoleCommandSender cs = Bukkit.getConsoleSender();

            if (cmd.getName().equalsIgnoreCase("te")) {

                // The console only gets status, file, on and off. Player-only subcommands fall to
                // the final error.
                if (args.length == 0) {
                    cs.sendMessage("[TimerEvent] : " + (Classement.TEEnabled ? "activé" : "désactivé"));
                } else if (args[0].equalsIgnoreCase("file")) {

                    // The length check comes before args[1], so "te file" with no second word
                    // reaches the error branch instead of indexing past the array.
                    if (args.length > 1 && args[1].equalsIgnoreCase("read")) {

                        if (args.length == 2) {
                            long timer = System.currentTimeMillis();
                            if (Classement.readFileClassement()) {
                                cs.sendMessage("[TimerEvent] : Lecture du fichier en " + (System.currentTimeMillis() - timer) + " ms !");
                            } else {
                                cs.sendMessage("[TimerEvent] : Lecture du fichier sans succès");
                            }
                        } else {
                            cs.sendMessage(ERREUR);
                        }

                    } else if (args.length > 1 && args[1].equalsIgnoreCase("write")) {

                        // Extra words after "write" are rejected, the same as after "read".
                        if (args.length == 2) {
                            long timer = System.currentTimeMillis();
                            if (Classement.writeFileClassement()) {
                                cs.sendMessage("[TimerEvent] : Ecriture du fichier en " + (System.currentTimeMillis() - timer) + " ms !");
                            } else {
                                cs.sendMessage("[TimerEvent] : Ecriture du fichier sans succès");
                            }
                        } else {
                            cs.sendMessage(ERREUR);
                        }

                    } else {
                        cs.sendMessage(ERREUR);
                    }

                } else if (args[0].equalsIgnoreCase("on")) {

                    // Same state rules as the player "on" branch, but with no permission check.
                    if (args.length == 1) {

                        if (!Classement.TEEnabled) {
                            Classement.TEEnabled = true;
                            cs.sendMessage("[TimerEvent] : TE est désormais activé");
                        } else {
                            cs.sendMessage("§cErreur, TE est déjà activé");
                        }

                    } else {
                        cs.sendMessage(ERREUR);
                    }

                } else if (args[0].equalsIgnoreCase("off")) {

                    if (args.length == 1) {

                        if (Classement.TEEnabled) {
                            Classement.TEEnabled = false;
                            cs.sendMessage("[TimerEvent] : TE est désormais désactivé");
                            // Running timers are discarded, as in the player branch. The save is
                            // dispatched as the console, so it runs through the console's own file
                            // write branch.
                            Classement.TimerList = new HashMap<>();
                            Bukkit.dispatchCommand(cs, "te file write");
                        } else {
                            cs.sendMessage("§cErreur, TE est déjà désactivé");
                        }

                    } else {
                        cs.sendMessage(ERREUR);
                    }

                } else {
                    cs.sendMessage(ERREUR);
                }
            }

        } else {
            // Senders that are neither a player nor the console, such as command blocks, get no
            // reply. Only the console is told.
            Bukkit.getConsoleSender().sendMessage("[TimerEvent] : Error, sender must be the console-sender or a player");
        }
        // Reached by every path except the "#" branch, which returns on its own.
        return true;
    }

}
