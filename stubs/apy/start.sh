#!/usr/bin/env bash
# Starts the translation server the app talks to: Debian's Apertium APY on port 2737 of this
# machine, with the eng-spa pair and the two analyser modes in stubs/apy/modes (for /identifyLang).
# Does nothing when it already answers; waits until it does.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
up() { curl -sf 'http://localhost:2737/listPairs' > /dev/null; }
if ! up; then
  nohup apertium-apy -p 2737 -s "$here" /usr/share/apertium/modes > "${TMPDIR:-/tmp}/apertium-apy.log" 2>&1 &
fi
for _ in $(seq 1 60); do up && exit 0; sleep 1; done
echo "apertium-apy did not start; see ${TMPDIR:-/tmp}/apertium-apy.log" >&2
exit 1
