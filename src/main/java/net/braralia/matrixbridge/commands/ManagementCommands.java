/*
 * Registers the matrixbridge command tree with Brigadier when the command registration event
 * fires, and wires each leaf to a static handler in the other command classes. Nodes are built
 * first and then linked with addChild, giving matrixbridge about, reload, setname <name>, room
 * join <roomId> and room leave <roomId>. Every node repeats the same method_9259(2) requirement,
 * and the root carries it too, so a source that fails it cannot reach any subcommand.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;

public class ManagementCommands {
    public static void registerManagementCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The root literal has no executes, so matrixbridge typed alone runs nothing; only the
            // leaves carry handlers.
            LiteralCommandNode<class_2168> main = class_2170.method_9247("matrixbridge")
                    .requires(s -> s.method_9259(2)).build();
            dispatcher.getRoot().addChild(main);

            LiteralCommandNode<class_2168> nodeAbout = class_2170.method_9247("about")
                    .requires(s -> s.method_9259(2))
                    .executes(AboutCommand::about).build();
            main.addChild(nodeAbout);

            LiteralCommandNode<class_2168> nodeReload = class_2170.method_9247("reload")
                    .requires(s -> s.method_9259(2))
                    .executes(ReloadCommand::reload).build();
            main.addChild(nodeReload);

            LiteralCommandNode<class_2168> nodeSetname = class_2170.method_9247("setname")
                    .requires(s -> s.method_9259(2)).build();
            // greedyString takes the whole rest of the input, spaces included, so a name like
            // Bridge Bot arrives as one argument; nothing can follow it on this branch.
            ArgumentCommandNode<class_2168, String> nodeSetnameArg = class_2170.method_9244("name", StringArgumentType.greedyString())
                    .requires(s -> s.method_9259(2))
                    .executes(SetnameCommand::setname).build();
            main.addChild(nodeSetname);
            nodeSetname.addChild(nodeSetnameArg);

            LiteralCommandNode<class_2168> nodeRoom = class_2170.method_9247("room")
                    .requires(s -> s.method_9259(2)).build();
            LiteralCommandNode<class_2168> nodeRoomJoin = class_2170.method_9247("join")
                    .requires(s -> s.method_9259(2)).build();
            // The name roomId must match the key that RoomCommand.join and leave pass to
            // getArgument, or the lookup fails when the command runs.
            ArgumentCommandNode<class_2168, String> nodeRoomJoinArg = class_2170.method_9244("roomId", StringArgumentType.greedyString())
                    .requires(s -> s.method_9259(2))
                    .executes(RoomCommand::join).build();

            LiteralCommandNode<class_2168> nodeRoomLeave = class_2170.method_9247("leave")
                    .requires(s -> s.method_9259(2)).build();
            ArgumentCommandNode<class_2168, String> nodeRoomLeaveArg = class_2170.method_9244("roomId", StringArgumentType.greedyString())
                    .requires(s -> s.method_9259(2))
                    .executes(RoomCommand::leave).build();

            main.addChild(nodeRoom);
            nodeRoom.addChild(nodeRoomJoin);
            nodeRoomJoin.addChild(nodeRoomJoinArg);
            nodeRoom.addChild(nodeRoomLeave);
            nodeRoomLeave.addChild(nodeRoomLeaveArg);

        });
    }
}
