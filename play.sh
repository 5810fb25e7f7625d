#!/bin/sh
# Builds the mod and its host stand-in, then starts the console game with the mod loaded.
# Player actions are read from standard input, one a line; type help for the list.
cd "$(dirname "$0")" && mvn -q -DskipTests package && \
exec java -cp "mod/target/belnolin-1.0.0.jar:mod/target/lib/*" net.minecraft.client.main.Main
