#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources), after dependency:copy-dependencies
# has copied every AAR (incl. transitive, incl. test scope) to target/aars/*.aar.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target GEN=$PWD/target/generated-sources/r
rm -rf "$GEN" "$T/merged-assets"
mkdir -p "$GEN" "$T/classes" "$T/merged-assets" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d=${a%.aar}/
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  # 1. AAR classes (and bundled libs/*.jar) onto the class path: unzip into target/classes
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d"res ] && res+=(-S "${d}res")
  [ -d "$d"assets ] && cp -r "${d}assets/." "$T/merged-assets/"
  pkgs+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# 2. One aapt run: R.java for the app + every library package, and the resource apk.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/merged-assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$GEN" -F "$T/resources.ap_"
# 3. Tell Robolectric where the merged manifest and resource apk are.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cyvirex.neatbeans
PROPS
