#!/usr/bin/env bash
# `run.sh test`: builds and runs every test. `run.sh start`: launches MainActivity under
# Robolectric, prints what the screen shows and saves target/screen.png.
# Both start the translation server first (stubs/apy/start.sh).
set -eu
cd "$(dirname "$0")/.."
bash stubs/apy/start.sh
case "${1:-test}" in
  test) mvn -B -ntp test ;;
  start) mvn -B -q test -Dtest=MainActivityStartTest -Dsurefire.failIfNoSpecifiedTests=false ;;
  *) echo "usage: $0 test|start" >&2; exit 2 ;;
esac
