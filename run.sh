#!/usr/bin/env bash
# Runs the built jar (bash run.sh [yyyy-MM-dd | x N]) against the crash-portal stand-in, started on port 8089.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/CrashPortal.java 8089 &
trap "kill $!" EXIT
timeout 30 bash -c 'until echo > /dev/tcp/localhost/8089; do sleep 1; done' 2>/dev/null
java -Dcrash.portal=http://localhost:8089 -jar target/crash.jar "$@"
