#!/usr/bin/env bash
# Runs the homeserver replacement (stubs/java/homeserver) in the foreground, its state in DIR/homeserver:
# users bridge (password bridgepass) and alice (alicepass), and the bridge room !bridge:localhost that both have joined.
# Usage: bash stubs/homeserver.sh [DIR, default run]; PORT sets its port (8008). Build first (stubs/start.sh does).
cd "$(dirname "$0")/.." || exit 1
DIR=${1:-run}
mkdir -p "$DIR"
echo $$ > "$DIR/homeserver.pid"
exec java -cp "target/classes:$(cat target/classpath.txt)" homeserver.Homeserver --port "${PORT:-8008}" --dir "$DIR/homeserver" \
	--user bridge:bridgepass --user alice:alicepass --room '!bridge:localhost=alice,bridge'
