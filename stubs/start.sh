#!/usr/bin/env bash
# Builds the mod, then starts the homeserver replacement in the background and the BTA server stand-in with the mod
# in the server directory DIR: the loader's Java agent applies the mod's mixins, the loader calls its entrypoints,
# and the server's console reads standard input. The first run creates DIR, lets the mod write its config, then points
# that config at the homeserver replacement; later runs reuse DIR as it is.
# Usage: bash stubs/start.sh [DIR, default run]; PORT sets the homeserver's port (8008).
set -e
cd "$(dirname "$0")/.."
mvn -q -B package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
ROOT=$PWD
AGENT=$(echo "$ROOT"/target/matrix-bridge-*-agent.jar)
DIR=${1:-run}
mkdir -p "$DIR"
server() {
	(cd "$DIR" && java -javaagent:"$AGENT" -cp "$ROOT/target/classes:$(cat "$ROOT/target/classpath.txt")" \
		net.fabricmc.loader.impl.launch.knot.KnotServer)
}
CONFIG="$DIR/config/matrix-bridge/config.yaml"
if [ ! -f "$CONFIG" ]; then
	echo stop | server > /dev/null
	sed -i -e "s|homeserver: .*|homeserver: \"http://127.0.0.1:${PORT:-8008}\"|" -e 's|^  username: "user"|  username: "bridge"|' \
		-e 's|^  password: "pass"|  password: "bridgepass"|' -e 's|room: .*|room: "!bridge:localhost"|' \
		-e 's|type: "KEY"|type: "DISABLED"|' "$CONFIG"
	echo "Created $DIR with a config pointing the bridge at the homeserver replacement: $CONFIG"
fi
bash stubs/homeserver.sh "$DIR" &
trap 'kill $(cat "$DIR/homeserver.pid") 2> /dev/null' EXIT
sleep 1
server
