#!/bin/bash
# Compiles the whole tree (profile "whole": no exclude list) and lists what is still missing:
# classes (with the files that use them), resources of the R classes, and other members.
# Usage: [BUILD_DIR=dir] tools/missing.sh [log]   (default target/; the full compiler output is kept in dir/whole.log)
cd "$(dirname "$0")/.."
dir=${BUILD_DIR:-target}
log=${1:-$dir/whole.log}
mkdir -p "$dir"
mvn -B -q -o -Pwhole compile -Dbuild.dir="$(cd "$dir" && pwd)" > "$log" 2>&1
awk '
  /\[ERROR\] \/.*\.java:\[/ { f = $2; sub(/:\[.*/, "", f); sub(/.*\/java\//, "", f); sub(/.*\/stubs\//, "stubs/", f) }
  /package [a-zA-Z0-9_.]+ does not exist/ { match($0, /package [a-zA-Z0-9_.]+/); p = substr($0, RSTART + 8, RLENGTH - 8); pk[p] = pk[p] " " f }
  /symbol: / { s = $0; sub(/.*symbol: */, "", s) }
  /location: / { l = $0; sub(/.*location: */, "", l)
    if (l ~ /\.R\.[a-z]+$/) { n = split(l, a, "."); res[a[n-2] "." a[n-1] "." a[n] " " s] = 1; next }
    if (s ~ /^class / && l ~ /^package /) { c = substr(l, 9) "." substr(s, 7); cl[c] = cl[c] " " f; next }
    if (s ~ /^class / ) { other["class " substr(s, 7) " (in " f ")"] = 1; next }
    other[s " in " l] = 1 }
  END {
    print "== packages that do not exist (classes come with them)"; for (p in pk) print p ":" pk[p] | "sort"; close("sort")
    print "== missing classes"; for (c in cl) print c ":" cl[c] | "sort"; close("sort")
    print "== missing resources"; for (r in res) print r | "sort"; close("sort")
    print "== other missing symbols"; for (o in other) print o | "sort"; close("sort")
  }' "$log" | awk '{ if (length($0) > 400) print substr($0, 1, 400) " ..."; else print }'
echo "== errors in all: $(grep -c '^\[ERROR\] /' "$log")"
