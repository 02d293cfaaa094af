#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR dependency to target/aar/.
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, so javac and the tests see them;
#  2. runs aapt over src/main/res + every AAR's res/ -> target/generated-sources/r (R.java for the app
#     and for each library package) and target/app.ap_ (compiled resources for Robolectric);
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <framework-res.apk or dir with its resources.arsc+AndroidManifest.xml> <app package> [package to skip:...] [extra package:...]
set -euo pipefail
FRAMEWORK=$1; APP_PKG=$2; SKIP=":${3:-}:"
T=$PWD/target
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
if [ -d "$FRAMEWORK" ]; then  # resources.arsc + AndroidManifest.xml unpacked from an android-all jar
  (cd "$FRAMEWORK" && jar cfM0 "$T/framework-res.apk" AndroidManifest.xml resources.arsc)
  FRAMEWORK=$T/framework-res.apk
fi
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/merged-assets"
res=(-S "$PWD/src/main/res"); IFS=: read -ra pkgs <<< "${4:-}"
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}/
  [ "$aar" -nt "$d" ] && { rm -rf "$d"; unzip -qo "$aar" -d "$d"; }
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' >/dev/null || [ $? = 11 ]; }
  done
  [ -d "$d"assets ] && cp -r "$d"assets/. "$T/merged-assets/"
  # only libraries that declare resources get an R class
  [ -s "$d"R.txt ] || continue
  [ -d "$d"res ] && res+=(-S "${d}res")
  pkg=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [[ $SKIP != *":$pkg:"* ]] && [[ " ${pkgs[*]-} " != *" $pkg "* ]] && pkgs+=("$pkg")
done
python3 "$(dirname "$0")/fix-res.py" "${res[@]/#-S/}"
[ -d "$PWD/src/main/assets" ] && cp -r "$PWD/src/main/assets/." "$T/merged-assets/"
# assets only the tests use, where the program's own have none of that name
extra=$(IFS=:; echo "${pkgs[*]-}")
aapt package -f -m --auto-add-overlay \
  -M "$PWD/src/main/AndroidManifest.xml" "${res[@]}" -I "$FRAMEWORK" \
  -A "$T/merged-assets" -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/merged-assets
android_custom_package=$APP_PKG
PROPS
