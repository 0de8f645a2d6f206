#!/bin/bash
# Starts the stand-in server and the app under Robolectric from the manifest's launcher activity,
# follows the screens it opens, and shows the one it settles on: its visible text, and a PNG at
# target/start/screen.png. (It runs StartTest's first test, which does exactly that.)
set -e
cd "$(dirname "$0")/.."
mkdir -p target
mvn -B -q test -Dtest='StartTest#firstRunShowsThePrivacyPage' -Dsurefire.failIfNoSpecifiedTests=false "$@" > target/start.log 2>&1 ||
  { tail -50 target/start.log; exit 1; }
cat target/start/screen.txt
echo "(picture: target/start/screen.png)"
