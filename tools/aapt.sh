#!/usr/bin/env bash
# generate-sources step: extract res/ + manifest of every aar in tools/aars.txt, package app res +
# aar res with Debian aapt (API 29 framework), emit R.java for the app package and every library
# package (--extra-packages), and write Robolectric's test_config.properties.
set -euo pipefail
BASE=${1:-$(cd "$(dirname "$0")/.." && pwd)}
cd "$BASE"
M2=${M2_REPO:-$HOME/.m2/repository}
OUT=target/android
GEN=target/generated-sources/r
TCFG=target/generated-test-resources/android/com/android/tools
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/aar" "$GEN" "$TCFG"
res_args=(); pkgs=()
while IFS=: read -r g a v p s; do
  [[ -z "$g" || "$g" == \#* || "$p" != aar || "${s:-}" == test ]] && continue
  d="$OUT/aar/$g.$a"; mkdir -p "$d"
  unzip -q -o "$M2/${g//.//}/$a/$v/$a-$v.aar" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [[ -n "$pkg" ]] && pkgs+=("$pkg")
  [[ -d "$d/res" ]] && res_args+=(-S "$d/res")
done < "${AARS_FILE:-tools/aars.txt}"
python3 tools/fix_aar_res.py "$OUT"/aar/*/res
app_res=(); [[ -d src/main/res ]] && app_res=(-S src/main/res)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_"
python3 tools/r_lstar.py "$GEN" "$OUT/lstar-styleables.txt"
cat > "$TCFG/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BASE/$OUT/resources.ap_
android_custom_package=co.evmetec.sdk
P
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, apk $(stat -c %s "$OUT/resources.ap_") bytes"
