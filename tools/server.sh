#!/bin/bash
# Starts the stand-in server alone (stubs/server) on the port given, or a free one; it prints its URL.
# Point a run of the app at it with -Dtakeaway.server=URL (or TAKEAWAY_SERVER=URL).
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile
exec mvn -B -q exec:java -Dexec.mainClass=standin.StandInServer -Dexec.classpathScope=test -Dexec.args="${1:-0}"
