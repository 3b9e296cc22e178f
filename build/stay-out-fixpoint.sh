#!/usr/bin/env bash
# Developer tool: compiles, adds each first-commit file that fails to compile to stay-out.txt, and
# repeats until the build compiles. Run it after taking files off the list; review the additions.
set -uo pipefail
cd "$(dirname "$0")/.."
for round in $(seq 1 60); do
  mvn -q -B -o compile > target/fixpoint.log 2>&1 && { echo "compiles after $round round(s)"; exit 0; }
  new=$(grep -oE 'target/staged/java/[^:]+\.(java|kt)' target/fixpoint.log | sed 's#target/staged/java/##' | sort -u)
  if [ -z "$new" ]; then echo "fails outside the staged sources: see target/fixpoint.log"; exit 1; fi
  echo "round $round: $(echo "$new" | wc -l) file(s) out"
  { cat stay-out.txt; echo "$new"; } | sort -u > target/stay-out.new && mv target/stay-out.new stay-out.txt
done
