#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend/Backend.java) in the background on 127.0.0.1:443,
# waits until it answers and records its pid in target/backend.pid. Run from the project root;
# stop it with: kill "$(cat target/backend.pid)"
set -euo pipefail
cd "$(dirname "$0")/../.."
mkdir -p target
nohup java stubs/backend/Backend.java "${BACKEND_PORT:-443}" > target/backend.log 2>&1 &
echo $! > target/backend.pid
for _ in $(seq 1 60); do
  if (exec 3<>/dev/tcp/127.0.0.1/"${BACKEND_PORT:-443}") 2>/dev/null; then
    echo "backend stand-in running (pid $(cat target/backend.pid))"
    exit 0
  fi
  if ! kill -0 "$(cat target/backend.pid)" 2>/dev/null; then
    cat target/backend.log
    exit 1
  fi
  sleep 0.5
done
echo "backend stand-in did not start" >&2
exit 1
