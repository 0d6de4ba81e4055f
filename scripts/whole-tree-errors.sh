#!/usr/bin/env bash
# Compiles the whole tree (every source file but the *.N.java pieces, with stubs/java and R), ignoring the
# pom's exclude list, and prints the number of errors per file, then the total.
# Usage: scripts/whole-tree-errors.sh [-v]   (-v also prints javac's messages)
# BUILD_DIR (default target) sets Maven's build directory, so that several builds can run side by side.
set -euo pipefail
cd "$(dirname "$0")/.."
B=$(realpath -m "${BUILD_DIR:-target}")
mkdir -p "$B"
mvn -q -B -Dstyle.color=never -DbuildDir="$B" generate-sources dependency:build-classpath -Dmdep.includeScope=compile \
  -Dmdep.outputFile="$B/classpath.txt" > "$B/prepare.log" 2>&1 || { cat "$B/prepare.log"; exit 1; }
out=$B/whole-tree
rm -rf $out && mkdir -p $out/classes
{ find src/main/java $(ls -d stubs/java 2>/dev/null) $B/generated-sources/r -name '*.java' | grep -vE '\.[0-9]+\.java$'; } > $out/files.txt
javac -d $out/classes -encoding UTF-8 --release 17 -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -sourcepath $out/none -cp "$B/aar-classes:$(cat $B/classpath.txt)" @$out/files.txt > $out/javac.log 2>&1 || true
[ "${1:-}" = "-v" ] && cat $out/javac.log
grep -oE '^[^ :]+\.java:[0-9]+: error:' $out/javac.log | cut -d: -f1 | sort | uniq -c | sort -rn
echo "total errors: $(grep -cE '^[^ :]+\.java:[0-9]+: error:' $out/javac.log || true) in $(grep -oE '^[^ :]+\.java:[0-9]+: error:' $out/javac.log | cut -d: -f1 | sort -u | wc -l) files"
