#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this puts each unpacked
# AAR's classes into target/classes (Robolectric's androidx.test ones into target/test-classes),
# then makes R for the app and every library that has resources, and the resource apk that
# Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
# Each AAR is unpacked beside itself, in a folder named after its group, artifact and version.
find "$T/aar" -name '*.aar' | while IFS= read -r aar; do
  [ -d "${aar%.aar}" ] || unzip -q -o "$aar" -d "${aar%.aar}"
done
res_args=()
packages=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  out="$T/classes"
  case "$dir" in */androidx/test/*) out="$T/test-classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
  fi
done < <(find "$T/aar" -name AndroidManifest.xml | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app keeps its Manifest class (the permission names) in src/main/java.
rm -f "$T/generated-sources/r/com/ixtaro/ixtaro/Manifest.java"
base=$(pwd)
case "$T" in /*) tb=$T ;; *) tb=$base/$T ;; esac
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$tb/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixtaro.ixtaro
PROPS
