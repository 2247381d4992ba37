// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.core.net.command;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

public class CommandManager {
	private static final List<CommandRegistry> REGISTRIES = new ArrayList<>();

	public static void registerCommand(CommandRegistry registry) {
		REGISTRIES.add(registry);
	}

	/** Called by the server as it starts, in the order the commands were registered. */
	public static void registerCommands(CommandDispatcher<CommandSource> dispatcher) {
		for (CommandRegistry registry : REGISTRIES) registry.register(dispatcher);
	}

	public interface CommandRegistry {
		void register(CommandDispatcher<CommandSource> dispatcher);
	}
}
