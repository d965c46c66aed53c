// Stand-in for Brigadier's CommandDispatcher: registers literal trees and runs input split into words. A node
// whose requirement fails is not reachable, and a redirect continues at the children of its target.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            CommandNode<S> parent = node.getRedirect() != null ? node.getRedirect() : node;
            node = null;
            // The first child in registration order that passes its requirement and accepts the
            // word wins, unlike Brigadier, which prefers a matching literal over argument
            // siblings.
            for (CommandNode<S> child : parent.getChildren()) {
                if (child.getRequirement().test(source) && child.accepts(word)) {
                    node = child;
                    break;
                }
            }
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            if (node.getType() != null) {
                arguments.put(node.getName(), node.getType().parse(word));
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
