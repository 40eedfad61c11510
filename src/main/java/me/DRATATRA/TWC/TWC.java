/*
 * Keeps chosen worlds at a fixed day or night time and stops weather changes, driven by the plugin
 * config, which holds up to ten world names under each of Worlds.Night, Worlds.Day and
 * Worlds.Rain, keyed 1 to 10. On enable, the plugin registers itself for events, writes the
 * default config and starts a one-shot scheduled task that sets the time. The /twc command writes
 * world names into those slots, and its reload option re-reads the file and runs the task again.
 * The fields id and countdown are shared between pluginstart and the task it schedules.
 */
package me.DRATATRA.TWC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One object serves as both the plugin and its event listener, which is why onEnable passes this
 * twice to registerEvents.
 */
public class TWC extends JavaPlugin implements Listener{
	  /**
	   * Task id returned by scheduleSyncRepeatingTask; the scheduled task reads it to cancel
	   * itself, and each call to pluginstart cancels that task and overwrites it.
	   */
	  int id;
	  /**
	   * Counts down once per task run; pluginstart resets it before scheduling.
	   */
	  int countdown;
	  int id1;
	  int countdown1;
	  @Override
	  public void onEnable() {
	    // Without this registration, blockrain never receives WeatherChangeEvent.
	    Bukkit.getServer().getPluginManager().registerEvents(this, this);
	    // copyDefaults copies the default values bundled with the plugin into the live config, and
	    // saveConfig then writes them to disk so the file exists for editing.
	    getConfig().options().copyDefaults(true);
	    saveConfig();
	    // Runs after the config is loaded, because the scheduled task reads world names from it.
	    pluginstart();
	  }
	  // Cancels a change to rain in each configured rain-off world; rain may still stop there
	  @EventHandler
	  public void blockrain(WeatherChangeEvent e){
		  // All ten rain slots are read fresh on every weather event, so a slot saved by /twc set
		  // rainoff counts at once, without a reload.
		  String rain1 = getConfig().getString("Worlds.Rain.1");
		   String rain2 = getConfig().getString("Worlds.Rain.2");
		   String rain3 = getConfig().getString("Worlds.Rain.3");
		   String rain4 = getConfig().getString("Worlds.Rain.4");
		   String rain5 = getConfig().getString("Worlds.Rain.5");
		   String rain6 = getConfig().getString("Worlds.Rain.6");
		   String rain7 = getConfig().getString("Worlds.Rain.7");
		   String rain8 = getConfig().getString("Worlds.Rain.8");
		   String rain9 = getConfig().getString("Worlds.Rain.9");
		   String rain10 = getConfig().getString("Worlds.Rain.10");
		   // No branch ever sets the flag back to false, so the ten checks act as one OR and their
		   // order does not matter.
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain1))){
			   e.setCancelled(true);
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain2))){
			   e.setCancelled(true);
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain3))){
			   e.setCancelled(true);
			   
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain4))){
			   e.setCancelled(true);
			   
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain5))){
			   e.setCancelled(true);
			  
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain6))){
			   e.setCancelled(true);
			  
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain7))){
			   e.setCancelled(true);
			   
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain8))){
			   e.setCancelled(true);
			  
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain9))){
			   e.setCancelled(true);
			  
			   }
		   if(e.toWeatherState() && e.getWorld().equals(Bukkit.getServer().getWorld(rain10))){
			   e.setCancelled(true);
			  
			   }
	  }
	  /**
	   * Schedules the one-shot task that applies the Night and Day slots; it is called from
	   * onEnable and from /twc reload.
	   */
	  public void pluginstart(){

	    // Trace with countdown 1: the first run sees 1, skips the block and decrements to 0; the
	    // next run, 20 ticks later, sees 0, cancels the task and applies the times. The worlds
	    // therefore change about one second after this call.
	    countdown = 1;

	    Bukkit.getServer().getScheduler().cancelTask(this.id);
	    // Repeats every second; once the countdown hits zero the task cancels itself and applies the configured times
	    this.id = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new BukkitRunnable() {
	        public void run() {
	            if (countdown == 0) {
	              // Cancelling stops later runs but not this one, so the rest of the block and the
	              // decrement below still execute.
	              Bukkit.getScheduler().cancelTask(TWC.this.id);
	              // Night slots are read at the moment the task fires, so a /twc set night takes
	              // effect on the next reload or restart.
	              String night1 = getConfig().getString("Worlds.Night.1");
	               String night2 = getConfig().getString("Worlds.Night.2");
	               String night3 = getConfig().getString("Worlds.Night.3");
	               String night4 = getConfig().getString("Worlds.Night.4");
	               String night5 = getConfig().getString("Worlds.Night.5");
	               String night6 = getConfig().getString("Worlds.Night.6");
	               String night7 = getConfig().getString("Worlds.Night.7");
	               String night8 = getConfig().getString("Worlds.Night.8");
	               String night9 = getConfig().getString("Worlds.Night.9");
	               String night10 = getConfig().getString("Worlds.Night.10");
	               // Time 18000 in the 24000-tick day is midnight. Turning off doDaylightCycle
	               // freezes the clock there, and that freeze is what keeps the world at night,
	               // because the task never runs again.
	               if(Bukkit.getServer().getWorld(night1) != null){
	            	   Bukkit.getServer().getWorld(night1).setTime(18000);
	                   Bukkit.getServer().getWorld(night1).setGameRuleValue("doDaylightCycle", "false");
	            	   }
	               if(Bukkit.getServer().getWorld(night2) != null){
	            	   Bukkit.getServer().getWorld(night2).setTime(18000);
	                   Bukkit.getServer().getWorld(night2).setGameRuleValue("doDaylightCycle", "false");
	            	   }
	               if(Bukkit.getServer().getWorld(night3) != null){
	            	   Bukkit.getServer().getWorld(night3).setTime(18000);
	                   Bukkit.getServer().getWorld(night3).setGameRuleValue("doDaylightCycle", "false");
	            	   
	            	   }
	               if(Bukkit.getServer().getWorld(night4) != null){
	            	   Bukkit.getServer().getWorld(night4).setTime(18000);
	                   Bukkit.getServer().getWorld(night4).setGameRuleValue("doDaylightCycle", "false");
	            	   
	            	   }
	               if(Bukkit.getServer().getWorld(night5) != null){
	            	   Bukkit.getServer().getWorld(night5).setTime(18000);
	                   Bukkit.getServer().getWorld(night5).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               if(Bukkit.getServer().getWorld(night6) != null){
	            	   Bukkit.getServer().getWorld(night6).setTime(18000);
	                   Bukkit.getServer().getWorld(night6).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               if(Bukkit.getServer().getWorld(night7) != null){
	            	   Bukkit.getServer().getWorld(night7).setTime(18000);
	            	   Bukkit.getServer().getWorld(night7).setGameRuleValue("doDaylightCycle", "false");
	            	   }
	               if(Bukkit.getServer().getWorld(night8) != null){
	            	   Bukkit.getServer().getWorld(night8).setTime(18000);
	                   Bukkit.getServer().getWorld(night8).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               if(Bukkit.getServer().getWorld(night9) != null){
	            	   Bukkit.getServer().getWorld(night9).setTime(18000);
	                   Bukkit.getServer().getWorld(night9).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               if(Bukkit.getServer().getWorld(night10) != null){
	            	   Bukkit.getServer().getWorld(night10).setTime(18000);
	                   Bukkit.getServer().getWorld(night10).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               // Day slots are applied after Night slots, so a world listed in both ends up at
	               // day.
	               String day1 = getConfig().getString("Worlds.Day.1");
	               String day2 = getConfig().getString("Worlds.Day.2");
	               String day3 = getConfig().getString("Worlds.Day.3");
	               String day4 = getConfig().getString("Worlds.Day.4");
	               String day5 = getConfig().getString("Worlds.Day.5");
	               String day6 = getConfig().getString("Worlds.Day.6");
	               String day7 = getConfig().getString("Worlds.Day.7");
	               String day8 = getConfig().getString("Worlds.Day.8");
	               String day9 = getConfig().getString("Worlds.Day.9");
	               String day10 = getConfig().getString("Worlds.Day.10");
	               if(Bukkit.getServer().getWorld(day1) != null){
	            	   // Tick 1 sits right at the start of the day cycle, and the clock is frozen
	            	   // there in the same way as the night worlds.
	            	   Bukkit.getServer().getWorld(day1).setTime(1);
	                   Bukkit.getServer().getWorld(day1).setGameRuleValue("doDaylightCycle", "false");
	            	   }
	               if(Bukkit.getServer().getWorld(day2) != null){
	            	   Bukkit.getServer().getWorld(day2).setTime(1);
	                   Bukkit.getServer().getWorld(day2).setGameRuleValue("doDaylightCycle", "false");
	            	   }
	               if(Bukkit.getServer().getWorld(day3) != null){
	            	   Bukkit.getServer().getWorld(day3).setTime(1);
	                   Bukkit.getServer().getWorld(day3).setGameRuleValue("doDaylightCycle", "false");
	            	   
	            	   }
	               if(Bukkit.getServer().getWorld(day4) != null){
	            	   Bukkit.getServer().getWorld(day4).setTime(1);
	                   Bukkit.getServer().getWorld(day4).setGameRuleValue("doDaylightCycle", "false");
	            	   
	            	   }
	               if(Bukkit.getServer().getWorld(day5) != null){
	            	   Bukkit.getServer().getWorld(day5).setTime(1);
	                   Bukkit.getServer().getWorld(day5).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               if(Bukkit.getServer().getWorld(day6) != null){
	            	   Bukkit.getServer().getWorld(day6).setTime(1);
	                   Bukkit.getServer().getWorld(day6).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               if(Bukkit.getServer().getWorld(day7) != null){
	            	   Bukkit.getServer().getWorld(day7).setTime(1);
	                   Bukkit.getServer().getWorld(day7).setGameRuleValue("doDaylightCycle", "false");
	            	   }
	               if(Bukkit.getServer().getWorld(day8) != null){
	            	   Bukkit.getServer().getWorld(day8).setTime(1);
	                   Bukkit.getServer().getWorld(day8).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               if(Bukkit.getServer().getWorld(day9) != null){
	            	   Bukkit.getServer().getWorld(day9).setTime(1);
	                   Bukkit.getServer().getWorld(day9).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	               if(Bukkit.getServer().getWorld(day10) != null){
	            	   Bukkit.getServer().getWorld(day10).setTime(1);
	                   Bukkit.getServer().getWorld(day10).setGameRuleValue("doDaylightCycle", "false");
	            	  
	            	   }
	              

	              }
	            // On the run that cancels the task, this still runs and leaves countdown at -1
	            // until pluginstart sets it to 1 again.
	            countdown--;
	        }

	    }, 0L, 1 * 20L);
	  }
	  /**
	   * Returns true for a bare twc, help, reload and set with all its arguments, including unknown
	   * set modes. It returns false for anything else, which leaves Bukkit to show the usage text.
	   */
	  public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args){
		  if (label.equalsIgnoreCase("twc")){
			  // A bare /twc only prints the credit and the help hint.
			  if(args.length == 0){
				  sender.sendMessage(ChatColor.YELLOW + "TimeWorldControl Made by SampleDev");
		          sender.sendMessage(ChatColor.YELLOW + "For help type /twc help");
				  return true;
			  }
			  if(args[0].equalsIgnoreCase("help")){
				  sender.sendMessage("");
				  sender.sendMessage(ChatColor.GOLD + "/twc set night 1-10 worldname " + ChatColor.GRAY + "Set Worlds to stay Night");
		          sender.sendMessage(ChatColor.GOLD + "/twc set day 1-10 worldname " + ChatColor.GRAY + "Set Worlds to stay day");
		          sender.sendMessage(ChatColor.GOLD + "/twc set rainoff 1-10 worldname " + ChatColor.GRAY + "Set Worlds to keep rain off");
		          sender.sendMessage(ChatColor.GOLD + "/twc reload " + ChatColor.GRAY + "Reload TimeWorldControl");
		          return true;
			  }
			  // reloadConfig re-reads the file from disk, and pluginstart schedules a fresh task,
			  // so saved Day and Night slots are applied one second later.
			  if(args[0].equalsIgnoreCase("reload")){
				  reloadConfig();
				  pluginstart();
				  sender.sendMessage(ChatColor.GREEN + "TimeWorldControl has been reloaded!");
		          return true;
			  }
			  // Expected form is set <mode> <slot> <world>. The slot text in args[2] becomes the
			  // key suffix as typed, and only slots 1 to 10 are ever read back, as the help text
			  // says.
			  if(args[0].equalsIgnoreCase("set") && args.length >= 4){
				  if(args[1].equalsIgnoreCase("rainoff")){
					  // Unlike day and night, this saves the world name without checking that the
					  // world exists. A name that matches no loaded world has no effect in
					  // blockrain.
					  getConfig().set("Worlds.Rain." + args[2], args[3]);
					  saveConfig();
					  sender.sendMessage(ChatColor.GREEN + "Rain has been turned off in " + args[3]);
					  return true;
				  }
				  if(args[1].equalsIgnoreCase("day")){
					  // Saves only when the world is currently loaded. The world's time does not
					  // change until reload or restart runs pluginstart.
					  if(Bukkit.getServer().getWorld(args[3]) != null){
					  getConfig().set("Worlds.Day." + args[2], args[3]);
					  saveConfig();
					  sender.sendMessage(ChatColor.GREEN + "Day has been set in " + args[3]);
					  }
					  // Looked up a second time, so exactly one of the two messages is sent.
					  if(Bukkit.getServer().getWorld(args[3]) == null){
					  sender.sendMessage(ChatColor.RED + args[3] + " is an invalid world");
					  }
					  return true;
				  }
				  // Same flow as day, writing to the Night slots, which the task sets to 18000.
				  if(args[1].equalsIgnoreCase("night")){
					  if(Bukkit.getServer().getWorld(args[3]) != null){
					  getConfig().set("Worlds.Night." + args[2], args[3]);
					  saveConfig();
					  sender.sendMessage(ChatColor.GREEN + "Night has been set in " + args[3]);
					  }
					  if(Bukkit.getServer().getWorld(args[3]) == null){
					  sender.sendMessage(ChatColor.RED + args[3] + " is an invalid world");
					  }
					  return true;
					  
				  }
				  // Unrecognised set modes are swallowed with no message to the sender.
				  return true;
			  }
		  }
		return false;
		  
	  }
}
