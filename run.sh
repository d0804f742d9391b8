#!/bin/bash
# Start the Eclipse IDE workbench (org.eclipse.ui.ide.workbench) with com.cyralix.ui and its
# stand-ins, from the bundles that `mvn install` assembled in runtime/target/eclipse/plugins.
#   ./run.sh [workspace] [extra Eclipse args]    (env: ECL, CONF, JAVA, VMARGS)
# The installation folder holds GD32EmbeddedBuilder.ini (written with a -vmargs line when absent):
# the lines after -vmargs go to the JVM, those before it to Eclipse. Exit code 23 (restart) starts
# the workbench again. Uses $DISPLAY if set, else its own Xvfb with openbox.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
ECL=${ECL:-$HERE/runtime/target/eclipse}
PLUGINS=$ECL/plugins
CONF=${CONF:-$ECL/configuration}
WS=${1:-$ECL/workspace}; [ $# -gt 0 ] && shift
JAVA=${JAVA:-java}
INI=$ECL/GD32EmbeddedBuilder.ini
[ -d "$PLUGINS" ] || { echo "no $PLUGINS: run 'mvn install' first" >&2; exit 1; }
mkdir -p "$CONF" "$ECL/configuration" "$WS"
[ -f "$INI" ] || printf -- '-vmargs\n-Xmx2g\n' > "$INI"

unfold() { tr -d '\r' | awk '/^ /{l=l substr($0,2);next}{if(l!="")print l;l=$0}END{print l}'; }
manifest() { if [ -d "$1" ]; then cat "$1/META-INF/MANIFEST.MF"; else unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null; fi; }

osgi_jar=""; launcher_jar=""; bundles=()
for j in "$PLUGINS"/*; do
  bsn=$(manifest "$j" | unfold | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
  case "$bsn" in
    "") continue ;;                                   # plain jar, not a bundle
    org.eclipse.osgi) osgi_jar=$j ;;
    org.eclipse.equinox.launcher) launcher_jar=$j ;;
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) bundles+=("reference:file:$j@2:start") ;;
    org.eclipse.core.runtime) bundles+=("reference:file:$j@4:start") ;;
    *) bundles+=("reference:file:$j") ;;
  esac
done
{
  echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
  echo "osgi.instance.area=file:$WS"
  echo "eclipse.consoleLog=true"
} > "$CONF/config.ini"

xvfb_pid=""; wm_pid=""
if [ -z "${DISPLAY:-}" ]; then
  for n in $(seq 90 120); do [ -e /tmp/.X11-unix/X$n ] || break; done
  Xvfb :$n -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 & xvfb_pid=$!
  export DISPLAY=:$n
  for i in $(seq 50); do [ -e /tmp/.X11-unix/X$n ] && break; sleep 0.1; done
  if command -v openbox >/dev/null; then openbox >/dev/null 2>&1 & wm_pid=$!; fi
fi
cleanup() { for p in $wm_pid $xvfb_pid; do kill "$p" 2>/dev/null; wait "$p" 2>/dev/null; done; true; }
trap cleanup EXIT

set +e
while true; do
  vmargs=(); eargs=(); after=""
  while IFS= read -r line || [ -n "$line" ]; do
    line=${line%$'\r'}; [ -z "$line" ] && continue
    if [ "$line" = "-vmargs" ]; then after=1; elif [ -n "$after" ]; then vmargs+=("$line"); else eargs+=("$line"); fi
  done < "$INI"
  "$JAVA" "${vmargs[@]}" ${VMARGS:-} -Dosgi.framework="file:$osgi_jar" -jar "$launcher_jar" \
    -install "$ECL" -configuration "$CONF" -data "$WS" -clean -consoleLog -nosplash "${eargs[@]}" "$@"
  rc=$?
  [ $rc -eq 23 ] || break
done
exit $rc
