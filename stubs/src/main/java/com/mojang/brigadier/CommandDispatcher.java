// Stand-in for brigadier's CommandDispatcher: only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

/** Holds the command tree and runs command lines (no leading '/', words separated by single spaces). */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Tries every visible child branch in order and runs the command of the first branch that
     * consumes the whole input. If none does, throws with the error that got furthest into the
     * input (an argument type's own error wins a tie).
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse parse = new Parse(input, source);
        if (!parse.visit(root, 0, Map.of())) {
            throw new CommandSyntaxException(parse.error);
        }
        return parse.command.run(new CommandContext<>(source, parse.arguments));
    }

    private final class Parse {
        private final String input;
        private final S source;
        private int errorDepth = -1;
        private boolean errorFromArgument;
        private String error = UNKNOWN;
        private Command<S> command;
        private Map<String, Object> arguments;

        Parse(String input, S source) {
            this.input = input;
            this.source = source;
        }

        /** node has been read up to pos; true once a full parse is found. */
        boolean visit(CommandNode<S> node, int pos, Map<String, Object> args) {
            if (pos == input.length()) {
                if (node.getCommand() != null) {
                    command = node.getCommand();
                    arguments = args;
                    return true;
                }
                fail(pos, false, UNKNOWN);
                return false;
            }
            int start = pos;
            if (node != root) {
                if (input.charAt(pos) != ' ') {
                    fail(pos, false, "Expected whitespace to end one argument, but found trailing data");
                    return false;
                }
                start++;
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                if (child.getType() == null) {
                    int end = start + child.getName().length();
                    if (input.startsWith(child.getName(), start) && (end == input.length() || input.charAt(end) == ' ')
                            && visit(child, end, args)) {
                        return true;
                    }
                    continue;
                }
                StringReader reader = new StringReader(input);
                reader.setCursor(start);
                try {
                    Object value = child.getType().parse(reader);
                    Map<String, Object> next = new HashMap<>(args);
                    next.put(child.getName(), value);
                    if (visit(child, reader.getCursor(), next)) {
                        return true;
                    }
                } catch (CommandSyntaxException e) {
                    // Counted at the end of the word the argument failed on.
                    int end = input.indexOf(' ', start);
                    fail(end < 0 ? input.length() : end, true, e.getMessage());
                }
            }
            fail(start, false, UNKNOWN);
            return false;
        }

        private void fail(int depth, boolean fromArgument, String message) {
            if (depth > errorDepth || depth == errorDepth && fromArgument && !errorFromArgument) {
                errorDepth = depth;
                errorFromArgument = fromArgument;
                error = message;
            }
        }
    }
}
