#!/bin/bash
# Run JUnit tests inside the real IDE workbench (fresh workspace), e.g.
#   runtime/run-tests.sh com.cyralix.ui.tests.StartupTest[,other.Class]   (env: OUT, INI, VMARGS)
# INI, when given, is the GD32EmbeddedBuilder.ini content for this run.
# Exit 0 only if the report says "N passed, 0 failed".
set -uo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
TESTS=${1:?test classes}
OUT=${OUT:-$HERE/target/ui-tests}
ECL=$HERE/target/eclipse
rm -rf "$OUT"; mkdir -p "$OUT"
REPORT=$OUT/report.txt
rm -f "$ECL/GD32EmbeddedBuilder.ini"
[ -n "${INI:-}" ] && printf -- "$INI" > "$ECL/GD32EmbeddedBuilder.ini"
CONF=$OUT/configuration \
VMARGS="${VMARGS:-} -Dcyralix.tests=$TESTS -Dcyralix.tests.report=$REPORT" \
  timeout "${TEST_TIMEOUT:-900}" "$HERE/../run.sh" "$OUT/workspace" > "$OUT/console.log" 2>&1
rc=$?
cat "$REPORT" 2>/dev/null || { echo "no report (launcher exit $rc); see $OUT/console.log"; tail -40 "$OUT/console.log"; exit 1; }
grep -qE '^[0-9]+ passed, 0 failed$' "$REPORT"
